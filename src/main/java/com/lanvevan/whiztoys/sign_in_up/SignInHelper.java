/*
 * Drives sign-in and sign-out against a Cognito user pool and against Facebook or Google hosted
 * sign-in, and reports each attempt's start, success or failure to one AuthCallback with the
 * action and sign-in method. A process-wide helper holds the application context and the latest
 * callback. Its inner UserPool and ExternalProvider objects are created lazily into static fields
 * and use that shared state. Each network step first asks Internet for a connection check and goes
 * on only inside its callback; otherwise it fails with NO_INTERNET. For external providers,
 * MyReceiver takes the redirect broadcast, cancels the pending delayed failure report, and hands
 * the Uri to the provider's Auth.
 */
package com.lanvevan.whiztoys.sign_in_up;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.amazonaws.mobileconnectors.cognitoauth.Auth;
import com.amazonaws.mobileconnectors.cognitoauth.AuthUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUser;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationDetails;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.amazonaws.services.cognitoidentityprovider.model.NotAuthorizedException;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotConfirmedException;
import com.amazonaws.services.cognitoidentityprovider.model.UserNotFoundException;
import com.lanvevan.library.utils.log.JLog;
import com.lanvevan.whiztoys.aws.CognitoHelper;
import com.lanvevan.whiztoys.utils.Internet;
import com.lanvevan.whiztoys.utils.Prefs;
import com.lanvevan.whiztoys.utils.Prefs.SignInMethod.Method;

public class SignInHelper {
    private final static String TAG = SignInHelper.class.getSimpleName();
    private static final boolean DEBUG = true;
    /**
     * Lint flags a Context held statically; the constructor stores only the application context,
     * which lives as long as the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static SignInHelper helper = null;
    /**
     * Created lazily by getUserPool and then shared by every caller.
     */
    private static UserPool userPool;
    /**
     * Static so the static MyReceiver can reach provider state; as an inner-class instance it
     * stays bound to the helper that first created it.
     */
    private static ExternalProvider externalProvider;
    private Context context;
    private Internet internet;
    /**
     * Only one callback is held, and each getInstance call replaces it, so the most recent caller
     * receives every later event, including events from operations an earlier caller started.
     */
    private AuthCallback callback;

    /**
     * Creates the helper on first use and swaps in the given callback on every call; a null
     * callback is allowed, and events are then simply not fired because each use checks for null.
     */
    public static SignInHelper getInstance(Context context, AuthCallback callback) {
        if (helper == null) {
            helper = new SignInHelper(context);
        }
        helper.setCallback(callback);
        return helper;
    }

    private SignInHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    private void setCallback(AuthCallback callback) {
        this.callback = callback;
    }

    public UserPool getUserPool() {
        if (userPool == null) {
            userPool = new UserPool();
        }
        return userPool;
    }

    /**
     * Building ExternalProvider also creates both provider Auth objects, so this must run before
     * MyReceiver gets a token broadcast.
     */
    public ExternalProvider getExternalProvider() {
        if (externalProvider == null) {
            externalProvider = new ExternalProvider();
        }
        return externalProvider;
    }

    /**
     * Each event carries the Action and Method so one listener can tell which flow fired;
     * onFailure adds a Reason.
     */
    public interface AuthCallback {
        void onStart(Action action, Prefs.SignInMethod.Method method);
        void onSuccess(Action action, Prefs.SignInMethod.Method method);
        void onFailure(Action action, Prefs.SignInMethod.Method method, Reason reason);
    }

    public enum Action {
        SIGN_IN, SIGN_OUT
    }

    public enum Reason {
        NO_INTERNET, NOT_AUTHORIZED, USER_NOT_FOUND, USER_NOT_CONFIRMED, USER_CANCEL, UNKNOWN
    }

    /**
     * Handles cached-session and username/password sign-in against the user pool; one AuthHandler
     * is reused for every request, and its mode tells the later handler callbacks which kind of
     * request is in flight.
     */
    public class UserPool {
        private AuthHandler authHandler = new AuthHandler();
        private CognitoHelper cognitoHelper;
        /**
         * Kept so getUserAuthentication can build credentials when the library asks for them
         * later.
         */
        private String username, password;

        UserPool() {
            cognitoHelper = CognitoHelper.getInstance(context);
        }

        /**
         * Tries to restore the current user's session without credentials (mode 0); if the library
         * then asks for credentials, AuthHandler takes that as no saved session and signs out.
         */
        public void signIn() {
            internet = Internet.isAvailable(context, new Internet.ConnectionCallback() {
                @Override
                public void isAvailable(boolean available) {
                    if (available) {
                        CognitoUser user = cognitoHelper.getUserPool().getCurrentUser();
                        authHandler.setMode(0);
                        user.getSessionInBackground(authHandler);
                        if (callback != null) {
                            callback.onStart(Action.SIGN_IN, Prefs.SignInMethod.Method.UserPool);
                        }
                    }
                    else {
                        if (callback != null) {
                            callback.onFailure(Action.SIGN_IN, Prefs.SignInMethod.Method.UserPool, Reason.NO_INTERNET);
                        }
                    }
                }
            });
        }

