/*
 * Custom view that sizes itself to a 100 by 100 dp default within its parent's measure constraints
 * and draws a ground image along its bottom edge. onMeasure stores the chosen size in viewWidth
 * and viewHeight, and onDraw later uses them to place the image, so drawing depends on a measure
 * pass having run first; when the view is wider than tall, nothing is drawn.
 */
package com.lanvevan.whiztoys.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanvevan.whiztoys.R;

public class CockroachCatchView extends View {
    private static final String TAG = CockroachCatchView.class.getSimpleName();
    private static final boolean DEBUG = false;

    private static final int DEFAULT_HEIGHT = 100;
    private static final int DEFAULT_WIDTH = 100;

    /**
     * Last measured size in pixels, written by onMeasure and read by drawGround.
     */
    private int viewHeight;
    private int viewWidth;

    private Drawable groundDrawable;

    private Context context;

    public CockroachCatchView(Context context) {
        super(context);

        this.context = context;
        init();
    }

    public CockroachCatchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        init();
    }

    public CockroachCatchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        init();
    }

    /**
     * Loads the ground image once; each constructor calls this after storing the context.
     */
    private void init() {
        groundDrawable = context.getDrawable(R.drawable.img_ground);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        viewWidth = measureDimension(dp2px(DEFAULT_WIDTH), widthMeasureSpec);
        viewHeight = measureDimension(dp2px(DEFAULT_HEIGHT), heightMeasureSpec);

        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * EXACTLY takes the parent's size, AT_MOST caps the default at it, and UNSPECIFIED keeps the
     * default; e.g. a default of 300 px under AT_MOST 250 gives 250.
     */
    protected int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }

        return result;
    }

    /**
     * Rounds to the nearest pixel: 100 dp at density 2.625 gives 262.5 + 0.5, cast to 263.
     */
    protected int dp2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawGround(canvas);
    }

    private void drawGround(Canvas canvas) {
        // The image's width-to-height ratio lets it span the full view width at the height that
        // width implies.
        float ratio = (float)groundDrawable.getIntrinsicWidth() / groundDrawable.getIntrinsicHeight();

        int left, top, right, bottom;

        if (viewWidth > viewHeight) {
            // Landscape!
            return;
        } else {
            right = viewWidth;
            bottom = viewHeight;
            left = 0;
            // Anchors the image to the bottom with height width / ratio; e.g. a 400 by 800 view
            // with a 2:1 image gives top = 800 - 200 = 600.
            top = viewHeight - (int)(viewWidth/ratio);
        }


        groundDrawable.setBounds(left, top, right, bottom);
        groundDrawable.draw(canvas);
    }
}
