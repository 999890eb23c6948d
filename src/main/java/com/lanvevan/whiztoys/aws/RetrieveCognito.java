/*
 * Gets AWS IoT access for the current Cognito identity on a background thread and reports the
 * outcome on the main thread. execute builds and starts the thread. run first calls the inherited
 * AWSThread.run, logs the Firebase and Cognito identifiers, then attaches the IoT policy to the
 * Cognito identity id. Success, or any exception, becomes a Result posted to the main-looper
 * handler. interrupt clears the callback so that a Result still queued is dropped.
 */
package com.lanvevan.whiztoys.aws;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.iot.AWSIotClient;
import com.amazonaws.services.iot.model.AttachPolicyRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.lanvevan.library.utils.log.JLog;
import com.lanvevan.whiztoys.R;
import com.lanvevan.whiztoys.utils.Common;

import java.io.IOException;

public class RetrieveCognito extends AWSThread {

    private final static String TAG = RetrieveCognito.class.getSimpleName();
    private final static boolean DEBUG = true;

    private String idToken;
    private ResultCallback callback;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Starts the thread at once; the returned instance can be passed to interrupt to suppress the
     * callback.
     */
    public static RetrieveCognito execute(Context context, String idToken, ResultCallback callback) {
        RetrieveCognito thread = new RetrieveCognito(context, idToken, callback);
        thread.start();
        return thread;
    }

    public interface ResultCallback {
        void onSuccess();
        void onFailure();
    }

    private RetrieveCognito(Context context, String idToken, ResultCallback callback) {
        super(context);
        this.idToken = idToken;
        this.callback = callback;
    }

    @Override
    public void interrupt() {
        super.interrupt();
        // Result.run checks for null, so after this any Result still queued on the main thread
        // returns without calling onSuccess or onFailure.
        callback = null;
    }

    @Override
    public void run() {
        try {
            // Runs before anything below. cognitoProviderClient and context are inherited from
            // AWSThread, and an exception thrown here is reported as failure.
            super.run();

            // An IOException from fetching the FCM token is only printed, so it neither stops the
            // policy attach nor causes onFailure.
            try {
                JLog.d(DEBUG, TAG, "Firebase InstanceId: " + FirebaseInstanceId.getInstance().getId());
                JLog.d(DEBUG, TAG, "Firebase FCM token: " + FirebaseInstanceId.getInstance().getToken(context.getString(R.string.fcm_sender_id), Common.FCM.class.getSimpleName()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            JLog.d(DEBUG, TAG, "AWS cognito provider id: " + cognitoProviderClient.getIdentityId());
            // The session token itself is a credential and is not written to the log
            JLog.d(DEBUG, TAG, "AWS cognito provider credential: " + (cognitoProviderClient.getCognitoProvider().getCredentials().getSessionToken() != null ? "<redacted>" : "null"));

            AWSIotClient awsIotClient = new AWSIotClient(AWSCognitoProviderClient.getInstance(context).getCognitoProvider());

            awsIotClient.setRegion(Region.getRegion(Regions.US_WEST_2));
            awsIotClient.setEndpoint(context.getString(R.string.iot_endpoint));
            AttachPolicyRequest request = new AttachPolicyRequest();
            request.withPolicyName("WhizToys-GameStatusApi").withTarget(cognitoProviderClient.getIdentityId());
            // A failing attach throws, which skips the success post and reaches the catch below.
            awsIotClient.attachPolicy(request);

            handler.post(new Result(true));
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(new Result(false));
        }
    }

    private class Result implements Runnable {

        private boolean isSuc;

        Result (boolean isSuc) {
            super();
            this.isSuc = isSuc;
        }

        @Override
        public void run() {
            // The callback is read when this runs on the main thread, not when the Result was
            // posted.
            if (callback == null) {
                return;
            }
            if (isSuc) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }
    }
}
