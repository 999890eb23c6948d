/*
 * A full-screen, dimmed loading dialog with a circular progress indicator tinted in the app's
 * accent color and an optional message. The factories put the message in the fragment arguments
 * and onCreateDialog reads it back, so the message survives fragment recreation; JDialog supplies
 * the jDialog and jView that onCreateDialog configures.
 */
package com.lanvevan.whiztoys.sign_in_up;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvevan.library.utils.JResUtils;
import com.lanvevan.library.utils.material.ProgressView;
import com.lanvevan.library.utils.material.drawable.CircularProgressDrawable;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.base.JDialog;

public class SignInUpLoadingDialog extends JDialog {
    private final static String TAG = SignInUpLoadingDialog.class.getSimpleName();
    private final static boolean DEBUG = false;

    @Override
    public String setTag() {
        return TAG;
    }

    @Override
    public boolean setDebug() {
        return  DEBUG;
    }

    @Override
    public int setLayout() { return R.layout.dialog_loading; }

    /**
     * With no "content" key, the text view keeps whatever text the layout gives it.
     */
    public static SignInUpLoadingDialog newInstance() {
        Bundle args = new Bundle();
        SignInUpLoadingDialog fragment = new SignInUpLoadingDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public static SignInUpLoadingDialog newInstance(String content) {
        Bundle args = new Bundle();
        args.putString("content", content);
        SignInUpLoadingDialog fragment = new SignInUpLoadingDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // Touches outside do not close it; whether Back cancels it is left to the setCancelable
        // call made by the caller.
        jDialog.setCanceledOnTouchOutside(false);
        setDim(true);
        setWindows(Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ProgressView progressView = jView.findViewById(R.id.loading_progress);
        // The cast assumes the layout gives the ProgressView a CircularProgressDrawable
        // background; any other drawable throws ClassCastException here.
        CircularProgressDrawable circularProgressDrawable = (CircularProgressDrawable)progressView.getBackground();
        circularProgressDrawable.setStrokeColor(JResUtils.getColor(getActivity(), R.color.colorAccent));
        TextView tv_content = jView.findViewById(R.id.loading_tv_content);
        // getArguments is non-null because both factories set a Bundle.
        if (getArguments().containsKey("content")) {
            String content = getArguments().getString("content");
            tv_content.setText(content);
        }
        return jDialog;
    }
}
