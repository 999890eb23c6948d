/*
 * Shows a full-screen, dimmed loading dialog that cannot be closed by touching outside it. It can
 * replace its text with a "content" argument, and it closes itself five seconds after creation. A
 * main-thread handler holds that delayed dismissal, and onDestroyView clears it so the callback
 * does not outlive the view.
 */
package com.lanvevan.whiztoys.ble;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lanvevan.library.utils.JResUtils;
import com.lanvevan.library.utils.material.ProgressView;
import com.lanvevan.library.utils.material.drawable.CircularProgressDrawable;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.base.JDialog;

public class BleLoadingDialog extends JDialog {
    private static final String TAG = BleLoadingDialog.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Bound to the main looper so the delayed dismiss runs on the UI thread; the only message it
     * ever holds is the dismissal posted in onCreateDialog.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public boolean setDebug() {
        return DEBUG;
    }

    @Override
    public int setLayout() {
        return R.layout.dialog_loading;
    }

    public static BleLoadingDialog newInstance() {
        Bundle args = new Bundle();
        BleLoadingDialog fragment = new BleLoadingDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the text under "content"; onCreateDialog checks for that key, so the no-argument
     * factory leaves the layout's own text in place.
     */
    public static BleLoadingDialog newInstance(String content) {
        Bundle args = new Bundle();
        args.putString("content", content);
        BleLoadingDialog fragment = new BleLoadingDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        jDialog.setCanceledOnTouchOutside(false);
        setDim(true);
        setWindows(Gravity.CENTER, ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);

        ProgressView progressView = jView.findViewById(R.id.loading_progress);
        ((CircularProgressDrawable)progressView.getBackground()).setStrokeColor(JResUtils.getColor(getActivity(), R.color.colorAccent));

        TextView tv_content = jView.findViewById(R.id.loading_tv_content);
        // Both factories attach a Bundle, so getArguments is non-null when the dialog is built
        // through them.
        if (getArguments().containsKey("content")) {
            String content = getArguments().getString("content");
            tv_content.setText(content);
        }

        // Closes the dialog 5000 ms after it is created, whether or not the caller has already
        // dismissed it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                jDialog.dismiss();
            }
        }, 5000);

        return jDialog;
    }

    @Override
    public void onDestroyView() {
        // Drops the pending dismiss first, so it cannot fire on a dialog whose view has been
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
