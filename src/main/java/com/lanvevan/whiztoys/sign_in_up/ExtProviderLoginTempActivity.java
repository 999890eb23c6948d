/*
 * Receives the browser redirect after external-provider sign-in and passes it on inside the app.
 * On each resume it compares the host of the launching intent's data URI with the host of the
 * configured redirect URL. On a match it sends an explicit broadcast carrying that URI to a named
 * receiver class. In every case it finishes at once, so it never shows its own screen.
 */
package com.lanvevan.whiztoys.sign_in_up;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lanvevan.library.utils.log.JLog;
import com.lanvevan.whiztoys.aws.CognitoHelper;

/**
 * Temporary activity for dealing with the response
 * sent from redirectSignInURI after the user is authenticated over the browser.
 */
public class ExtProviderLoginTempActivity extends AppCompatActivity {

    private static final boolean DEBUG = true;
    private static final String TAG = ExtProviderLoginTempActivity.class.getSimpleName();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent activityIntent = getIntent();

        // Only the host is logged; the redirect URI carries the token
        if (activityIntent.getData() != null) JLog.d(DEBUG, TAG, "onResume: " + activityIntent.getData().getHost());

        // Both the null check and the host match must pass; an intent without data, or with a
        // different host, skips the broadcast and only finishes.
        if (activityIntent.getData() != null && Uri.parse(CognitoHelper.getRedirectUrl()).getHost().equals(activityIntent.getData().getHost())) {

            JLog.d(DEBUG, TAG, "Cognito-External-Provider get token");

            String packageStr = "com.lanvevan.whiztoys";
            String classStr = "com.lanvevan.whiztoys.sign_in_up.SignInHelper$MyReceiver";
            JLog.d(DEBUG, TAG, "package: " + packageStr + ", class: " + classStr);

            // The component is set explicitly, so only the receiver class named above gets this
            // broadcast; the whole data URI goes in the "data" extra for that receiver to parse.
            Intent i = new Intent()
                    .setAction("com.lanvevan.whiztoys.ACTION_REFRESH_TOKEN")
                    .setComponent(new ComponentName(packageStr, classStr))
                    .putExtra("data", activityIntent.getData());

            // Sent through the application context, which outlives this activity, since the
            // activity finishes right after.
            getApplicationContext().sendBroadcast(i);
        }

        // Runs whether or not the URI matched, so the activity never stays on the back stack.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