        /**
         * Credential sign-in (mode 1): username and password are stored first because the library
         * requests them later through getAuthenticationDetails, which passes them on through
         * getUserAuthentication.
         */
        public void signIn(String username, String password) {
            this.username = username;
            this.password = password;
            internet = Internet.isAvailable(context, new Internet.ConnectionCallback() {
                @Override
                public void isAvailable(boolean available) {
                    if (available) {
                        if (callback != null) {
                            callback.onStart(Action.SIGN_IN, Prefs.SignInMethod.Method.UserPool);
                        }
                        CognitoUser user = cognitoHelper.getUserPool().getUser(UserPool.this.username);
                        authHandler.setMode(1);
                        user.getSessionInBackground(authHandler);
                    }
                    else {
                        if (callback != null) {
                            callback.onFailure(Action.SIGN_IN, Prefs.SignInMethod.Method.UserPool, Reason.NO_INTERNET);
                        }
                    }
                }
            });
        }

        /**
         * Runs synchronously with no connectivity check: signs out the cached user if there is
         * one, then resets the stored method to None and reports success in either case.
         */
        public void signOut() {
            if (callback != null) {
                callback.onStart(Action.SIGN_OUT, Prefs.SignInMethod.Method.UserPool);
            }
            CognitoUser user = cognitoHelper.getUserPool().getCurrentUser();
            if (user != null) {
                user.signOut();
            }
            Prefs.SignInMethod.setSignInMethod(context, Prefs.SignInMethod.Method.None);
            if (callback != null) {
                callback.onSuccess(Action.SIGN_OUT, Prefs.SignInMethod.Method.UserPool);
            }
        }

        /**
         * Answers the library's credential request. A non-null userId from the library replaces
         * the stored username and is also given to CognitoHelper; otherwise the username from
         * signIn(String, String) is used. continueTask resumes the pending getSessionInBackground
         * call, which then ends in onSuccess or onFailure.
         */
        private void getUserAuthentication(AuthenticationContinuation continuation, String username) {
            if (username != null) {
                this.username = username;
                this.cognitoHelper.setUsername(username);
            }
            JLog.d(DEBUG, TAG, "login with -> username: "+ username);
            // The third argument, the validation data map, is left null.
            AuthenticationDetails authenticationDetails = new AuthenticationDetails(this.username, this.password, null);
            continuation.setAuthenticationDetails(authenticationDetails);
            continuation.continueTask();
        }

        private class AuthHandler implements AuthenticationHandler {
            /**
             * 0 restores a cached session and 1 is credential sign-in; it is set just before each
             * getSessionInBackground call.
             */
            private int mode;

            int getMode() {
                return mode;
            }

            void setMode(int mode) {
                this.mode = mode;
            }

            @Override
            public void onSuccess(CognitoUserSession userSession, CognitoDevice newDevice) {
                JLog.d(DEBUG, TAG, "Cognito Auth Success");
                Prefs.SignInMethod.setSignInMethod(context, Prefs.SignInMethod.Method.UserPool);
                cognitoHelper.setUserSession(userSession);
                if (callback != null) {
                    callback.onSuccess(Action.SIGN_IN, Prefs.SignInMethod.Method.UserPool);
                }
            }

            @Override
            public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String userId) {
                JLog.d(DEBUG, TAG, "Cognito get auth details");
                if (this.mode == 1) {
                    UserPool.this.getUserAuthentication(authenticationContinuation, userId);
                }
                else {
                    UserPool.this.signOut();
                }
            }

            @Override
            public void getMFACode(MultiFactorAuthenticationContinuation continuation) {
                JLog.d(DEBUG, TAG, "Cognito get MFA code");
                if (this.mode == 1) {
                    if (callback != null) {
                        callback.onFailure(Action.SIGN_IN, Prefs.SignInMethod.Method.UserPool, Reason.UNKNOWN);
                    }
                }
            }

            @Override
            public void authenticationChallenge(ChallengeContinuation continuation) {
                JLog.d(DEBUG, TAG, "Cognito auth challenge: "+ continuation.getChallengeName());
                if (this.mode == 1) {
                    if (callback != null) {
                        callback.onFailure(Action.SIGN_IN, Prefs.SignInMethod.Method.UserPool, Reason.UNKNOWN);
                    }
                }
            }

