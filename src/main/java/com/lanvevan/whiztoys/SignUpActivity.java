/*
 * Swaps the sign-up form fragment and the code fragment into one container; each is created once
 * and reused. The entered email, name and passwords are kept in public fields so both steps share
 * them. A message strip expands with a text, stays two seconds and collapses, and a newer message
 * restarts that timer. A non-cancelable loading dialog can be shown and closed, with at most one
 * held at a time.
 */
package com.lanvevan.whiztoys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanvevan.library.utils.custom_view.ViewExpandCollapse;
import com.lanvevan.whiztoys.base.JActivity;
import com.lanvevan.whiztoys.sign_in_up.SignInUpLoadingDialog;
import com.lanvevan.whiztoys.sign_in_up.SignUpConfirmFragment;
import com.lanvevan.whiztoys.sign_in_up.SignUpFragment;
import com.lanvevan.whiztoys.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-up in two steps: the form, then the confirmation code. Extra "page" 1 opens the code step
 * for the extras "email" and "password". On success the credentials go back to the caller as the
 * activity result ("username", "password").
 */
public class SignUpActivity extends JActivity {
    private static final String TAG = SignUpActivity.class.getSimpleName();
    private static final boolean DEBUG = false;

    private TextView tv_response;

    /**
     * Whoever holds the activity fills these, and finishAndLogin returns whatever email and
     * password hold when it runs.
     */
    public String email, name, password, password_confirmation;
    private SignInUpLoadingDialog signInUpLoadingDialog;

    /**
     * Posts to the main thread, so the collapse runs where the view may be touched.
     * responseRunnable is the one pending collapse, or null when there is none.
     */
    private Handler responseHandler = new Handler(Looper.getMainLooper());
    private Runnable responseRunnable = null;

    public Fragments fragments = new Fragments();

    /**
     * Both fragments are built once when the activity is constructed, so switching back and forth
     * reuses the same instances and any state they keep.
     */
    public class Fragments {
        Map<String, Fragment> fragmentMap = new HashMap<>();
        Fragment fragment;

        Fragments() {
            fragmentMap.put(SignUpFragment.class.getSimpleName(), new SignUpFragment());
            fragmentMap.put(SignUpConfirmFragment.class.getSimpleName(), new SignUpConfirmFragment());
        }

        /**
         * Looks up the instance by the class's simple name, replaces whatever the container holds
         * and tags the fragment with that name. commit is asynchronous, so the fragment is not
         * attached yet when this returns.
         */
        public void transaction(Class c) {
            fragment = fragmentMap.get(c.getSimpleName());
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.signUpActivity_rl_root, fragment, fragment.getClass().getSimpleName())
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
        return R.layout.activity_sign_up;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        tv_response = findViewById(R.id.signUpActivity_tv_response);
        tv_response.setTextSize(ViewUtils.getInstance().getToastTextSize());

        Intent intent = getIntent();
        if (intent.getIntExtra("page", 0) == 1) {
            email = intent.getStringExtra("email");
            password = intent.getStringExtra("password");
            fragments.transaction(SignUpConfirmFragment.class);
        } else {
            fragments.transaction(SignUpFragment.class);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending collapse so it cannot run after the activity is destroyed.
        if (responseRunnable != null)
            responseHandler.removeCallbacks(responseRunnable);
    }

    public void finishAndLogin() {
        Intent i = new Intent();
        i.putExtra("username", email);
        i.putExtra("password", password);
        setResult(RESULT_OK, i);
        finish();
    }

    public void showResponse(String message) {
        // Cancelling first gives each new message the full two seconds. A second message sent 1500
        // ms after the first stays until 3500 ms, not 2000.
        if (responseRunnable != null)
            responseHandler.removeCallbacks(responseRunnable);

        tv_response.setText(message);
        ViewExpandCollapse.expand(getApplicationContext(), tv_response, ViewUtils.getInstance().getToastHeight(), 200, null);
        responseHandler.postDelayed(responseRunnable = new Runnable() {
            @Override
            public void run() {
                ViewExpandCollapse.collapse(getApplicationContext(), tv_response, 0, 200, null);
                responseRunnable = null;
            }
        }, 2000);
    }

    /**
     * Returns early while a dialog is held, so repeated calls show only one dialog.
     * setCancelable(false) keeps back presses from closing it.
     */
    public void showLoadingDialog(String content) {
        try {
            if (signInUpLoadingDialog != null)
                return;
            signInUpLoadingDialog = SignInUpLoadingDialog.newInstance(content);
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
            // Cleared even when no dialog was held, so the next showLoadingDialog creates a new
            // one.
            signInUpLoadingDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
