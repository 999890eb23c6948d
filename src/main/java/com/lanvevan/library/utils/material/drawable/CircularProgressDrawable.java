/*
 * Draws a spinning arc in which the elapsed time alone fixes each frame. Rotation makes one turn
 * per 1600 ms, and the sweep rises from 20 to 270 degrees and falls back every 1200 ms. start
 * records the start time and schedules a runnable that invalidates and reschedules itself every 16
 * ms while running. stop clears the flag and unschedules the runnable. The arc fills the largest
 * square that fits the bounds.
 */
package com.lanvevan.library.utils.material.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Indeterminate circular progress: an arc that turns once every ROTATE_MS while its sweep grows
 * and shrinks once every SWEEP_MS.
 */
public class CircularProgressDrawable extends Drawable implements Animatable {
    private static final long FRAME_MS = 16;
    private static final long ROTATE_MS = 1600;
    private static final long SWEEP_MS = 1200;
    private static final float MIN_SWEEP = 20f;
    private static final float MAX_SWEEP = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private long startTime;
    private boolean running;

    /**
     * Frames are scheduled through the drawable's callback, normally the host view; with no
     * callback set nothing is scheduled and the arc stays still.
     */
    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            invalidateSelf();
            // The running flag is checked again, so a frame already queued when stop ran schedules
            // no further frame.
            if (running) scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
        }
    };

    public CircularProgressDrawable(float strokeSize, int strokeColor) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeSize);
        paint.setColor(strokeColor);
    }

    public void setStrokeColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        long t = SystemClock.uptimeMillis() - startTime;
        // At t = 2000 ms, 2000 % 1600 = 400, so the rotation is 400 * 360 / 1600 = 90 degrees.
        float rotation = (t % ROTATE_MS) * 360f / ROTATE_MS;
        float phase = (t % SWEEP_MS) / (float) SWEEP_MS;
        // Triangle wave 0..1..0 over one sweep period.
        float grow = phase < 0.5f ? phase * 2f : (1f - phase) * 2f;
        // At phase 0.25, grow is 0.5 and the sweep is 20 + 250 * 0.5 = 145 degrees; at phase 0.5
        // it reaches the full 270.
        float sweep = MIN_SWEEP + (MAX_SWEEP - MIN_SWEEP) * grow;
        // Half the stroke lies outside the path, so the oval is inset by it to keep the stroke
        // within the bounds; 100 x 60 bounds with a 10 px stroke give a 50 px circle centred in
        // them.
        float inset = paint.getStrokeWidth() / 2f;
        float size = Math.min(getBounds().width(), getBounds().height()) - 2 * inset;
        float left = getBounds().exactCenterX() - size / 2f;
        float top = getBounds().exactCenterY() - size / 2f;
        oval.set(left, top, left + size, top + size);
        // drawArc measures 0 degrees from the right, so subtracting 90 puts rotation 0 at the top.
        canvas.drawArc(oval, rotation - 90f, sweep, false, paint);
    }

    @Override
    public void start() {
        // A repeated start keeps the first start time, so the motion does not jump.
        if (running) return;
        running = true;
        startTime = SystemClock.uptimeMillis();
        scheduleSelf(updater, startTime + FRAME_MS);
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(updater);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The arc covers only part of the bounds, so the rest shows through.
        return PixelFormat.TRANSLUCENT;
    }
}
