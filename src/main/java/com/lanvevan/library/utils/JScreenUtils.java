/*
 * Static helpers reading the context's display metrics: screen size in pixels, and dp/pixel
 * conversion by the density factor.
 */
package com.lanvevan.library.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 螢幕工具: screen size in pixels and dp/px conversion.
 */
public class JScreenUtils {
    private JScreenUtils() {}

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float dp2px(Context context, float dp) {
        // The result is not rounded: at density 2.625, 4 dp gives 10.5 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int px2dip(Context context, float px) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the cast rounds to nearest: at density 3, 100 px gives 33.33 + 0.5 =
        // 33.83, cast to 33; 101 px gives 34.17, cast to 34.
        return (int) (px / dm.density + 0.5f);
    }
}
