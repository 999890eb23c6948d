package com.lanvevan.whiztoys;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.lanvevan.whiztoys.application.ObjectBoxClient;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * The application: gives the app's context to code without one, and sets up logging and the
 * local database.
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
    }
}
