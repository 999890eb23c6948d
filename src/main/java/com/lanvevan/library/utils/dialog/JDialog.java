package com.lanvevan.library.utils.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanvevan.library.utils.log.JLog;

/**
 * Dialog 基類 (framework DialogFragment, shown through getFragmentManager()). onCreateDialog inflates
 * setLayout() into jView and makes jDialog around it; subclasses bind jView and shape the window.
 */
public abstract class JDialog extends DialogFragment {
    protected Dialog jDialog;
    protected View jView;

    public abstract String setTag();

    public abstract boolean setDebug();

    public abstract int setLayout();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        JLog.d(setDebug(), setTag(), "onCreateDialog");
        jView = LayoutInflater.from(getActivity()).inflate(setLayout(), null, false);
        jDialog = new Dialog(getActivity());
        jDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        jDialog.setContentView(jView);
        jDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return jDialog;
    }

    /** Dims (or not) what lies behind the dialog. */
    public void setDim(boolean dim) {
        Window window = jDialog.getWindow();
        if (dim) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /** Places the dialog window: gravity and size in pixels (or MATCH_PARENT / WRAP_CONTENT). */
    public void setWindows(int gravity, int width, int height) {
        Window window = jDialog.getWindow();
        window.setGravity(gravity);
        window.setLayout(width, height);
    }
}