            @Override
            public void onFailure(Exception exception) {
                JLog.d(DEBUG, TAG, "Cognito auth failure");
                exception.printStackTrace();
                if (this.mode == 1) {
                    JLog.d(DEBUG, TAG, "message: "+ exception.getMessage());
                    Reason reason = Reason.UNKNOWN;
                    if (exception instanceof NotAuthorizedException) {
                        reason = Reason.NOT_AUTHORIZED;
                    }
                    else if (exception instanceof UserNotFoundException) {
                        reason = Reason.USER_NOT_FOUND;
                    }
                    else if (exception instanceof UserNotConfirmedException){
                        reason = Reason.USER_NOT_CONFIRMED;
                    }
                    if (callback != null) {
                        callback.onFailure(Action.SIGN_IN, Prefs.SignInMethod.Method.UserPool, reason);
                    }
                }
                else if (callback != null) {
                    callback.onFailure(Action.SIGN_IN, Prefs.SignInMethod.Method.UserPool, Reason.UNKNOWN);
                }
            }

        }
    }

    /**
     * Runs Facebook or Google hosted sign-in and sign-out through cognitoauth Auth objects.
     * processStatus tracks what is in flight (0 idle, 1 signing in, 2 signing out), and
     * processSignInMethod records which provider MyReceiver should give the redirect to.
     */
    public class ExternalProvider {
        private int processStatus = 0;
        private Method processSignInMethod = Method.None;
        /**
         * The most recent delayed failure report, kept so MyReceiver can cancel it when the token
         * redirect arrives.
         */
        private Runnable processRunnable;
        /**
         * Created in the constructor with no looper argument, so it binds to the looper of the
         * thread that first calls getExternalProvider; delayed failure reports run there.
         */
        private Handler processHandler;
        private ProviderAuthHandler facebookAuthHandler, googleAuthHandler;
        private Auth facebookAuth, googleAuth;
        private CognitoHelper cognitoHelper;

        /**
         * Handler type 0 is tied to Facebook and type 1 to Google; ProviderAuthHandler maps these
         * numbers back to a Method.
         */
        ExternalProvider() {
            facebookAuthHandler = new ProviderAuthHandler(0);
            googleAuthHandler = new ProviderAuthHandler(1);
            processHandler = new Handler();
            cognitoHelper = CognitoHelper.getInstance(context);
            facebookAuth = cognitoHelper.getFacebook().getAuth(context, facebookAuthHandler);
            googleAuth = cognitoHelper.getGoogle().getAuth(context, googleAuthHandler);
        }

        Auth getFacebook() {
            return facebookAuth;
        }

        Auth getGoogle() {
            return googleAuth;
        }

        Prefs.SignInMethod.Method getProcessSignInMethod() {
            return processSignInMethod;
        }

        Handler getProcessHandler() {
            return processHandler;
        }

        Runnable getProcessRunnable() {
            return processRunnable;
        }

        /**
         * True from a signIn or signOut call until success, sign-out, a failed connection check or
         * a delayed failure report resets the status to 0.
         */
        public boolean isProcessing() {
            return (processStatus > 0);
        }

        /**
         * processStatus is set before the connectivity check so isProcessing is true at once. Only
         * Method.Facebook and Method.Google start a session; any other method fires onStart
         * without starting one.
         */
        public void signIn(final Method method) {
            processStatus = 1; // signIn
            internet = Internet.isAvailable(context, new Internet.ConnectionCallback() {
                @Override
                public void isAvailable(boolean available) {
                    if (available) {
                        JLog.d(DEBUG, TAG, "internet connection: okay --> start get facebook session");
                        if (callback != null) {
                            callback.onStart(Action.SIGN_IN, method);
                        }
                        // Recorded before getSession so a redirect broadcast that arrives later is
                        // sent to this provider by MyReceiver.
                        processSignInMethod = method;
                        if (method == Method.Facebook) {
                            facebookAuth.getSession();
                        }
                        else if (method == Method.Google) {
                            googleAuth.getSession();
                        }
                    }
                    else {
                        processStatus = 0;
                        if (callback != null) {
                            callback.onFailure(Action.SIGN_IN, method, Reason.NO_INTERNET);
                        }
                    }
                }
            });
        }

        /**
         * Mirrors signIn but with status 2, which the delayed failure reports use to label the
         * failure SIGN_OUT.
         */
        public void signOut(final Method method) {
            processStatus = 2; // signOut
            internet = Internet.isAvailable(context, new Internet.ConnectionCallback() {
                @Override
                public void isAvailable(boolean available) {
                    if (available) {
                        JLog.d(DEBUG, TAG, "internet connection: okay --> start get facebook session");
                        if (callback != null) {
                            callback.onStart(Action.SIGN_OUT, method);
                        }
                        processSignInMethod = method;
                        if (method == Method.Facebook) {
                            facebookAuth.signOut();
                        }
                        else if (method == Method.Google) {
                            googleAuth.signOut();
                        }
                    }
                    else {
                        processStatus = 0;
                        if (callback != null) {
                            callback.onFailure(Action.SIGN_OUT, method, Reason.NO_INTERNET);
                        }
                    }
                }
            });
        }

        // for Facebook & Google provider authentication handler
        private class ProviderAuthHandler implements com.amazonaws.mobileconnectors.cognitoauth.handlers.AuthHandler {
            /**
             * 0 for Facebook and 1 for Google, fixed at construction.
             */
            private int providerType;

            ProviderAuthHandler(int type) {
                providerType = type;
            }

            @Override
            public void onSuccess(AuthUserSession userSession) {
                JLog.d(DEBUG, TAG, "CognitoExtProviderAuthHandler: onSuccess");
                processStatus = 0;
                Method method = Method.None;
                if (providerType == 0) {
                    method = Method.Facebook;
                    cognitoHelper.getFacebook().setUserSession(userSession);
                }
                else if (providerType == 1) {
                    method = Method.Google;
                    cognitoHelper.getGoogle().setUserSession(userSession);
                }
                Prefs.SignInMethod.setSignInMethod(context, method);
                if (callback != null) {
                    callback.onSuccess(Action.SIGN_IN, method);
                }
            }

            @Override
            public void onSignout() {
                JLog.d(DEBUG, TAG, "CognitoExtProviderAuthHandler: onSignout");
                processStatus = 0;
                processSignInMethod = Method.None;
                Method method = Method.None;
                if (providerType == 0) {
                    method = Method.Facebook;
                }
                else {
                    method = Method.Google;
                }
                Prefs.SignInMethod.setSignInMethod(context, Method.None);
                if (callback != null) {
                    callback.onSuccess(Action.SIGN_OUT, method);
                }
            }

            @Override
            public void onFailure(Exception exception) {
                processHandler.postDelayed(processRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (processStatus <= 0) return;
                        Method method = Method.None;
                        if (providerType == 0) {
                            method = Method.Facebook;
                        }
                        else {
                            method = Method.Google;
                        }
                        Action action = Action.SIGN_IN;
                        if (processStatus == 2) action = Action.SIGN_OUT;
                        processStatus = 0;
                        if (callback != null) {
                            callback.onFailure(action, method, Reason.UNKNOWN);
                        }
                    }
                }, 10000);
            }

            /**
             * Works like onFailure but with a 5-second delay and USER_CANCEL as the reason.
             * Assigning processRunnable replaces any earlier reference, so MyReceiver can cancel
             * only the latest posted runnable.
             */
            public void onUserCancel() {
                processHandler.postDelayed(processRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (processStatus <= 0) return;
                        Method method = Method.None;
                        if (providerType == 0) {
                            method = Method.Facebook;
                        }
                        else {
                            method = Method.Google;
                        }
                        Action action = Action.SIGN_IN;
                        if (processStatus == 2) action = Action.SIGN_OUT;
                        processStatus = 0;
                        if (callback != null) {
                            callback.onFailure(action, method, Reason.USER_CANCEL);
                        }
                    }
                }, 5000);
            }
        }
    }

    /**
     * Receives the token-refresh broadcast that carries the provider's redirect Uri in the "data"
     * extra. It reads the static externalProvider directly, so getExternalProvider must have run
     * earlier in the process.
     */
    public static class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            JLog.d(DEBUG, TAG, "onReceive");
            // Broadcasts with no action are ignored; the action name is then compared without
            // regard to case.
            if (intent == null || intent.getAction() == null) return;
            if (intent.getAction().equalsIgnoreCase("com.lanvevan.whiztoys.ACTION_REFRESH_TOKEN")) {
                // Cancelling the pending delayed failure first keeps the redirect from being
                // followed by a failure report.
                if (externalProvider.getProcessRunnable() != null) {
                    externalProvider.getProcessHandler().removeCallbacks(externalProvider.getProcessRunnable());
                }
                Uri data = intent.getParcelableExtra("data");
                JLog.d(DEBUG, TAG, "ACTION_REFRESH_TOKEN: "+ data);
                // processSignInMethod, set by the last signIn or signOut, picks which Auth
                // consumes the Uri; with Method.None the Uri is dropped after the runnable is
                // cancelled.
                if (externalProvider.getProcessSignInMethod() == Method.Facebook) {
                    JLog.d(DEBUG, TAG, "get Facebook token");
                    externalProvider.getFacebook().getTokens(data);
                }
                else if (externalProvider.getProcessSignInMethod() == Method.Google) {
                    JLog.d(DEBUG, TAG, "get Google token");
                    externalProvider.getGoogle().getTokens(data);
                }
            }
        }
    }

}
