/*
 * Gives each DialogFragment subclass one layout-backed dialog. onCreateDialog hands the subclass's
 * debug flag and tag to JLog, inflates the layout into jView and wraps it in a title-less Dialog
 * styled R.style.JDialog. jDialog and jView are shared with subclasses. setDim and setWindows act
 * on jDialog's window, so they must follow onCreateDialog. Dismissal is also passed to an optional
 * listener after the fragment's own handling.
 */
package com.lanvevan.whiztoys.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.lanvevan.library.utils.log.JLog;
import com.lanvevan.whiztoys.R;

/**
 * Base of the app's dialogs: onCreateDialog inflates {@link #setLayout()} into {@link #jView}
 * and makes {@link #jDialog} show it; subclasses size it with setDim and setWindows.
 */
public abstract class JDialog extends DialogFragment {
    protected Dialog jDialog;
    protected View jView;
    private OnDismissListener onDismissListener;

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }

    public abstract String setTag();
    public abstract boolean setDebug();
    public abstract int setLayout();

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        JLog.d(setDebug(), setTag(), "onCreateDialog");
        // Inflated with no parent, so the XML root's own layout params are dropped and the window
        // size has to come from setWindows.
        jView = LayoutInflater.from(getActivity()).inflate(setLayout(), null);
        jDialog = new Dialog(getActivity(), R.style.JDialog);
        jDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        jDialog.setContentView(jView);
        return jDialog;
    }

    public void setDim(boolean dim) {
        Window window = jDialog.getWindow();
        if (dim) window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        else window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void setWindows(int gravity, int width, int height) {
        Window window = jDialog.getWindow();
        window.setGravity(gravity);
        window.setLayout(width, height);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // super.onDismiss runs first. The listener is optional and is skipped when none was set.
        if (onDismissListener != null) onDismissListener.onDismiss(dialog);
    }
}
