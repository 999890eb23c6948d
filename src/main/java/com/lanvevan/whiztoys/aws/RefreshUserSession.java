/*
 * Refreshes the session for the saved sign-in method on a thread, then waits until a callback
 * reports success or failure, polling every 100 ms for up to 10 seconds. On success the fresh
 * session is stored in CognitoHelper, either as the user pool session or in the Facebook or Google
 * holder. On failure it only logs. isDone is the only state shared between the callbacks and the
 * polling loop. Callers such as AWSThread start it with execute and join it.
 */
package com.lanvevan.whiztoys.aws;

import android.content.Context;

import com.amazonaws.mobileconnectors.cognitoauth.Auth;
import com.amazonaws.mobileconnectors.cognitoauth.AuthUserSession;
import com.amazonaws.mobileconnectors.cognitoauth.handlers.AuthHandler;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoDevice;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.CognitoUserSession;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.AuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.ChallengeContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.continuations.MultiFactorAuthenticationContinuation;
import com.amazonaws.mobileconnectors.cognitoidentityprovider.handlers.AuthenticationHandler;
import com.lanvevan.library.utils.log.JLog;
import com.lanvevan.whiztoys.utils.Prefs;

/**
 * <h1>Refresh User Session</h1>
 * <p>
 * Refresh User Session<br/>
 * </p>
 */
public class RefreshUserSession extends Thread {

    /*
     * Debug
     */
    private static final boolean DEBUG = false;
    private static final String TAG = RefreshUserSession.class.getSimpleName();

    /*
     * Member
     */
    private Context context;
    /**
     * volatile because the SDK callbacks may set it on another thread while run polls it. Each
     * callback stores the session before setting the flag, so the session is visible once the loop
     * sees true.
     */
    private volatile boolean isDone = false;

    /**
     * Only the success and failure callbacks set isDone. If the SDK asks for credentials, an MFA
     * code or a challenge, the empty callbacks leave it false, and run then waits out the full
     * timeout.
     */
    private AuthenticationHandler userpoolAuthHandler = new AuthenticationHandler() {
        @Override
        public void onSuccess(CognitoUserSession cognitoUserSession, CognitoDevice device) {
            JLog.d(DEBUG, TAG, "UserPool session refresh success");
            CognitoHelper.getInstance(context).setUserSession(cognitoUserSession);
            isDone = true;
        }

        @Override
        public void getAuthenticationDetails(AuthenticationContinuation authenticationContinuation, String userId) {
        }
        @Override
        public void getMFACode(MultiFactorAuthenticationContinuation multiFactorAuthenticationContinuation) {
        }
        @Override
        public void authenticationChallenge(ChallengeContinuation challengeContinuation) {
        }

        @Override
        public void onFailure(Exception e) {
            JLog.d(DEBUG, TAG, "UserPool session refresh failure");
            isDone = true;
        }
    };
    /**
     * One handler is made per refresh. provider selects which CognitoHelper holder receives the
     * session, because Facebook and Google share this class.
     */
    private class ExtProviderAuthHandler implements AuthHandler {

        private Prefs.SignInMethod.Method provider;

        ExtProviderAuthHandler(Prefs.SignInMethod.Method provider) {
            this.provider = provider;
        }

        @Override
        public void onSuccess(AuthUserSession session) {
            if (this.provider == Prefs.SignInMethod.Method.Facebook) {
                JLog.d(DEBUG, TAG, "Facebook session refresh success");
                CognitoHelper.getInstance(context).getFacebook().setUserSession(session);
            }
            else if (this.provider == Prefs.SignInMethod.Method.Google) {
                JLog.d(DEBUG, TAG, "Google session refresh success");
                CognitoHelper.getInstance(context).getGoogle().setUserSession(session);
            }
            isDone = true;
        }

        @Override
        public void onSignout() {
        }
        @Override
        public void onFailure(Exception e) {
            if (this.provider == Prefs.SignInMethod.Method.Facebook) {
                JLog.d(DEBUG, TAG, "Facebook session refresh failure");
            }
            else if (this.provider == Prefs.SignInMethod.Method.Google) {
                JLog.d(DEBUG, TAG, "Google session refresh failure");
            }
            isDone = true;
        }
        /**
         * A cancel also leaves isDone false, so the loop runs until its timeout.
         */
        public void onUserCancel() {
        }
    }

    /*
     * Public function
     */
    public static RefreshUserSession execute(Context context) {

        // Returns the started thread so that the caller can join it.
        RefreshUserSession thread = new RefreshUserSession(context);
        thread.start();
        return thread;
    }

    /*
     * Private function
     */
    private RefreshUserSession(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        super.run();

        Prefs.SignInMethod.Method method = Prefs.SignInMethod.getSignInMethod(context.getApplicationContext());

        // getCurrentUser refers to the pool's last cached user. getSession runs on this thread and
        // refreshes from cached tokens, so its callback often fires before the polling loop
        // starts.
        if (method == Prefs.SignInMethod.Method.UserPool)
            CognitoHelper.getInstance(context).getUserPool().getCurrentUser().getSession(userpoolAuthHandler);
        else if (method == Prefs.SignInMethod.Method.Facebook) {
            Auth auth = CognitoHelper.getInstance(context).getFacebook().getAuth(
                    context,
                    new ExtProviderAuthHandler(Prefs.SignInMethod.Method.Facebook));
            // Auth.getSession refreshes from the tokens Auth has cached for this client and
            // reports through the ExtProviderAuthHandler above.
            auth.getSession();
        }
        else if (method == Prefs.SignInMethod.Method.Google) {
            Auth auth = CognitoHelper.getInstance(context).getGoogle().getAuth(
                    context,
                    new ExtProviderAuthHandler(Prefs.SignInMethod.Method.Google));
            auth.getSession();
        }

        // Wait up to 10 seconds for the refresh callback
        long startMillis = System.currentTimeMillis();
        // This bounds the wait even when no callback arrives, which is always the case when the
        // method matches none of the three. Example: with no callback, the loop runs about 100
        // passes of 100 ms, then returns with the stored session unchanged.
        while (!isDone && System.currentTimeMillis() - startMillis < 10000) {
            try {
                // An interrupted sleep is caught and the loop keeps polling, so interrupting the
                // thread does not end the wait early.
                sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
