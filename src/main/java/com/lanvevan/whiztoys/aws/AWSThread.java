/*
 * Base thread that prepares Cognito state before a subclass does its AWS work. run fetches an FCM
 * token for logging, starts RefreshUserSession and waits for it, then reads the username from the
 * refreshed session. It next pushes the new ID token into the shared credentials provider, reads
 * the identity id, and finally waits for a connectivity check. Subclasses call super.run() first
 * and then read cognitoUsername, cognitoIdentityId, cognitoProviderClient and isInternetAvailable.
 * Any exception stops the sequence at that step and is only printed, so later fields keep their
 * defaults.
 */
package com.lanvevan.whiztoys.aws;

import android.content.Context;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.lanvevan.library.utils.log.JLog;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.utils.Common;
import com.lanvevan.whiztoys.utils.Internet;
import com.lanvevan.whiztoys.utils.Prefs;

import java.io.IOException;

/**
 * <h1>AWS Thread</h1>
 * <p>
 * AWS Thread<br/>
 * </p>
 */
public class AWSThread extends Thread {

    /*
     * Member
     */
    protected Context context;
    /**
     * Starts as "" so topic and path formatting still works if no session username is read.
     */
    protected String cognitoUsername = "";
    protected String cognitoIdentityId;
    public AWSCognitoProviderClient cognitoProviderClient;

    /**
     * Stays false until connectionCallback reports the result of the Internet check started at the
     * end of run.
     */
    protected boolean isInternetAvailable = false;
    private Internet.ConnectionCallback connectionCallback = new Internet.ConnectionCallback() {
        @Override
        public void isAvailable(boolean isAvailable) {
            Log.d("AWS Thread", "connection callback available: " + isAvailable);
            isInternetAvailable = isAvailable;
        }
    };

    /*
     * Constructor........................................................................................................
     */
    public AWSThread(Context context) {
        this.context = context;
    }

    /*
     * Override public function........................................................................................................
     */
    @Override
    public void run() {
        super.run();
        try {
            try {
                JLog.d(true, AWSThread.class.getSimpleName(), FirebaseInstanceId.getInstance().getId());
                // This is a blocking network request for a token scoped to the configured sender
                // id. Only its presence is logged. An IOException is caught here so that a missing
                // token does not stop the session refresh below.
                String fcmToken = FirebaseInstanceId.getInstance().getToken(
                        context.getString(R.string.fcm_sender_id),
                        Common.FCM.class.getSimpleName());
                JLog.d(true, AWSThread.class.getSimpleName(), "FCM token received: " + (fcmToken != null));
            } catch (IOException e) {
                e.printStackTrace();
            }

            Prefs.SignInMethod.Method method = Prefs.SignInMethod.getSignInMethod(this.context);
            CognitoHelper cognitoHelper = CognitoHelper.getInstance(this.context);

            // join waits for the refresh, which gives up after about 10 seconds. The username and
            // ID token read below therefore come from the refreshed session if the refresh
            // succeeded in time, or from the old one otherwise.
            RefreshUserSession refreshUserSession = RefreshUserSession.execute(context.getApplicationContext());
            try {
                refreshUserSession.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // A null session for the chosen method throws a NullPointerException, which the outer
            // catch prints. The provider update and identity lookup are then skipped.
            if (method == Prefs.SignInMethod.Method.UserPool)
                cognitoUsername = cognitoHelper.getUserSession().getUsername();
            else if (method == Prefs.SignInMethod.Method.Facebook)
                cognitoUsername = cognitoHelper.getFacebook().getUserSession().getUsername();
            else if (method == Prefs.SignInMethod.Method.Google)
                cognitoUsername = cognitoHelper.getGoogle().getUserSession().getUsername();

            this.cognitoProviderClient = AWSCognitoProviderClient.getInstance(this.context);
            // Must run before getIdentityId so the provider uses the freshly refreshed token, not
            // the one captured when it was first built.
            this.cognitoProviderClient.updateCognitoProvider(this.context);
            // If provider setup failed, getCognitoProvider returns null and this line throws,
            // which the outer catch handles.
            this.cognitoIdentityId = this.cognitoProviderClient.getCognitoProvider().getIdentityId();
            Log.d(AWSThread.class.getSimpleName(), "cognito username: " + cognitoUsername +
                    "identity: " + this.cognitoIdentityId);
            try {
                // The Internet helper thread reports through connectionCallback; join makes sure
                // isInternetAvailable is set before run returns to the subclass.
                Internet internet = Internet.isAvailable(this.context, connectionCallback);
                internet.join();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("AWS Thread", "AWS Thread end");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
