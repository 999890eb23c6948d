package com.lanvevan.whiztoys;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.lanvevan.whiztoys.application.ObjectBoxClient;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * The application: gives the app's context to code without one, and sets up logging, the
 * local database and Firebase (from the app's settings).
 */
public class MyApplication extends Application {
    @SuppressLint("StaticFieldLeak")
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Logger.addLogAdapter(new AndroidLogAdapter());
        ObjectBoxClient.getInstance(this);
        if (FirebaseApp.getApps(this).isEmpty()) FirebaseApp.initializeApp(this, new FirebaseOptions.Builder().setApiKey(getString(R.string.firebase_api_key))
                .setApplicationId(getString(R.string.firebase_application_id)).setProjectId(getString(R.string.firebase_project_id))
                .setGcmSenderId(getString(R.string.fcm_sender_id)).build());
    }
}
