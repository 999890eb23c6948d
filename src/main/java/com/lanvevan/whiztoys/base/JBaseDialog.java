/*
 * Creates a plain Dialog for a DialogFragment, using the subclass's theme, with no title bar and
 * the layout resource as its content. initViews runs from onActivityCreated, so the dialog and its
 * content already exist when it is called. setDim and setWindows work on getDialog()'s window, so
 * call them only after onCreateDialog has run.
 */
package com.lanvevan.whiztoys.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

/**
 * Dialog base for Kotlin dialogs: shows {@link #setLayout()} with the theme
 * {@link #setThemeStyle()}; {@link #initViews()} runs once the dialog exists.
 */
public abstract class JBaseDialog extends DialogFragment {

    public abstract int setLayout();
    public abstract int setThemeStyle();
    public abstract void initViews();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity(), setThemeStyle());
        // The title feature has to be requested before setContentView; the platform refuses window
        // features once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(setLayout());
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    public void setDim(boolean dim) {
        Window window = getDialog().getWindow();
        if (dim) window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        else window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void setWindows(int gravity, int width, int height) {
        Window window = getDialog().getWindow();
        window.setGravity(gravity);
        window.setLayout(width, height);
    }
}
