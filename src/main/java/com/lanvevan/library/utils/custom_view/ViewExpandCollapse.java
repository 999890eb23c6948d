/*
 * Animates a view's height by running a ValueAnimator over integer heights and writing each value
 * into the view's layout params, so the parent lays the view out again on every frame. expand
 * makes the view visible first and starts from 0 when it was gone; collapse starts from the
 * current height and leaves visibility as it is. Both take the target in pixels, and either may
 * grow or shrink the view.
 */
package com.lanvevan.library.utils.custom_view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 展開/收合動畫: animates a view's height from its current height to a target height in pixels.
 */
public class ViewExpandCollapse {
    private ViewExpandCollapse() {}

    /** Makes the view visible and grows (or shrinks) it to targetHeight. */
    public static void expand(Context context, View view, int targetHeight, int duration, Animator.AnimatorListener listener) {
        // A gone view shows nothing, so it starts from 0 rather than from whatever getHeight
        // reports.
        int from = view.getVisibility() == View.GONE ? 0 : view.getHeight();
        view.setVisibility(View.VISIBLE);
        animateHeight(view, from, targetHeight, duration, listener);
    }

    public static void collapse(Context context, View view, int targetHeight, int duration, Animator.AnimatorListener listener) {
        animateHeight(view, view.getHeight(), targetHeight, duration, listener);
    }

    private static void animateHeight(final View view, int from, int to, int duration, Animator.AnimatorListener listener) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The view must already have layout params, i.e. sit in a parent, before the first
                // frame.
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(lp);
            }
        });
        // A null listener is allowed and skipped.
        if (listener != null) animator.addListener(listener);
        animator.start();
    }
}
