/*
 * Static helpers, never instantiated, that read a string or a colour resource through the given
 * context; the colour goes through ContextCompat.
 */
package com.lanvevan.library.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * 資源工具: strings and colours by resource id.
 */
public class JResUtils {
    private JResUtils() {}

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }
}
