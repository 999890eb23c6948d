/*
 * Draws a horizontal bar with a text label: a full-width background, a fill whose width is
 * progress/progressMax of the view, and, when the index is enabled, a second fill color for the
 * part beyond progressIndex. The constructors load settings from defaults or XML attributes, then
 * createPaint builds the paints from them. onMeasure stores viewWidth and viewHeight, and onDraw
 * sizes every shape from those, so drawing relies on a prior measure pass. Each setter stores its
 * value, updates the matching paint color where there is one, and calls invalidate to schedule a
 * redraw.
 */
package com.lanvevan.whiztoys.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanvevan.library.utils.log.JLog;
import com.lanvevan.whiztoys.R;

public class TUGResultView extends View {

    private static final String TAG = TUGResultView.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Kept for dp2px and attribute loading, which both read resources through it.
     */
    private Context context;

    /**
     * These are in dp and are converted to pixels in onMeasure; with density 2, the default size
     * becomes 500x100 px.
     */
    private static final int DEFAULT_WIDTH = 250;
    private static final int DEFAULT_HEIGHT = 50;

    private static final int DEFAULT_TEXT_SIZE = 13;
    private static final String DEFAULT_TEXT = "";
    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;

    /**
     * Progress is in the same units as progressMax, so 10 of 100 fills a tenth of the width.
     */
    private static final int DEFAULT_PROGRESS = 10;
    private static final int DEFAULT_PROGRESS_MAX = 100;
    private static final int DEFAULT_PROGRESS_COLOR = Color.argb(255, 246, 190, 126);
    private static final int DEFAULT_OVER_INDEX_PROGRESS_COLOR = Color.argb(255, 205, 153, 95);
    private static final int DEFAULT_PROGRESS_BACKGROUND_COLOR = Color.argb(255, 137, 136, 138);

    private static final boolean DEFAULT_INDEX_ENABLE = false;
    /**
     * Threshold in progress units; fill beyond it takes the over-index color when the index is
     * enabled.
     */
    private static final int DEFAULT_INDEX_PROGRESS = 50;

    /**
     * Both objects are created once and reused by every onDraw call rather than allocated per
     * frame.
     */
    private RectF roundRec;
    private Rect textBound;
    private Paint textPaint, progressPaint, progressBgPaint, overIndexProgressPaint;

    /**
     * Written by onMeasure and read by onDraw.
     */
    private int viewWidth, viewHeight;

    // text
    private int textColor;
    private int textSize;
    private String text;

    // progress
    private int progressColor;
    private int progressBgColor;
    private int progressMax;
    private int progress;

    private boolean isIndexEnable;
    private int overIndexProgressColor;
    private int progressIndex;

    public TUGResultView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TUGResultView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public TUGResultView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    /**
     * Used when the view is built in code, so every setting takes its default.
     */
    private void init() {

        textColor = DEFAULT_TEXT_COLOR;
        textSize = (int) dp2px(DEFAULT_TEXT_SIZE);
        text = DEFAULT_TEXT;
        progressColor = DEFAULT_PROGRESS_COLOR;
        progressBgColor = DEFAULT_PROGRESS_BACKGROUND_COLOR;
        progressMax = DEFAULT_PROGRESS_MAX;
        progress = DEFAULT_PROGRESS;
        isIndexEnable = DEFAULT_INDEX_ENABLE;
        overIndexProgressColor = DEFAULT_OVER_INDEX_PROGRESS_COLOR;
        progressIndex = DEFAULT_INDEX_PROGRESS;

        createPaint();
    }

    /**
     * Each attribute falls back to its default when absent; recycle sits in finally so the
     * TypedArray is released even if a read throws.
     */
    private void init(AttributeSet attrs) {

        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TUGResultView, 0, 0);
        try {
            textColor = attributes.getColor(R.styleable.TUGResultView_text_color, DEFAULT_TEXT_COLOR);
            textSize = attributes.getDimensionPixelSize(R.styleable.TUGResultView_text_size, (int) dp2px(DEFAULT_TEXT_SIZE));
            // getString gives null for a missing attribute, so it is replaced with the empty
            // default before text.length() runs in onDraw.
            text = attributes.getString(R.styleable.TUGResultView_text);
            if (text == null) {
                text = DEFAULT_TEXT;
            }
            progressColor = attributes.getColor(R.styleable.TUGResultView_progress_color, DEFAULT_PROGRESS_COLOR);
            progressBgColor = attributes.getColor(R.styleable.TUGResultView_progress_bg_color, DEFAULT_PROGRESS_BACKGROUND_COLOR);
            progressMax = attributes.getInt(R.styleable.TUGResultView_progress_max, DEFAULT_PROGRESS_MAX);
            progress = attributes.getInt(R.styleable.TUGResultView_progress, DEFAULT_PROGRESS);
            isIndexEnable = attributes.getBoolean(R.styleable.TUGResultView_progress_index_enable, DEFAULT_INDEX_ENABLE);
            overIndexProgressColor = attributes.getColor(R.styleable.TUGResultView_over_index_progress_color, DEFAULT_OVER_INDEX_PROGRESS_COLOR);
            progressIndex = attributes.getInt(R.styleable.TUGResultView_progress_index, DEFAULT_INDEX_PROGRESS);
        } finally {
            attributes.recycle();
        }

