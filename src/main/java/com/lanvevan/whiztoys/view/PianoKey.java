/*
 * Single piano key view that draws a key shape with square top corners and rounded bottom corners,
 * in either a normal or a pressed colour. Colours come from XML attributes or built-in defaults,
 * and the default size is 50 by 150 dp. A touch down fires a click at once; setPressedAnimation
 * shows the pressed colour and schedules its release on the main thread, replacing any release
 * still pending.
 */
package com.lanvevan.whiztoys.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanvevan.whiztoys.R;

public class PianoKey extends View {
    private static final String TAG = PianoKey.class.getSimpleName();

    // config
    private static final int DEFAULT_WIDTH = 50;
    private static final int DEFAULT_HEIGHT = 150;


    private static final int DEFAULT_KEY_COLOR = Color.WHITE;
    private static final int DEFAULT_KEY_PRESSED_COLOR = Color.parseColor("#f0f0f0");


    /**
     * Measured size in pixels, kept by onMeasure for onDraw.
     */
    private int width, height;
    private int keyColor;
    private int keyPressedColor;
    private Paint keyPaint;
    private RectF rect;

    /**
     * Own pressed flag, used in place of View's pressed state for drawing and changed only through
     * setPressed.
     */
    private boolean isPressed = false;

    private Handler handler;
    private Runnable pressedRunnable;


    public PianoKey(Context context) {
        super(context);
        init(null, 0);
    }

    public PianoKey(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public PianoKey(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Without attributes, both colours take the two default constants.
        if (attrs == null) {
            keyColor = DEFAULT_KEY_COLOR;
            keyPressedColor = DEFAULT_KEY_PRESSED_COLOR;
        } else {
            TypedArray a = getContext().obtainStyledAttributes(
                    attrs, R.styleable.PianoKey, defStyle, 0);

            keyColor = a.getColor(R.styleable.PianoKey_key_color, DEFAULT_KEY_COLOR);
            keyPressedColor = a.getColor(R.styleable.PianoKey_key_pressed_color, DEFAULT_KEY_PRESSED_COLOR);

            a.recycle();
        }

        rect = new RectF();
        keyPaint = new Paint();
        keyPaint.setAntiAlias(true);
        keyPaint.setColor(keyColor);

        handler = new Handler(Looper.getMainLooper());

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        width = measureDimension(dp2px(DEFAULT_WIDTH), widthMeasureSpec);
        height = measureDimension(dp2px(DEFAULT_HEIGHT), heightMeasureSpec);


        setMeasuredDimension(width, height);
    }


    /**
     * EXACTLY takes the parent's size, AT_MOST caps the default at it, and UNSPECIFIED keeps the
     * default; e.g. 150 dp at density 2 is 300 px, and AT_MOST 240 gives 240.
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

    protected int dp2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        keyPaint.setColor(isPressed ? keyPressedColor : keyColor);

        // Draw a rectangle with rounded corner
        int radius = width / 6;
        // The shape is inset by 1 dp on every side; the corner radius scales with width, so a key
        // 120 px wide gets 20 px corners.
        rect.set(dp2px(1.0f), dp2px(1.0f), width-dp2px(1.0f), height-dp2px(1.0f));
        canvas.drawRoundRect(rect, radius, radius, keyPaint);

        // Simulate right angle at top of rectangle
        rect.set(dp2px(1.0f), dp2px(1.0f), width-dp2px(1.0f), height/2);
        // Only the top half is overdrawn, so this works while the radius stays under half the
        // height; e.g. width 120 and height 300 give a radius of 20 against a limit of 150.
        canvas.drawRect(rect, keyPaint);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
    }

    @Override
    public boolean isPressed() {
        return isPressed;
    }

    @Override
    public void setPressed(boolean pressed) {
        // postInvalidate lets this be called from any thread; the redraw picks its colour from the
        // flag.
        isPressed = pressed;
        postInvalidate();
    }

    /**
     * Removing the earlier runnable first means repeated presses within the delay keep the key
     * down until delayMillis after the last call.
     */
    public void setPressedAnimation(int delayMillis) {
        setPressed(true);

        if (pressedRunnable != null) {
               handler.removeCallbacks(pressedRunnable);
        }

        handler.postDelayed(pressedRunnable=new Runnable() {
            @Override
            public void run() {
                setPressed(false);
            }
        }, delayMillis);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Clicks fire on touch down instead of on release; returning true keeps the later
                // events of the gesture coming to this view.
                performClick();

                return true;
        }

        return super.onTouchEvent(event);
    }


}
