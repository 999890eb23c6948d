/*
 * Draws a horizontal ladder of two striped rails joined by vertical rungs, and places fourteen
 * numbered left and right footprints along it for a stepping game. On each onDraw, drawLine first
 * derives the segment width and row height from the measured size; the calculate methods then fit
 * each footprint into its cell and store the result in footPrintMap, keyed by step number.
 * drawFootPrint and drawStar read that map back. Callers change the game level, walking direction
 * or per-step status, and each setter invalidates so the next draw recomputes positions and
 * redraws.
 */
package com.lanvevan.whiztoys.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanvevan.library.utils.log.JLog;
import com.lanvevan.whiztoys.R;

import java.util.HashMap;
import java.util.Map;

public class LadderView extends View {
    private final static String TAG = LadderView.class.getSimpleName();
    private final static boolean DEBUG = true;

    private final static int LINE_GREEN_COLOR = Color.parseColor("#76ca8b");
    private final static int LINE_RED_COLOR = Color.parseColor("#e63535");
    private final static int LINE_BLUE_COLOR = Color.parseColor("#3ba0d2");
    private final static int LINE_YELLOW_COLOR = Color.parseColor("#ffd500");
    private final static int LINE_DARK_BLUE_COLOR = Color.parseColor("#326cbe");

    private final static int DEFAULT_FOOT_COLOR = Color.parseColor("#c6c8c7");
    private final static int DEFAULT_FOOT_PRESSED_COLOR = Color.parseColor("#a0a0a0");
    private final static int DEFAULT_TEXT_COLOR = Color.parseColor("#303030");
    private final static int DEFAULT_SUCCESS_COLOR = Color.parseColor("#6AA88C");
    private final static int DEFAULT_FAILURE_COLOR = Color.parseColor("#BD6656");
    /**
     * Default size in dp, used by onMeasure when the parent does not fix the size; converted to
     * pixels with dp2px.
     */
    private final static int DEFAULT_HEIGHT = 100;
    private final static int DEFAULT_WIDTH = 250;
    private final static float DEFAULT_LINE_WIDTH = 5f;
    /**
     * Gap in dp kept on every side of a footprint inside its cell; half of it is also added to the
     * result circle radius.
     */
    private final static float DEFAULT_FOOT_PRINT_PADDING = 10f;
    /**
     * Ordinal of GameLevel.LEVEL_1, so a view with no XML level starts with every footprint
     * between the rails.
     */
    private final static int DEFAULT_GAME_LEVEL = 0;
    private final static float DEFAULT_TEXT_SIZE = 13f;
    private final static boolean DEFAULT_IS_REVERSED = false;

    /**
     * Stored in gameLevel as its ordinal. At LEVEL_1 every footprint sits between the rails. Any
     * other level moves three right-foot (forward) or left-foot (reversed) steps below the lower
     * rail. LEVEL_3 also draws stars.
     */
    public enum GameLevel {
        LEVEL_1,
        LEVEL_2,
        LEVEL_3
    }

    /**
     * Stored in FootPrint.status as its ordinal, and drawFootPrint tests status <
     * SUCCESS.ordinal() to tell foot images from result circles. NORMAL and PRESSED must therefore
     * stay ahead of SUCCESS and WRONG in this order.
     */
    public enum FootPrintStatus {
        NORMAL,
        PRESSED,
        SUCCESS,
        WRONG
    }

    private Context context;

    /**
     * Pixel value of the footprint padding, from XML or DEFAULT_FOOT_PRINT_PADDING.
     */
    private int footPrintPadding;

    /**
     * Set in onMeasure and read by drawLine to split the view into segments and rows.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * ladder line
     */
    private Paint linePaint;
    private RectF lineRect;
    /**
     * Horizontal length of one rail segment, which is also the width of one footprint column:
     * viewWidth / 8.
     */
    private int lineHeight;
    /**
     * Height of each of the four horizontal bands left after the two rails are removed from the
     * view height. Footprint rows are one band tall.
     */
    private int verticalEmptySize;
    private int lineWidth;

    /**
     * game level
     */
    private int gameLevel;

    /**
     * text
     */
    private Paint textPaint;
    /**
     * Scratch rectangle reused by every calculate method to measure the label text.
     */
    private Rect textBound;
    private int textColor;
    private int textSize;
    private Drawable starDrawable;

    /**
     * Drawables
     */
    private Drawable forwardLeftFootDrawable;
    private Drawable forwardRightFootDrawable;
    private Drawable backwardLeftFootDrawable;
    private Drawable backwardRightFootDrawable;

