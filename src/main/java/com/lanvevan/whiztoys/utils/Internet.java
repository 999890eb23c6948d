package com.lanvevan.whiztoys.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks on its own thread whether a network is connected and reports it to the callback,
 * which runs on this thread; join() waits for the report.
 */
public class Internet extends Thread {
    public interface ConnectionCallback {
        void isAvailable(boolean isAvailable);
    }

    private final Context context;
    private final ConnectionCallback callback;

    private Internet(Context context, ConnectionCallback callback) {
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    public static Internet isAvailable(Context context, ConnectionCallback callback) {
        Internet internet = new Internet(context, callback);
        internet.start();
        return internet;
    }

    @Override
    public void run() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        callback.isAvailable(info != null && info.isConnected());
    }
}
