package com.lanvevan.whiztoys.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * Screen-type dependent sizes. The screen type is the number in the tag of the login layout's
 * root (0 phone, 1 pad, 2 TV; each layout folder has its own).
 */
public class ViewUtils {
    public enum ScreenType { Phone, Pad, TV }

    /** Toast heights in dp and toast text sizes in sp, by screen type. */
    private static final int[] TOAST_HEIGHT = {40, 50, 60};
    private static final float[] TOAST_TEXT_SIZE = {14f, 18f, 22f};

    private static ViewUtils instance;
    private ScreenType screenType = ScreenType.Phone;

    public static ViewUtils getInstance() {
        if (instance == null) instance = new ViewUtils();
        return instance;
    }

    public void setScreenType(int tag) {
        screenType = ScreenType.values()[tag];
    }

    public ScreenType getScreenType() {
        return screenType;
    }

    /** In pixels. */
    public int getToastHeight() {
        return (int) (TOAST_HEIGHT[screenType.ordinal()] * Resources.getSystem().getDisplayMetrics().density);
    }

    /** In sp, for TextView.setTextSize. */
    public float getToastTextSize() {
        return TOAST_TEXT_SIZE[screenType.ordinal()];
    }

    /** Gives the status-bar placeholder view the status bar's height. */
    public void setStatusBar(Activity activity, View view) {
        view.getLayoutParams().height = getStatusBarHeight(activity);
        view.requestLayout();
    }

    /** Moves the view down by the status bar's height. */
    public void marginStatusBar(Activity activity, View view) {
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = getStatusBarHeight(activity);
        view.requestLayout();
    }

    private int getStatusBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
