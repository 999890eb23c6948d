/*
 * Runs the password-reset flow against a Cognito user pool in two fragment steps. onCreate shows
 * the request fragment; requestConfirmationCode starts the reset in the background, and when the
 * service asks for a code, getResetCode stores the continuation and switches to the confirm
 * fragment. confirmNewPassword fills that continuation with the new password and code and resumes
 * it; on success the activity returns the username and password in a RESULT_OK intent and
 * finishes. Every handler callback first closes the loading dialog, and status messages are shown
 * in a bar that expands and then collapses after two seconds.
 */
package com.lanvevan.whiztoys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ForgotPasswordContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.ForgotPasswordHandler;
import com.lanvevan.library.utils.JResUtils;
import com.lanvevan.library.utils.custom_view.ViewExpandCollapse;
import com.lanvevan.whiztoys.aws.CognitoHelper;
import com.lanvevan.whiztoys.base.JActivity;
import com.lanvevan.whiztoys.sign_in_up.ForgotPasswordConfirmFragment;
import com.lanvevan.whiztoys.sign_in_up.ForgotPasswordRequestFragment;
import com.lanvevan.whiztoys.sign_in_up.SignInUpLoadingDialog;
import com.lanvevan.whiztoys.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class ForgotPasswordActivity extends JActivity {
    private static final String TAG = ForgotPasswordActivity.class.getSimpleName();
    private static final boolean DEBUG = false;

    @BindView(R.id.forgotPassword_tv_response)
    TextView tv_response;

    /**
     * Set only in getResetCode; confirmNewPassword reads it, so it must not run before the code
     * request has reached that callback.
     */
    private ForgotPasswordContinuation forgotPasswordContinuation;
    /**
     * Saved during the flow so that finishAndLogin can return them to the caller.
     */
    private String username, password;
    /**
     * Null whenever no loading dialog is shown; the null check in showLoadingDialog keeps a second
     * dialog from opening.
     */
    private SignInUpLoadingDialog signInUpLoadingDialog;

    private ForgotPasswordHandler forgotPasswordHandler = new ForgotPasswordHandler() {
        @Override
        public void onSuccess() {
            closeLoadingDialog();
            showResponse(JResUtils.getString(jActivity, R.string.forget_pw_message_reset_password_success));
            finishAndLogin();
        }

        @Override
        public void getResetCode(final ForgotPasswordContinuation forgotPasswordContinuation) {
            closeLoadingDialog();
            // Keeps the continuation so that the confirm step can later resume this same reset
            // request.
            ForgotPasswordActivity.this.forgotPasswordContinuation = forgotPasswordContinuation;
            fragments.transaction(ForgotPasswordConfirmFragment.class);
        }

        @Override
        public void onFailure(final Exception e) {
            closeLoadingDialog();
            showResponse(JResUtils.getString(jActivity, R.string.forget_pw_message_reset_password_fail));
        }
    };

    /**
     * Bound to the main looper, so the collapse runnable runs on the UI thread.
     */
    private Handler responseHandler = new Handler(Looper.getMainLooper());
    /**
     * The pending collapse for the current message, or null when none is scheduled.
     */
    private Runnable responseRunnable = null;

    /**
     * Both fragments are created once with the activity and reused, keyed by their simple class
     * name.
     */
    public Fragments fragments = new Fragments();
    public class Fragments {
        Map<String, Fragment> fragmentMap = new HashMap<>();
        Fragment fragment;

        Fragments() {
            fragmentMap.put(ForgotPasswordRequestFragment.class.getSimpleName(), new ForgotPasswordRequestFragment());
            fragmentMap.put(ForgotPasswordConfirmFragment.class.getSimpleName(), new ForgotPasswordConfirmFragment());
        }

        public Fragment getFragment(Class c) {
            return fragmentMap.get(c.getSimpleName());
        }

        public Fragment getFragment(String c) {
            return fragmentMap.get(c);
        }

        /**
         * Replaces the content of the root container with the stored fragment, tagged with its
         * simple class name; a class not in the map gives a null fragment, and fragment.getClass()
         * then throws NullPointerException.
         */
        public void transaction(Class c) {
            fragment = fragmentMap.get(c.getSimpleName());
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.forgotPassword_rl_root, fragment, fragment.getClass().getSimpleName())
                    .commit();
        }

        public void transaction(String c) {
            fragment = fragmentMap.get(c);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.forgotPassword_rl_root, fragment, fragment.getClass().getSimpleName())
                    .commit();
        }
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
        return R.layout.activity_forgot_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Views must be bound before initViews, which sets the text size on tv_response.
        ButterKnife.bind(this);

        initViews();
        // The flow always starts at the request step.
        fragments.transaction(ForgotPasswordRequestFragment.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending collapse so it cannot run after the activity is destroyed.
        if (responseRunnable != null)
            responseHandler.removeCallbacks(responseRunnable);
    }

    public void requestConfirmationCode(String username) {
        // An empty username shows a message and sends no request.
        if (username.length() == 0) {
            showResponse(JResUtils.getString(jActivity, R.string.forget_pw_message_account_empty));
            return;
        }

        this.username = username;
        // Gets the user object for this username from the shared user pool; the result arrives
        // later through forgotPasswordHandler.
        CognitoUser cognitoUser = CognitoHelper.getInstance(getApplicationContext()).getUserPool().getUser(username);
        cognitoUser.forgotPasswordInBackground(forgotPasswordHandler);
    }

    public void confirmNewPassword(String password, String confirmationCode) {
        this.password = password;
        // Password and code must both be set before continueTask resumes the reset; the outcome
        // then comes to onSuccess or onFailure.
        forgotPasswordContinuation.setPassword(password);
        forgotPasswordContinuation.setVerificationCode(confirmationCode);
        forgotPasswordContinuation.continueTask();
    }

    private void finishAndLogin() {
        Intent i = new Intent();
        // The extra keys "username" and "password" are what the calling activity reads from the
        // result.
        i.putExtra("username", username);
        i.putExtra("password", password);
        setResult(RESULT_OK, i);
        finish();
    }

    private void initViews() {
        tv_response.setTextSize(ViewUtils.getInstance().getToastTextSize());
    }

    public void showResponse(String message) {
        // Cancels the previous collapse so each new message stays a full 2000 ms: a message at 0
        // ms and another at 1500 ms means one collapse at 3500 ms, not at 2000 ms.
        if (responseRunnable != null)
            responseHandler.removeCallbacks(responseRunnable);

        tv_response.setText(message);
        ViewExpandCollapse.expand(getApplicationContext(), tv_response, ViewUtils.getInstance().getToastHeight(), 200, null);
        // The field is assigned inside the call so that later calls and onDestroy can cancel this
        // runnable; run sets it back to null once it has fired.
        responseHandler.postDelayed(responseRunnable = new Runnable() {
            @Override
            public void run() {
                ViewExpandCollapse.collapse(getApplicationContext(), tv_response, 0, 200, null);
                responseRunnable = null;
            }
        }, 2000);
    }

    public void showLoadingDialog(String content) {
        try {
            if (signInUpLoadingDialog != null)
                return;

            signInUpLoadingDialog = SignInUpLoadingDialog.newInstance(content);
            // The user cannot dismiss the dialog; it closes only through closeLoadingDialog.
            signInUpLoadingDialog.setCancelable(false);
            signInUpLoadingDialog.show(getSupportFragmentManager(), SignInUpLoadingDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeLoadingDialog() {
        try {
            if (signInUpLoadingDialog != null)
                signInUpLoadingDialog.dismiss();

            // Cleared even if dismiss was not needed, so the next showLoadingDialog can open a new
            // dialog.
            signInUpLoadingDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
