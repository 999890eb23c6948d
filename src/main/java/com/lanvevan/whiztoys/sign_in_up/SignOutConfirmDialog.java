/*
 * Shows a centred, dimmed confirm/cancel dialog for signing out, sized to a fraction of the screen
 * width, and reports the user's choice through an optional listener. The base dialog builds the
 * window in onCreateDialog; onCreateView then binds the two text buttons, and onDestroyView
 * releases them. A click dismisses the dialog at once and queues the matching listener call on the
 * main thread, so the caller hears the choice only after dismissal has started.
 */
package com.lanvevan.whiztoys.sign_in_up;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanvevan.library.utils.JScreenUtils;
import com.lanvevan.library.utils.dialog.JDialog;
import com.lanvevan.whiztoys.R;

public class SignOutConfirmDialog extends JDialog {
    private static final String TAG = SignOutConfirmDialog.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Optional; when null, clicks still dismiss the dialog but nobody is told which button was
     * pressed.
     */
    private OnSelectedListener listener;

    /** ================= unbinder ================ */
    Unbinder unbinder;
    @BindView(R.id.removeDeviceDialog_tv_cancel) TextView tv_cancel;
    @BindView(R.id.removeDeviceDialog_tv_confirm) TextView tv_confirm;

    /**
     * Bound to the main looper so listener callbacks run on the UI thread, after the click handler
     * that posts them has returned.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The argument bundle is empty, but setting it keeps the usual fragment-construction pattern.
     */
    public static SignOutConfirmDialog newInstance() {
        Bundle args = new Bundle();
        SignOutConfirmDialog fragment = new SignOutConfirmDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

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
        return R.layout.dialog_sign_out_confirm;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The super call must come first: the window settings below and the returned jDialog
        // depend on it.
        super.onCreateDialog(savedInstanceState);

        setDim(true);
        // Width is 55% of the screen width, truncated to an int; on a 1080 px-wide screen that is
        // (int)(0.55 × 1080) = 594 px, with height wrapping the content.
        setWindows(Gravity.CENTER, (int)(0.55f * JScreenUtils.getWidth(getActivity())), WindowManager.LayoutParams.WRAP_CONTENT);

        return jDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding uses jView before the super call, so jView must already be set when this method
        // runs.
        unbinder = ButterKnife.bind(this, jView);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding after the super call clears the bound views; a second unbind would throw, so
        // this must run once per bind.
        unbinder.unbind();
    }

    @OnClick({R.id.removeDeviceDialog_tv_cancel, R.id.removeDeviceDialog_tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.removeDeviceDialog_tv_cancel:
                // Posting rather than calling directly lets dismiss() below run first; the null
                // check happens when the runnable runs, so a listener cleared in between is
                // skipped.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
                break;

            case R.id.removeDeviceDialog_tv_confirm:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                });
                break;
        }

        // Both buttons dismiss the dialog; the posted callback fires afterwards on the next
        // main-loop turn.
        if (jDialog != null) {
            jDialog.dismiss();
        }
    }

    /**
     * Callback contract for the two buttons; exactly one method fires per click.
     */
    public interface OnSelectedListener {
        /** 點擊確認 */
        void onConfirm();

        /** 點擊取消 */
        void onCancel();
    }
}
