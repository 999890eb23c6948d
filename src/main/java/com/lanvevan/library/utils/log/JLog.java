package com.lanvevan.library.utils.log;

import android.util.Log;

/**
 * Log 工具: writes through android.util.Log only when debug is true.
 */
public class JLog {
    private JLog() {}

    public static void d(boolean debug, String tag, String msg) {
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void w(boolean debug, String tag, String msg) {
        if (debug) Log.w(tag, String.valueOf(msg));
    }
}
