/*
 * Keeps one app-wide holder for the sign-in loading dialog, so screens can show and close it
 * without holding a reference, and shows the sign-out confirmation. Only one loading dialog is
 * tracked at a time.
 */
package com.lanvevan.whiztoys.sign_in_up;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class SignInUpUtils {
    private static SignInUpUtils utils = null;

    private SignInUpLoadingDialog signInUpLoadingDialog;

    public static SignInUpUtils getInstance() {
        if (utils == null) {
            utils = new SignInUpUtils();
        }
        return utils;
    }

    /**
     * A second call while one dialog is tracked does nothing, even from another activity or with a
     * different message; if show throws, the reference is cleared so the next call can try again.
     */
    public void showLoadingDialog(AppCompatActivity activity, String message, boolean cancelable) {
        try {
            if (signInUpLoadingDialog != null) return;
            signInUpLoadingDialog = SignInUpLoadingDialog.newInstance(message);
            signInUpLoadingDialog.setCancelable(cancelable);
            signInUpLoadingDialog.show(activity.getSupportFragmentManager(), SignInUpLoadingDialog.class.getSimpleName());
        } catch (Exception e) {
            signInUpLoadingDialog = null;
            e.printStackTrace();
        }
    }

    /**
     * Clears the reference even when dismiss throws, so the next showLoadingDialog is not blocked.
     */
    public void closeLoadingDialog() {
        try {
            if (signInUpLoadingDialog != null) {
                signInUpLoadingDialog.dismiss();
            }
            signInUpLoadingDialog = null;
        } catch (Exception e) {
            signInUpLoadingDialog = null;
            e.printStackTrace();
        }
    }

    public void showSignOutConfirmDialog(Activity activity, SignOutConfirmDialog.OnSelectedListener listener) {
        try {
            SignOutConfirmDialog signOutConfirmDialog = SignOutConfirmDialog.newInstance();
            signOutConfirmDialog.setOnSelectedListener(listener);
            signOutConfirmDialog.setCancelable(true);
            // Uses the platform fragment manager rather than the support manager used for the
            // loading dialog; any exception is only printed.
            signOutConfirmDialog.show(activity.getFragmentManager(), SignOutConfirmDialog.class.getSimpleName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