    private Drawable forwardLeftFootPressedDrawable;
    private Drawable forwardRightFootPressedDrawable;
    private Drawable backwardLeftFootPressedDrawable;
    private Drawable backwardRightFootPressedDrawable;

    private Drawable successDrawable;
    private Drawable failureDrawable;

    /**
     * direction of those foot prints
     */
    private boolean isReversed;

    /**
     * foot prints
     */
    private Map<Integer, FootPrint> footPrintMap;

    /**
     * pressed paint
     */
    private Paint pressedPaint;
    private RectF pressedRect;

    /**
     * Code-only construction: every setting comes from the DEFAULT_ constants.
     */
    public LadderView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Inflation from XML: lineWidth, padding, text style, direction and game level may be
     * overridden by LadderView attributes.
     */
    public LadderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public LadderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    /**
     * Converts the dp defaults to pixels before createPaint, because createPaint applies textColor
     * and textSize to the text paint.
     */
    private void init() {
        lineWidth = dp2px(DEFAULT_LINE_WIDTH);
        footPrintPadding = dp2px(DEFAULT_FOOT_PRINT_PADDING);
        textSize = dp2px(DEFAULT_TEXT_SIZE);
        textColor = DEFAULT_TEXT_COLOR;
        isReversed = DEFAULT_IS_REVERSED;
        gameLevel = DEFAULT_GAME_LEVEL;
        createPaint();
    }

    private void init(AttributeSet attrs) {
        // No default style attribute or resource is passed, so only values set directly in the
        // layout or theme override the defaults.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LadderView, 0, 0);
        try {
            lineWidth = a.getDimensionPixelSize(R.styleable.LadderView_ladder_line_width, dp2px(DEFAULT_LINE_WIDTH));
            footPrintPadding = a.getDimensionPixelSize(R.styleable.LadderView_ladder_foot_print_padding, dp2px(DEFAULT_FOOT_PRINT_PADDING));
            textSize = a.getDimensionPixelSize(R.styleable.LadderView_ladder_text_size, dp2px(DEFAULT_TEXT_SIZE));
            textColor = a.getColor(R.styleable.LadderView_ladder_text_color, DEFAULT_TEXT_COLOR);
            isReversed = a.getBoolean(R.styleable.LadderView_ladder_reversed, DEFAULT_IS_REVERSED);
            gameLevel = a.getInt(R.styleable.LadderView_ladder_game_level, DEFAULT_GAME_LEVEL);
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            a.recycle();
        }
        createPaint();
    }

