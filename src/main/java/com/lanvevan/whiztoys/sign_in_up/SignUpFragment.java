/*
 * First step of account registration: collects email, name and password, checks them locally, then
 * creates the user in the Cognito user pool. The checks run in a fixed order and stop at the first
 * failure, each showing its own message through the host SignUpActivity. When all pass, the
 * entered values are copied onto the activity, where the confirmation step reads the email, and
 * sign-up runs in the background. On success the activity switches to SignUpConfirmFragment; on
 * failure known Cognito exceptions are turned into specific messages. The form column is resized
 * once, after the first layout pass, to 70% of the screen width.
 */
package com.lanvevan.whiztoys.sign_in_up;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserAttributes;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.SignUpHandler;
import com.amazonaws.services.cognitoidentityprovider.model.InvalidPasswordException;
import com.amazonaws.services.cognitoidentityprovider.model.SignUpResult;
import com.amazonaws.services.cognitoidentityprovider.model.UsernameExistsException;
import com.lanvevan.library.utils.JResUtils;
import com.lanvevan.library.utils.JScreenUtils;
import com.lanvevan.library.utils.log.JLog;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.SignUpActivity;
import com.lanvevan.whiztoys.aws.CognitoHelper;
import com.lanvevan.whiztoys.base.JFragment;
import com.lanvevan.whiztoys.utils.ViewUtils;

public class SignUpFragment extends JFragment {
    private static final String TAG = SignUpFragment.class.getSimpleName();
    /**
     * Enables the debug log of Cognito failure messages in signUpHandler.onFailure.
     */
    private static final boolean DEBUG = true;

    /** ================= unbinder ================ */
    Unbinder unbinder;
    @BindView(R.id.signUp_rl_root) RelativeLayout rl_root;
    @BindView(R.id.signUp_rl_appBar) RelativeLayout rl_appBar;
    @BindView(R.id.signUp_rl_appBarContent) RelativeLayout rl_appBarContent;
    @BindView(R.id.signUp_imBtn_appbarBack) ImageButton btn_appbarBack;
    @BindView(R.id.signUp_sv_content) ScrollView sv_content;
    @BindView(R.id.signUp_ll_content) LinearLayout ll_content;
    @BindView(R.id.signUp_et_email) EditText et_email;
    @BindView(R.id.signUp_et_name) EditText et_name;
    @BindView(R.id.signUp_et_password) EditText et_password;
    @BindView(R.id.signUp_et_passwordConfirm) EditText et_passwordConfirm;
    @BindView(R.id.signUp_btn_signUp) Button btn_signUp;
    @BindView(R.id.signUp_tv_password) TextView tv_password;
    @BindView(R.id.signUp_tv_email) TextView tv_email;
    @BindView(R.id.signUp_tv_name) TextView tv_name;

    private SignUpActivity activity;

    /**
     * Fetched in onCreate and cleared in onDestroy; sign-up clicks use it, so they are only valid
     * between those two calls.
     */
    private CognitoHelper cognitoHelper;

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
        return R.layout.view_sign_up;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment assumes a SignUpActivity host; any other activity throws ClassCastException
        // here.
        activity = (SignUpActivity)getActivity();

        cognitoHelper = CognitoHelper.getInstance(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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

        cognitoHelper = null;
    }

    @OnClick({R.id.signUp_imBtn_appbarBack, R.id.signUp_btn_signUp})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.signUp_imBtn_appbarBack:
                // Back leaves the whole sign-up activity rather than popping a fragment.
                activity.finish();
                break;

            case R.id.signUp_btn_signUp:
                String email = et_email.getText().toString();
                String name = et_name.getText().toString();
                String password = et_password.getText().toString();
                String password_confirmation = et_passwordConfirm.getText().toString();

                /** Role out all erroneous case */
                if (email.length() == 0) {
                    activity.showResponse(JResUtils.getString(activity, R.string.sign_up_error_message_empty_account));
                    return;
                }
                if(!isValidEmail(email)){
                    activity.showResponse(JResUtils.getString(activity, R.string.sign_up_error_message_invalid_account_format));
                    return;
                }
                if (name.length() == 0) {
                    activity.showResponse(JResUtils.getString(activity, R.string.sign_up_error_message_empty_name));
                    return;
                }
                // Only a local minimum of 8 characters: "1234567" (7) is rejected here, "12345678"
                // passes and any other Cognito password policy is reported through
                // InvalidPasswordException.
                if (password.length() < 8) {
                    activity.showResponse(JResUtils.getString(activity, R.string.sign_up_error_message_password_too_short));
                    return;
                }
                // Compared after the length check, so a short password is reported as too short
                // even when the two entries differ.
                if (!password.equals(password_confirmation)) {
                    activity.showResponse(JResUtils.getString(activity, R.string.sign_up_error_message_password_not_the_same));
                    return;
                }

                activity.showLoadingDialog(JResUtils.getString(activity, R.string.sign_up_message_loading));

                // Stored before the request, so the confirmation step can read the email as the
                // username even though the user is not yet created.
                activity.email = email;
                activity.name = name;
                activity.password = password;
                activity.password_confirmation = password_confirmation;

                /** sign up the user. */
                CognitoUserAttributes userAttributes = new CognitoUserAttributes();
                // Only the display name is sent as a user attribute; the email is passed
                // separately as the username.
                userAttributes.addAttribute("name", name);

                // The null argument means no validation data is sent; the result arrives in
                // signUpHandler, which closes the loading dialog on every outcome.
                cognitoHelper.getUserPool().signUpInBackground(email, password, userAttributes, null, signUpHandler);
                break;
        }
    }

    private boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    private void initViews() {
        /** 主動避開status bar */
        ViewUtils.getInstance().marginStatusBar(activity, rl_appBarContent);
        /** 調整 content 大小 */
        rl_root.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

        // Autofill flags exist only from API 26, so older devices skip this and keep default
        // autofill behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            et_email.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
            et_name.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
            et_password.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
            et_passwordConfirm.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }

        // Clearing runs on every view creation, so returning to this screen starts with an empty
        // form.
        et_email.setText("");
        et_name.setText("");
        et_password.setText("");
        et_passwordConfirm.setText("");
    }

    private SignUpHandler signUpHandler = new SignUpHandler() {
        @Override
        public void onSuccess(CognitoUser cognitoUser, SignUpResult signUpResult) {

            activity.closeLoadingDialog();

            // Swaps in the code-entry step, which reads activity.email set before the request.
            activity.fragments.transaction(SignUpConfirmFragment.class);
        }

        @Override
        public void onFailure(Exception exception) {
            // Logs only the message, not the stack trace, and only while DEBUG is true.
            JLog.d(DEBUG, TAG, exception.getMessage());
            activity.closeLoadingDialog();

            // Specific messages cover a taken username and a password Cognito rejects; every other
            // exception gets the default message.
            if (exception instanceof UsernameExistsException) {
                activity.showResponse(JResUtils.getString(activity, R.string.sign_up_error_message_account_exists));
            } else if (exception instanceof InvalidPasswordException) {
                activity.showResponse(JResUtils.getString(activity, R.string.sign_up_error_message_invalid_password));
            } else {
                activity.showResponse(JResUtils.getString(activity, R.string.sign_up_error_message_default));
            }
        }
    };

    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Removed before resizing so the layout pass triggered by requestLayout does not run
            // this again.
            rl_root.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);

            // 70% of screen width, truncated; on a 1080 px-wide screen this gives 756 px.
            ll_content.getLayoutParams().width = (int)(0.7f * JScreenUtils.getWidth(activity));
            ll_content.requestLayout();
        }
    };
}
