/*
 * Loading indicator whose background is a circular progress drawable with a 4 dp dark-grey stroke.
 * The arc turns only between attach and detach: attaching starts the drawable and detaching stops
 * it.
 */
package com.lanvevan.library.utils.material;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.lanvevan.library.utils.JScreenUtils;
import com.lanvevan.library.utils.material.drawable.CircularProgressDrawable;

/**
 * Loading indicator: its background is a CircularProgressDrawable that turns while the view is
 * attached to a window.
 */
public class ProgressView extends View {
    private final CircularProgressDrawable drawable;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawable = new CircularProgressDrawable(JScreenUtils.dp2px(context, 4), Color.DKGRAY);
        setBackground(drawable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A second start while the drawable runs is ignored, so the animation clock is not reset.
        drawable.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping ends the drawable's frame rescheduling once the view leaves the window.
        drawable.stop();
        super.onDetachedFromWindow();
    }
}