    /**
     * Allocates the paints, the footprint map and every drawable. It must run before any FootPrint
     * is built, since FootPrint.calculatePressedImageSize reads the success and failure drawables.
     */
    private void createPaint() {
        footPrintMap = new HashMap<>();
        lineRect = new RectF();
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        pressedRect = new RectF();
        pressedPaint = new Paint();
        pressedPaint.setAntiAlias(true);
        pressedPaint.setStyle(Paint.Style.FILL);

        forwardLeftFootDrawable = context.getDrawable(R.drawable.ic_foot_left_horizontal_forward);
        forwardRightFootDrawable = context.getDrawable(R.drawable.ic_foot_right_horizontal_forward);
        backwardLeftFootDrawable = context.getDrawable(R.drawable.ic_foot_left_horizontal_backward);
        backwardRightFootDrawable = context.getDrawable(R.drawable.ic_foot_right_horizontal_backward);

        forwardLeftFootPressedDrawable = context.getDrawable(R.drawable.ic_foot_left_pressed_horizontal_forward);
        forwardRightFootPressedDrawable = context.getDrawable(R.drawable.ic_foot_right_pressed_horizontal_forward);
        backwardLeftFootPressedDrawable = context.getDrawable(R.drawable.ic_foot_left_pressed_horizontal_backward);
        backwardRightFootPressedDrawable = context.getDrawable(R.drawable.ic_foot_right_pressed_horizontal_backward);

        successDrawable = context.getDrawable(R.drawable.ic_check);
        failureDrawable = context.getDrawable(R.drawable.ic_cross);
        starDrawable = context.getDrawable(R.drawable.ic_star);

        textBound = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact size from the parent, the view asks for 250 x 100 dp, capped by any
        // AT_MOST limit.
        viewWidth = measureDimension(dp2px(DEFAULT_WIDTH), widthMeasureSpec);
        viewHeight = measureDimension(dp2px(DEFAULT_HEIGHT), heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * EXACTLY returns the parent's size. AT_MOST returns the smaller of default and limit.
     * UNSPECIFIED returns the default. Example: default 500 px with AT_MOST 300 gives 300.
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
     * Rounds to the nearest pixel by adding 0.5 before truncating. Example: 5 dp at density 2.75
     * is 13.75 + 0.5 = 14.25, giving 14 px.
     */
    protected int dp2px(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Recomputes every footprint position on each frame, so size, level and direction changes take
     * effect on the next invalidate without extra bookkeeping.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Must run first: it sets lineHeight and verticalEmptySize, which all calculate methods
        // depend on.
        drawLine(canvas);
        // Forward mode fills columns 0 to 6 left to right. Reversed mode fills columns 7 down to
        // 1. Both use the same keys 1 to 14, so existing map entries are resized rather than
        // duplicated.
        if (!isReversed) {
            calculateForwardLeftFootPrint();
            calculateForwardRightFootPrint();
        } else {
            calculateBackwardRightFootPrint();
            calculateBackwardLeftFootPrint();
        }
        drawFootPrint(canvas);
        // Drawn after the footprints so the stars sit on top of them. The level check uses the
        // ordinal 2, that is LEVEL_3.
        if (gameLevel == 2) {
            drawStar(canvas);
        }
    }

    /**
     * Example: an 800 x 300 px view with lineWidth 10 gives segments 100 wide and bands 70 tall.
     * The upper rail covers y 70 to 80, the lower rail y 220 to 230, and rungs span y 70 to 230 at
     * x 100, 300, 500 and 700.
     */
    private void drawLine(Canvas canvas) {
        // Integer division, so up to seven pixels at the right edge may stay uncovered by the
        // rails.
        lineHeight = viewWidth / 8;
        // Subtracts both rail thicknesses, then splits the rest into four bands: one above the
        // upper rail, two between the rails, one below the lower rail.
        verticalEmptySize = (viewHeight - lineWidth * 2) / 4;
        JLog.d(DEBUG, TAG, "vertical empty size: " + verticalEmptySize);

        /**
         * upper green..yellow line
         */
        int color;
        // The upper rail starts one band down from the top of the view.
        int leftYPos = verticalEmptySize;
        for (int i = 0; i < 8; i++) {
            if (i % 2 == 0) {
                color = LINE_GREEN_COLOR;
            } else {
                color = LINE_YELLOW_COLOR;
            }
            int xPos = lineHeight * i;
            linePaint.setColor(color);
            lineRect.set(xPos, leftYPos, lineHeight + xPos, lineWidth + leftYPos);
            canvas.drawRect(lineRect, linePaint);
        }

        /**
         * lower blue..red line
         */
        int rightYPos = verticalEmptySize * 3 + lineWidth;
        // The lower rail starts after the upper band, the two middle bands and the upper rail: 3 *
        // verticalEmptySize + lineWidth.
        for (int i = 0; i < 8; i++) {
            if (i % 2 == 0) {
                color = LINE_BLUE_COLOR;
            } else {
                color = LINE_RED_COLOR;
            }
            int xPos = lineHeight * i;
            linePaint.setColor(color);
            lineRect.set(xPos, rightYPos, lineHeight + xPos, lineWidth + rightYPos);
            canvas.drawRect(lineRect, linePaint);
        }

        /**
         * dark blue vertical rungs between both lines
         */
        for (int i = 0; i < 4; i++) {
            // Rungs sit at odd segment boundaries (1, 3, 5, 7 times lineHeight), one rung per pair
            // of segments.
            int xPos = lineHeight + (i * 2 * lineHeight);
            linePaint.setColor(LINE_DARK_BLUE_COLOR);
            // Runs from the top of the upper rail to the bottom of the lower rail, so each rung
            // overlaps both rails.
            lineRect.set(xPos, leftYPos, lineWidth + xPos, lineWidth + rightYPos);
            canvas.drawRect(lineRect, linePaint);
        }
    }

    // calculate forward left foot prints
    private void calculateForwardLeftFootPrint() {
        // Width-to-height ratio of the foot image, used to fit it inside its cell without
        // distortion.
        int originalImageWidth = forwardLeftFootDrawable.getIntrinsicWidth();
        int originalImageHeight = forwardLeftFootDrawable.getIntrinsicHeight();
        float scale = (float) originalImageWidth / originalImageHeight;
        JLog.d(DEBUG, TAG, "size: (" + originalImageWidth + ", " + originalImageHeight + "), left image scale: " + scale);

        for (int i = 0; i < 7; i++) {
            // Left feet get even keys 2, 4, … 14 in columns 0 to 6, so walking order alternates
            // with the odd right-foot keys.
            int number = (i + 1) * 2;
            String numberStr;
            // The first two steps (keys 1 and 2) carry no label. Every later key shows number − 2,
            // so key 14 shows "12".
            if ((number - 2) <= 0) {
                numberStr = "";
            } else {
                numberStr = String.valueOf(number - 2);
            }
            JLog.d(DEBUG, TAG, "foot print vertical empty size: " + verticalEmptySize);
            int xPos = i * lineHeight;
            // Left feet in forward mode use the upper middle band, just below the upper rail.
            int yPos = verticalEmptySize + lineWidth;
            int imageLeft = xPos + footPrintPadding;
            int imageTop = yPos + footPrintPadding;
            int imageRight = xPos + lineHeight - footPrintPadding;
            int imageBottom = yPos + verticalEmptySize - footPrintPadding;
            int width = imageRight - imageLeft;
            int height = imageBottom - imageTop;
            // The cell is shrunk along its longer side to the image ratio and centred on that
            // axis. Example: a 100 x 70 cell with padding 10 gives 80 x 50; with ratio 0.5, width
            // becomes 25 and left moves in by 27.
            if (width <= height) {
                height = (int) (width / scale);
                imageTop += (imageBottom - imageTop - height) / 2;
                imageBottom = imageTop + height;
            } else {
                width = (int) (height * scale);
                imageLeft += (imageRight - imageLeft - width) / 2;
                imageRight = imageLeft + width;
            }
            textPaint.getTextBounds(numberStr, 0, numberStr.length(), textBound);
            // Centres the label horizontally. textY is a baseline placed about half the spare
            // height above the image bottom, so the text sits near the vertical centre.
            int textX = imageLeft + (width - textBound.width()) / 2;
            int textY = imageBottom - (height - textBound.height()) / 2;
            // Entries are created on the first draw and only resized afterwards, so their status
            // and label survive later layout passes.
            if (footPrintMap.containsKey(number)) {
                FootPrint footPrint = footPrintMap.get(number);
                footPrint.setSize(imageLeft, imageTop, imageRight, imageBottom, textX, textY);
            } else {
                FootPrint footPrint = new FootPrint(imageLeft, imageTop, imageRight, imageBottom, textX, textY, numberStr, FootPrintStatus.NORMAL.ordinal());
                footPrintMap.put(number, footPrint);
            }
        }
    }

    // calculate backward right foot prints
    private void calculateBackwardRightFootPrint() {
        // Right feet when walking backward: keys 1, 3, … 13 run from column 7 down to column 1, in
        // the upper middle band.
        int originalImageWidth = backwardLeftFootDrawable.getIntrinsicWidth();
        int originalImageHeight = backwardLeftFootDrawable.getIntrinsicHeight();
        float scale = (float) originalImageWidth / originalImageHeight;
        JLog.d(DEBUG, TAG, "size: (" + originalImageWidth + ", " + originalImageHeight + "), left image scale: " + scale);

        for (int i = 7; i > 0; i--) {
            // Example: i = 7 gives key 1 in the rightmost used column; i = 1 gives key 13.
            int number = ((7 - i) * 2) + 1;
            String numberStr;
            if ((number - 2) <= 0) {
                numberStr = "";
            } else {
                numberStr = String.valueOf(number - 2);
            }
            JLog.d(DEBUG, TAG, "foot print vertical empty size: " + verticalEmptySize);
            int xPos = i * lineHeight;
            int yPos = verticalEmptySize + lineWidth;
            int imageLeft = xPos + footPrintPadding;
            int imageTop = yPos + footPrintPadding;
            int imageRight = xPos + lineHeight - footPrintPadding;
            int imageBottom = yPos + verticalEmptySize - footPrintPadding;
            int width = imageRight - imageLeft;
            int height = imageBottom - imageTop;
            if (width <= height) {
                height = (int) (width / scale);
                imageTop += (imageBottom - imageTop - height) / 2;
                imageBottom = imageTop + height;
            } else {
                width = (int) (height * scale);
                imageLeft += (imageRight - imageLeft - width) / 2;
                imageRight = imageLeft + width;
            }
            textPaint.getTextBounds(numberStr, 0, numberStr.length(), textBound);
            int textX = imageLeft + (width - textBound.width()) / 2;
            int textY = imageBottom - (height - textBound.height()) / 2;
            if (footPrintMap.containsKey(number)) {
                FootPrint footPrint = footPrintMap.get(number);
                footPrint.setSize(imageLeft, imageTop, imageRight, imageBottom, textX, textY);
            } else {
                FootPrint footPrint = new FootPrint(imageLeft, imageTop, imageRight, imageBottom, textX, textY, numberStr, FootPrintStatus.NORMAL.ordinal());
                footPrintMap.put(number, footPrint);
            }
        }
    }

    /**
     * Right feet when walking forward: keys 1, 3, … 13 in columns 0 to 6.
     */
    private void calculateForwardRightFootPrint() {
        int originalImageWidth = forwardRightFootDrawable.getIntrinsicWidth();
        int originalImageHeight = forwardRightFootDrawable.getIntrinsicHeight();
        float scale = (float) originalImageWidth / originalImageHeight;
        JLog.d(DEBUG, TAG, "size: (" + originalImageWidth + ", " + originalImageHeight + "), left image scale: " + scale);

        for (int i = 0; i < 7; i++) {
            int number = (i * 2) + 1;
            String numberStr;
            if ((number - 2) <= 0) {
                numberStr = "";
            } else {
                numberStr = String.valueOf(number - 2);
            }
            JLog.d(DEBUG, TAG, "foot print vertical empty size: " + verticalEmptySize);
            int xPos = i * lineHeight;
            int yPos;
            // At LEVEL_1 all right feet sit in the lower middle band, just above the lower rail.
            if (gameLevel == 0) {
                yPos = (verticalEmptySize * 2) + lineWidth;
            } else {
                // At higher levels, keys 3, 7 and 11 (labels 1, 5, 9) move to the band below the
                // lower rail, one band further down and past the rail's thickness.
                if (number == 3 || number == 7 || number == 11) {
                    yPos = (verticalEmptySize * 3) + (lineWidth * 2);
                } else {
                    yPos = (verticalEmptySize * 2) + lineWidth;
                }
            }
            int imageLeft = xPos + footPrintPadding;
            int imageTop = yPos + footPrintPadding;
            int imageRight = xPos + lineHeight - footPrintPadding;
            int imageBottom = yPos + verticalEmptySize - footPrintPadding;
            int width = imageRight - imageLeft;
            int height = imageBottom - imageTop;
            if (width <= height) {
                height = (int) (width / scale);
                imageTop += (imageBottom - imageTop - height) / 2;
                imageBottom = imageTop + height;
            } else {
                width = (int) (height * scale);
                imageLeft += (imageRight - imageLeft - width) / 2;
                imageRight = imageLeft + width;
            }
            textPaint.getTextBounds(numberStr, 0, numberStr.length(), textBound);
            int textX = imageLeft + (width - textBound.width()) / 2;
            int textY = imageBottom - (height - textBound.height()) / 2;
            if (footPrintMap.containsKey(number)) {
                FootPrint footPrint = footPrintMap.get(number);
                footPrint.setSize(imageLeft, imageTop, imageRight, imageBottom, textX, textY);
            } else {
                FootPrint footPrint = new FootPrint(imageLeft, imageTop, imageRight, imageBottom, textX, textY, numberStr, FootPrintStatus.NORMAL.ordinal());
                footPrintMap.put(number, footPrint);
            }
        }
    }

    /**
     * Left feet when walking backward: keys 2, 4, … 14 run from column 7 down to column 1, in the
     * lower middle band.
     */
    private void calculateBackwardLeftFootPrint() {
        int originalImageWidth = backwardLeftFootDrawable.getIntrinsicWidth();
        int originalImageHeight = forwardLeftFootDrawable.getIntrinsicHeight();
        float scale = (float) originalImageWidth / originalImageHeight;
        JLog.d(DEBUG, TAG, "size: (" + originalImageWidth + ", " + originalImageHeight + "), left image scale: " + scale);

        for (int i = 7; i > 0; i--) {
            // Example: i = 7 gives key 2; i = 1 gives key 14.
            int number = (2 * (7 - i + 1));
            String numberStr;
            if ((number - 2) <= 0) {
                numberStr = "";
            } else {
                numberStr = String.valueOf(number - 2);
            }
            JLog.d(DEBUG, TAG, "foot print vertical empty size: " + verticalEmptySize);
            int xPos = i * lineHeight;
            int yPos;
            if (gameLevel == 0) {
                yPos = (verticalEmptySize * 2) + lineWidth;
            } else {
                // At higher levels, keys 6, 10 and 14 (labels 4, 8, 12) move below the lower rail,
                // mirroring keys 3, 7 and 11 in forward mode.
                if (number == 6 || number == 10 || number == 14) {
                    yPos = (verticalEmptySize * 3) + (lineWidth * 2);
                } else {
                    yPos = (verticalEmptySize * 2) + lineWidth;
                }
            }
            int imageLeft = xPos + footPrintPadding;
            int imageTop = yPos + footPrintPadding;
            int imageRight = xPos + lineHeight - footPrintPadding;
            int imageBottom = yPos + verticalEmptySize - footPrintPadding;
            int width = imageRight - imageLeft;
            int height = imageBottom - imageTop;
            if (width <= height) {
                height = (int) (width / scale);
                imageTop += (imageBottom - imageTop - height) / 2;
                imageBottom = imageTop + height;
            } else {
                width = (int) (height * scale);
                imageLeft += (imageRight - imageLeft - width) / 2;
                imageRight = imageLeft + width;
            }
            textPaint.getTextBounds(numberStr, 0, numberStr.length(), textBound);
            int textX = imageLeft + (width - textBound.width()) / 2;
            int textY = imageBottom - (height - textBound.height()) / 2;
            if (footPrintMap.containsKey(number)) {
                FootPrint footPrint = footPrintMap.get(number);
                footPrint.setSize(imageLeft, imageTop, imageRight, imageBottom, textX, textY);
            } else {
                FootPrint footPrint = new FootPrint(imageLeft, imageTop, imageRight, imageBottom, textX, textY, numberStr, FootPrintStatus.NORMAL.ordinal());
                footPrintMap.put(number, footPrint);
            }
        }
    }

    /**
     * Draws only entries already in the map, so it depends on the calculate methods having run
     * earlier in the same onDraw.
     */
    private void drawFootPrint(Canvas canvas) {
        for (Integer number : footPrintMap.keySet()) {
            FootPrint footPrint = footPrintMap.get(number);
            // NORMAL and PRESSED draw a foot image with its label. SUCCESS and WRONG replace the
            // image with a coloured circle and an icon.
            if (footPrint.status < FootPrintStatus.SUCCESS.ordinal()) {
                JLog.d(DEBUG, TAG, "position: " + number + ", status: " + footPrint.status);
                Drawable drawable;
                if (!isReversed) {
                    // Even keys are left feet and odd keys are right feet in both directions. The
                    // direction only picks the forward or backward image set.
                    if (number % 2 == 0) {
                        if (footPrint.status == FootPrintStatus.NORMAL.ordinal()) {
                            drawable = forwardLeftFootDrawable;
                        } else {
                            drawable = forwardLeftFootPressedDrawable;
                        }
                    } else {
                        if (footPrint.status == FootPrintStatus.NORMAL.ordinal()) {
                            drawable = forwardRightFootDrawable;
                        } else {
                            drawable = forwardRightFootPressedDrawable;
                        }
                    }
                } else {
                    if (number % 2 == 0) {
                        if (footPrint.status == FootPrintStatus.NORMAL.ordinal()) {
                            drawable = backwardLeftFootDrawable;
                        } else {
                            drawable = backwardLeftFootPressedDrawable;
                        }
                    } else {
                        if (footPrint.status == FootPrintStatus.NORMAL.ordinal()) {
                            drawable = backwardRightFootDrawable;
                        } else {
                            drawable = backwardRightFootPressedDrawable;
                        }
                    }
                }
                // Bounds are set just before each draw because the same Drawable instance is
                // shared by all footprints of that kind.
                drawable.setBounds(footPrint.imageLeft, footPrint.imageTop, footPrint.imageRight, footPrint.imageBottom);
                drawable.draw(canvas);
                canvas.drawText(footPrint.number, footPrint.textX, footPrint.textY, textPaint);
            } else {
                // Circle centre, radius and icon bounds were precomputed by
                // FootPrint.calculatePressedImageSize whenever the footprint was sized.
                if (footPrint.status == FootPrintStatus.SUCCESS.ordinal()) {
                    pressedPaint.setColor(DEFAULT_SUCCESS_COLOR);
                    canvas.drawCircle(footPrint.pressedX, footPrint.pressedY, footPrint.pressedRadius, pressedPaint);
                    successDrawable.setBounds(footPrint.successLeft, footPrint.successTop, footPrint.successRight, footPrint.successBottom);
                    successDrawable.draw(canvas);
                } else if (footPrint.status == FootPrintStatus.WRONG.ordinal()) {
                    pressedPaint.setColor(DEFAULT_FAILURE_COLOR);
                    canvas.drawCircle(footPrint.pressedX, footPrint.pressedY, footPrint.pressedRadius, pressedPaint);
                    failureDrawable.setBounds(footPrint.failureLeft, footPrint.failureTop, footPrint.failureRight, footPrint.failureBottom);
                    failureDrawable.draw(canvas);
                }
            }

        }
    }

    /**
     * Places a star on three fixed footprints, scaled to half the footprint height and aligned
     * with its bottom edge.
     */
    private void drawStar(Canvas canvas) {
        float scale = (float) starDrawable.getIntrinsicWidth() / starDrawable.getIntrinsicHeight();
        int[] footPrintNumbers;
        if (!isReversed) {
            // Forward stars go on right-foot keys 5, 9 and 13; reversed stars go on left-foot keys
            // 4, 8 and 12. All of these exist once the calculate methods have run.
            footPrintNumbers = new int[]{5, 9, 13};
        } else {
            footPrintNumbers = new int[]{4, 8, 12};
        }
        for (int number : footPrintNumbers) {
            FootPrint footPrint = footPrintMap.get(number);
            int footPrintHeight = footPrint.imageBottom - footPrint.imageTop;
            // Example: a 50 px tall footprint gets a 25 px star; with ratio 1.2, the star is 30 px
            // wide.
            int imageHeight = footPrintHeight / 2;
            int imageWidth = (int) (imageHeight * scale);
            int top, left, right, bottom;
            top = footPrint.imageBottom - imageHeight;
            bottom = footPrint.imageBottom;
            // Forward stars hug the footprint's right edge and reversed stars its left edge.
            if (!isReversed) {
                left = footPrint.imageRight - imageWidth;
            } else {
                left = footPrint.imageLeft;
            }
            if (!isReversed) {
                right = footPrint.imageRight;
            } else {
                right = left + imageWidth;
            }
            starDrawable.setBounds(left, top, right, bottom);
            starDrawable.draw(canvas);
        }
    }

    /**
     * Only the stored ordinal changes here; rows are recomputed in the next onDraw that invalidate
     * triggers.
     */
    public void setGameLevel(GameLevel level) {
        gameLevel = level.ordinal();
        invalidate();
    }

    /**
     * Maps the stored int back through GameLevel.values(), so an XML level outside 0 to 2 makes
     * this throw ArrayIndexOutOfBoundsException.
     */
    public GameLevel getGameLevel() {
        return GameLevel.values()[gameLevel];
    }

    /**
     * position is a map key from 1 to 14, not the label shown. Before the first draw, or for any
     * other key, the lookup gives null; the exception is caught and printed, and nothing changes.
     */
    public void setFootPrintStatus(int position, FootPrintStatus status) {
        try {
            footPrintMap.get(position).setStatus(status.ordinal());
            invalidate();
            JLog.d(DEBUG, TAG, "setFootPrintStatus -> pos: " + position + ", status: " + status.ordinal());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The position must be a key already created by a draw pass; otherwise the lookup gives null
     * and this throws.
     */
    public FootPrintStatus getFootPrintStatus(int position) {
        return FootPrintStatus.values()[footPrintMap.get(position).status];
    }

    /**
     * Resets every status to NORMAL, because the same keys now mark footprints in different cells.
     * New positions are computed in the next onDraw.
     */
    public void setReverse(boolean isReversed) {
        this.isReversed = isReversed;
        for (Integer position : footPrintMap.keySet()) {
            footPrintMap.get(position).setStatus(FootPrintStatus.NORMAL.ordinal());
        }
        invalidate();
    }

    public boolean isReversed() {
        return isReversed;
    }

    /**
     * foot print, where use numbers to display.
     */
    private class FootPrint {
        /**
         * Fitted image bounds in view pixels, overwritten on every draw by setSize.
         */
        private int imageLeft;
        private int imageTop;
        private int imageRight;
        private int imageBottom;

        private int textX;
        private int textY;

        /**
         * Centre and radius of the result circle drawn for SUCCESS and WRONG.
         */
        private int pressedX;
        private int pressedY;
        private int pressedRadius;

        private int successLeft;
        private int successTop;
        private int successRight;
        private int successBottom;

        private int failureLeft;
        private int failureTop;
        private int failureRight;
        private int failureBottom;

        /**
         * number is the label text (empty for keys 1 and 2). status holds a FootPrintStatus
         * ordinal.
         */
        private String number;
        private int status;

        /**
         * Derives the result circle and icon bounds right away, so the footprint can be drawn in
         * any status once it exists.
         */
        FootPrint(int imageLeft, int imageTop, int imageRight, int imageBottom,
                  int textX, int textY, String number, int status) {
            this.imageLeft = imageLeft;
            this.imageTop = imageTop;
            this.imageRight = imageRight;
            this.imageBottom = imageBottom;
            this.textX = textX;
            this.textY = textY;
            this.number = number;
            this.status = status;
            calculatePressedImageSize();
        }

        /**
         * Keeps the label and status and recomputes the derived circle and icon bounds from the
         * new image bounds.
         */
        void setSize(int imageLeft, int imageTop, int imageRight, int imageBottom,
                     int textX, int textY) {
            this.imageLeft = imageLeft;
            this.imageTop = imageTop;
            this.imageRight = imageRight;
            this.imageBottom = imageBottom;
            this.textX = textX;
            this.textY = textY;
            calculatePressedImageSize();
        }

        /**
         * Uses the shorter side of the image box as the circle diameter and centres both icons in
         * the box, 5 dp smaller than that diameter and kept at their own width-to-height ratio.
         */
        void calculatePressedImageSize() {
            int successWidth, successHeight, failureWidth, failureHeight;
            int size;
            float successScale = (float) successDrawable.getIntrinsicWidth() / successDrawable.getIntrinsicHeight();
            float failureScale = (float) failureDrawable.getIntrinsicWidth() / failureDrawable.getIntrinsicHeight();
            // Wide or square boxes use the height as the diameter and set icon heights. Tall boxes
            // use the width and set icon widths.
            if (getImageWidth() >= getImageHeight()) {
                size = getImageHeight();
                // check / cross icons are drawn slightly smaller than the circle
                int innerSize = size - dp2px(5f);
                successHeight = innerSize;
                successWidth = (int) (successHeight * successScale);
                failureHeight = innerSize;
                failureWidth = (int) (failureHeight * failureScale);
                successLeft = imageLeft + ((getImageWidth() - successWidth) / 2);
                successRight = successLeft + successWidth;
                successTop = imageTop + ((getImageHeight() - successHeight) / 2);
                successBottom = successTop + successHeight;
                failureLeft = imageLeft + ((getImageWidth() - failureWidth) / 2);
                failureRight = failureLeft + failureWidth;
                failureTop = imageTop + ((getImageHeight() - failureHeight) / 2);
                failureBottom = failureTop + failureHeight;
                // The expression reduces to the horizontal centre of the box, give or take integer
                // rounding.
                pressedX = imageLeft + ((getImageWidth() - size) / 2) + (size / 2);
                pressedY = imageTop + (size / 2);
            } else {
                size = getImageWidth();
                // check / cross icons are drawn slightly smaller than the circle
                int innerSize = size - dp2px(5f);
                successWidth = innerSize;
                successHeight = (int) (successWidth / successScale);
                failureWidth = innerSize;
                failureHeight = (int) (failureWidth / failureScale);
                successLeft = imageLeft + ((getImageWidth() - successWidth) / 2);
                successRight = successLeft + successWidth;
                successTop = imageTop + ((getImageHeight() - successHeight) / 2);
                successBottom = successTop + successHeight;
                failureLeft = imageLeft + ((getImageWidth() - failureWidth) / 2);
                failureRight = successLeft + failureWidth;
                failureTop = imageTop + ((getImageHeight() - failureHeight) / 2);
                failureBottom = failureTop + failureHeight;
                pressedX = imageLeft + (size / 2);
                pressedY = imageTop + ((getImageHeight() - size) / 2) + (size / 2);
            }
            // The circle extends half a padding beyond the diameter. Example: a 60 x 30 box with
            // padding 10 gives diameter 30 and radius 15 + 5 = 20.
            pressedRadius = (size / 2) + (footPrintPadding / 2);
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Both sizes are derived from the current bounds rather than stored, so they always match
         * the latest setSize.
         */
        int getImageWidth() {
            return imageRight - imageLeft;
        }

        int getImageHeight() {
            return imageBottom - imageTop;
        }
    }

}
