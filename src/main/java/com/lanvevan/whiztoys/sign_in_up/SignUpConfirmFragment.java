/*
 * Second step of account registration: the user enters the verification code that was sent to the
 * email stored on the host SignUpActivity. Confirming sends the code to the Cognito user pool in
 * the background; success closes the loading dialog and hands control back to the activity for
 * sign-in, while failure only shows a message. A separate action asks the pool to resend the code.
 * The content column is resized once, after the first layout pass, to 70% of the screen width.
 */
package com.lanvevan.whiztoys.sign_in_up;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserCodeDeliveryDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.GenericHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.VerificationHandler;
import com.lanvevan.library.utils.JResUtils;
import com.lanvevan.library.utils.JScreenUtils;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.SignUpActivity;
import com.lanvevan.whiztoys.aws.CognitoHelper;
import com.lanvevan.whiztoys.base.JFragment;
import com.lanvevan.whiztoys.utils.ViewUtils;

public class SignUpConfirmFragment extends JFragment {
    private static final String TAG = SignUpConfirmFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    /** ================= unbinder ================ */
    Unbinder unbinder;
    @BindView(R.id.signUpConfirm_rl_appBarContent) RelativeLayout rl_appBarContent;
    @BindView(R.id.signUpConfirm_ll_content) LinearLayout ll_content;
    @BindView(R.id.signUpConfirm_tv_email) TextView tv_email;
    @BindView(R.id.signUpConfirm_et_code) EditText et_code;
    @BindView(R.id.signUpConfirm_btn_confirm) Button btn_confirm;
    @BindView(R.id.signUpConfirm_tv_resendCode) TextView tv_resendCode;

    /**
     * Cast in onCreate, so this fragment can only be hosted by SignUpActivity; its email field,
     * set by the sign-up step, is both the displayed address and the Cognito username.
     */
    private SignUpActivity activity;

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
        return R.layout.view_sign_up_confirm;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A different host activity would throw ClassCastException here.
        activity = (SignUpActivity)getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates jView during this call, so binding and initViews must follow it.
        super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, jView);
        initViews();

        return jView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        /** 主動避開status bar */
        ViewUtils.getInstance().marginStatusBar(activity, rl_appBarContent);
        /** 調整 content 大小 */
        ll_content.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

        tv_email.setText(activity.email);
        tv_resendCode.setText("");
    }

    @OnClick({R.id.signUpConfirm_btn_confirm, R.id.signUpConfirm_tv_resendCode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.signUpConfirm_btn_confirm:
                // The code is sent exactly as typed, with no trimming, so spaces count toward its
                // length.
                String code = et_code.getText().toString();
                /** Verify User Confirmation code before confirming signup */
                if (code.length() == 0) {
                    activity.showResponse(JResUtils.getString(activity, R.string.sign_up_confirm_message_please_enter_code));

                } else {
                    // The loading dialog stays open until one of confirmSignUpHandler's callbacks
                    // closes it.
                    activity.showLoadingDialog(JResUtils.getString(activity, R.string.sign_up_confirm_loading));
                    /** User confirmation */
                    CognitoHelper.getInstance(activity.getApplicationContext()).getUserPool()
                            .getUser(activity.email)
                            .confirmSignUpInBackground(code, true, confirmSignUpHandler);
                }
                break;

            case R.id.signUpConfirm_tv_resendCode:
                // No loading dialog here; verificationHandler just shows a message once the
                // request succeeds or fails.
                CognitoHelper.getInstance(activity.getApplicationContext()).getUserPool()
                        .getUser(activity.email)
                        .resendConfirmationCodeInBackground(verificationHandler);
                break;
        }
    }

    /**
     * Both branches close the loading dialog opened for confirmation, so it cannot stay on screen
     * after a reply.
     */
    private GenericHandler confirmSignUpHandler = new GenericHandler() {
        @Override
        public void onSuccess() {
            activity.closeLoadingDialog();
            activity.showResponse(JResUtils.getString(activity, R.string.sign_up_confirm_message_success));
            /** 回到 sign-in view */
            /** redirect to login page activity */
            activity.finishAndLogin();
        }

        @Override
        public void onFailure(Exception exception) {
            activity.closeLoadingDialog();
            // All failure causes, such as a wrong or expired code, get the same generic message;
            // the exception itself is not inspected.
            activity.showResponse(JResUtils.getString(activity, R.string.sign_up_confirm_error_message_fail));
        }
    };

    /**
     * Only shows a message; the delivery details passed to onSuccess are not used.
     */
    private VerificationHandler verificationHandler = new VerificationHandler() {
        @Override
        public void onSuccess(CognitoUserCodeDeliveryDetails verificationCodeDeliveryMedium) {
            activity.showResponse(JResUtils.getString(activity, R.string.sign_up_confirm_re_send_code));
        }

        @Override
        public void onFailure(Exception exception) {
            activity.showResponse(JResUtils.getString(activity, R.string.sign_up_confirm_error_message_cannot_send_code));
        }
    };

    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Removal comes first so that the layout triggered by requestLayout below does not
            // call this again.
            ll_content.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);

            // 70% of screen width, truncated; a 1080 px-wide screen gives (int)(0.7 × 1080) = 756
            // px, and requestLayout applies the new width.
            ll_content.getLayoutParams().width = (int)(0.7f * JScreenUtils.getWidth(activity));
            ll_content.requestLayout();
        }
    };
}