        createPaint();
    }

    /**
     * Must run after the fields are set, because each paint takes its color from them here; later
     * color changes go through the setters.
     */
    private void createPaint() {

        roundRec = new RectF();
        textBound = new Rect();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.FILL);

        overIndexProgressPaint = new Paint();
        overIndexProgressPaint.setAntiAlias(true);
        overIndexProgressPaint.setColor(overIndexProgressColor);
        overIndexProgressPaint.setStyle(Paint.Style.FILL);

        progressBgPaint = new Paint();
        progressBgPaint.setAntiAlias(true);
        progressBgPaint.setColor(progressBgColor);
        progressBgPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        viewWidth = measureDimension((int) dp2px(DEFAULT_WIDTH), widthMeasureSpec);
        viewHeight = measureDimension((int) dp2px(DEFAULT_HEIGHT), heightMeasureSpec);

        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * EXACTLY uses the given size, AT_MOST caps the default at it, and UNSPECIFIED uses the
     * default; for example, a 500 px default under AT_MOST 300 gives 300.
     */
    protected int measureDimension(int defaultSize, int measureSpec) {

        int result;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        } else {
            result = defaultSize;
        }

        return result;
    }

    /**
     * The +0.5 makes the callers' int cast round to nearest; at density 1.5, 13 dp gives 19.5 +
     * 0.5 = 20.
     */
    protected float dp2px(float dpValue) {

        final float scale = context.getResources().getDisplayMetrics().density;
        return dpValue * scale + 0.5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // This writes the clamp back to the field, so getProgress returns progressMax after a draw
        // if a larger value was set.
        if (progress > progressMax) progress = progressMax;

        roundRec.set(0, 0, viewWidth, viewHeight);
        // A zero corner radius makes a plain rectangle; the background is drawn first so the fills
        // cover it.
        canvas.drawRoundRect(roundRec, 0, 0, progressBgPaint);

        // With a width of 500, max 100 and progress 30, the fill is 5 * 30 = 150 px wide.
        int progressWidth = (int) (((float) viewWidth / (float) progressMax) * (float) progress);
        if (isIndexEnable) {
            // With the index at 50 and progress at 70 on a 500 px bar, 0 to 250 uses the normal
            // color and 250 to 350 uses the over-index color.
            if (progress > progressIndex) {

                int belowIndexProgressWidth = (int) (((float) viewWidth / (float) progressMax) * (float) progressIndex);
                roundRec.set(0, 0, belowIndexProgressWidth, viewHeight);
                canvas.drawRoundRect(roundRec, 0, 0, progressPaint);

                roundRec.set(belowIndexProgressWidth, 0, progressWidth, viewHeight);
                canvas.drawRoundRect(roundRec, 0, 0, overIndexProgressPaint);
            } else {
                roundRec.set(0, 0, progressWidth, viewHeight);
                canvas.drawRoundRect(roundRec, 0, 0, progressPaint);
            }
        } else {
            roundRec.set(0, 0, progressWidth, viewHeight);
            canvas.drawRoundRect(roundRec, 0, 0, progressPaint);
        }

        // Reapplied on every draw because setTextSize only stores the field.
        textPaint.setTextSize(textSize);
        textPaint.getTextBounds(text, 0, text.length(), textBound);

        // The label box is the text bounds plus 10 dp on each side; text is skipped unless the
        // view is at least twice that wide.
        int textPaddingGap = (int)dp2px(10);
        int textWidth = textBound.width() + (textPaddingGap * 2);
        int textHeight = textBound.height();
        JLog.d(true, TAG, "view height: " + viewHeight);
        JLog.d(true, TAG, "text width: " + textWidth + ", height: " + textHeight);

        // text is drawn only when the view is at least twice as wide as the padded text
        if (viewWidth >= textWidth * 2) {

            int x;
            // If the fill is narrower than the label box, the text starts 10 dp past the fill's
            // end on the background. Otherwise it is placed so it ends about 10 dp inside the
            // fill: with a 300 px fill, a 100 px box and 10 px padding, x = 300 - 90 = 210.
            if (progressWidth < textWidth) {
                x = (int)dp2px(10) + progressWidth;
            } else {
                x = progressWidth - (textWidth - (int)dp2px(10));
            }
            // text with center
            int y = (viewHeight - textHeight) / 2;
            JLog.d(true, TAG, "y position: " + y);
            // drawText takes a baseline, so adding textHeight to the top offset puts the baseline
            // at the bottom of the centered bounds box.
            canvas.drawText(text, x, y + textHeight, textPaint);
        }
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * The paint's size is updated only at the next onDraw.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    public String getText() {
        return text;
    }

    /**
     * Only a redraw is requested, because the measured size never depends on the text.
     */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public int getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        progressPaint.setColor(progressColor);
        invalidate();
    }

    public int getProgressBgColor() {
        return progressBgColor;
    }

    public void setProgressBgColor(int progressBgColor) {
        this.progressBgColor = progressBgColor;
        progressBgPaint.setColor(progressBgColor);
        invalidate();
    }

    public int getOverIndexProgressColor() {
        return overIndexProgressColor;
    }

    public void setOverIndexProgressColor(int overIndexProgressColor) {
        this.overIndexProgressColor = overIndexProgressColor;
        overIndexProgressPaint.setColor(overIndexProgressColor);
        invalidate();
    }

    public int getProgressMax() {
        return progressMax;
    }

    /**
     * Nothing is clamped here; onDraw clamps progress against the new maximum.
     */
    public void setProgressMax(int progressMax) {
        this.progressMax = progressMax;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * A value above progressMax is cut down to it, and stored that way, at the next draw.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgressIndex() {
        return progressIndex;
    }

    /**
     * Compared against progress only when the index is enabled.
     */
    public void setProgressIndex(int progressIndex) {
        this.progressIndex = progressIndex;
        invalidate();
    }

    public boolean isIndexEnable() {
        return isIndexEnable;
    }

    public void setIndexEnable(boolean indexEnable) {
        isIndexEnable = indexEnable;
        invalidate();
    }
}
