/*
 * Draws a preview of pressure-sensing carpets on a custom View, each carpet split into 2 x 2
 * sensor cells shown as rounded rectangles. The constructors fill the settings from defaults or
 * XML attributes, then build the Paint set and a sensor grid whose cells all start as NORMAL.
 * onMeasure stores the view size. onDraw uses that size to scale carpets, frames and gaps to fit,
 * drawing carpet frames first and then every sensor cell, coloured by its carpet column and its
 * pressure status. The updateSensor overloads and clear write into the shared grid and then call
 * postInvalidate to request a redraw.
 */
package com.lanvevan.whiztoys.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.lanvevan.library.whizcarpet.WhizCarpet;
import com.lanvevan.whiztoys.R;

import java.util.List;

public class TUGView extends View {

    private static final String TAG = TUGView.class.getSimpleName();

    /**
     * The default preview is one row of eight carpets, which gives a sensor grid of 16 columns by
     * 2 rows.
     */
    private static final int DEFAULT_CARPET_PREVIEW_ROW = 1;
    private static final int DEFAULT_CARPET_PREVIEW_COL = 8;
    /**
     * Default width and height in dp, converted to pixels in onMeasure; at density 2.0, 250dp
     * becomes 500 px.
     */
    private static final int DEFAULT_SIZE = 250;
    private static final float DEFAULT_CORNER_RADIUS = 10;
    /**
     * Multiplies the base frame thickness of 25, which onDraw then divides by the sensor count
     * along the limiting axis.
     */
    private static final float DEFAULT_FRAME_SCALE = 2;
    /**
     * Multiplies the base gap of 15 between the two sensors inside a carpet, scaled down by onDraw
     * in the same way as the frame.
     */
    private static final float DEFAULT_INNER_GAP_SCALE = 1;

    /**
     * Each level has a fill, a pressed fill and a frame colour; onDraw picks the level by carpet
     * column: column 0 and columns 7 and up use "none", 1-2 use first, 3-4 second, 5-6 third.
     */
    private static final int DEFAULT_NONE_LEVEL_COLOR = Color.argb(255, 144, 144, 144);
    private static final int DEFAULT_NONE_LEVEL_PRESSED_COLOR = Color.argb(255, 112, 112, 112);
    private static final int DEFAULT_NONE_LEVEL_FRAME_COLOR = Color.argb(255, 253, 218, 207);

    private static final int DEFAULT_FIRST_LEVEL_COLOR = Color.argb(255, 180, 199, 128);
    private static final int DEFAULT_FIRST_LEVEL_PRESSED_COLOR = Color.argb(255, 140, 154, 99);
    private static final int DEFAULT_FIRST_LEVEL_FRAME_COLOR = Color.argb(255, 253, 218, 207);

    private static final int DEFAULT_SECOND_LEVEL_COLOR = Color.argb(255, 162, 186, 204);
    private static final int DEFAULT_SECOND_LEVEL_PRESSED_COLOR = Color.argb(255, 82, 138, 169);
    private static final int DEFAULT_SECOND_LEVEL_FRAME_COLOR = Color.argb(255, 253, 218, 207);

    private static final int DEFAULT_THIRD_LEVEL_COLOR = Color.argb(255, 221, 174, 171);
    private static final int DEFAULT_THIRD_LEVEL_PRESSED_COLOR = Color.argb(255, 179, 101, 118);
    private static final int DEFAULT_THIRD_LEVEL_FRAME_COLOR = Color.argb(255, 253, 218, 207);

    /**
     * Kept for reading themed attributes and the display density in dp2px.
     */
    private Context context;

    /**
     * When true, onDraw logs every carpet and sensor it draws or skips, and prints any exception
     * it catches.
     */
    private boolean debug = false;

    // Settings
    private int carpetRow;
    /**
     * carpetRow and carpetCol count carpets, not sensors; they size layoutArray at twice each
     * value and bound the positions updateSensor accepts.
     */
    private int carpetCol;
    /**
     * In pixels; the same radius is used for carpet frames and sensor cells.
     */
    private float cornerRadius;
    private float frameScale;
    private float innerGapScale;

    private int noneLevelColor;
    private int noneLevelPressedColor;
    private int noneLevelFrameColor;

    private int firstLevelColor;
    private int firstLevelPressedColor;
    private int firstLevelFrameColor;

    private int secondLevelColor;
    private int secondLevelPressedColor;
    private int secondLevelFrameColor;

    private int thirdLevelColor;
    private int thirdLevelPressedColor;
    private int thirdLevelFrameColor;

    //Paint
    private Paint noneLevelPaint;
    private Paint noneLevelPressedPaint;
    private Paint noneLevelFramePaint;

    private Paint firstLevelPaint;
    private Paint firstLevelPressedPaint;
    private Paint firstLevelFramePaint;

    private Paint secondLevelPaint;
    private Paint secondLevelPressedPaint;
    private Paint secondLevelFramePaint;

    private Paint thirdLevelPaint;
    private Paint thirdLevelPressedPaint;
    private Paint thirdLevelFramePaint;

    /**
     * Indexed [x][y], with x the sensor column (0 to carpetCol*2-1) and y the sensor row; carpet
     * (c, r) owns cells x = 2c..2c+1, y = 2r..2r+1.
     */
    private WhizCarpet.PressureStatus[][] layoutArray;
    
    /**
     * One rectangle reused for every shape drawn; each set call replaces its previous bounds.
     */
    private RectF roundRec;

    /**
     * Set only by onMeasure and read by onDraw to fit the grid into the view.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * Used when the view is created in code; every setting takes its built-in default.
     */
    public TUGView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * Used for XML inflation; the attribute set supplies corner radius and the two scales.
     */
    public TUGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public TUGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    /**
     * The colour fields must be set before createPaint reads them, and carpetRow/carpetCol before
     * createPreview sizes the grid.
     */
    private void init() {
        carpetRow = DEFAULT_CARPET_PREVIEW_ROW;
        carpetCol = DEFAULT_CARPET_PREVIEW_COL;
        cornerRadius = DEFAULT_CORNER_RADIUS;
        frameScale = DEFAULT_FRAME_SCALE;
        innerGapScale = DEFAULT_INNER_GAP_SCALE;

        noneLevelColor = DEFAULT_NONE_LEVEL_COLOR;
        noneLevelPressedColor = DEFAULT_NONE_LEVEL_PRESSED_COLOR;
        noneLevelFrameColor = DEFAULT_NONE_LEVEL_FRAME_COLOR;

        firstLevelColor = DEFAULT_FIRST_LEVEL_COLOR;
        firstLevelPressedColor = DEFAULT_FIRST_LEVEL_PRESSED_COLOR;
        firstLevelFrameColor = DEFAULT_FIRST_LEVEL_FRAME_COLOR;

        secondLevelColor = DEFAULT_SECOND_LEVEL_COLOR;
        secondLevelPressedColor = DEFAULT_SECOND_LEVEL_PRESSED_COLOR;
        secondLevelFrameColor = DEFAULT_SECOND_LEVEL_FRAME_COLOR;

        thirdLevelColor = DEFAULT_THIRD_LEVEL_COLOR;
        thirdLevelPressedColor = DEFAULT_THIRD_LEVEL_PRESSED_COLOR;
        thirdLevelFrameColor = DEFAULT_THIRD_LEVEL_FRAME_COLOR;

        // Init paint and preview layout
        createPaint();
        createPreview();
    }

    /**
     * Attributes are resolved through the theme with no default style; tug_corner_radius is read
     * as a dimension, so a value given in dp arrives in pixels. Only corner radius, frame scale
     * and inner gap scale come from XML.
     */
    private void init(AttributeSet attrs) {
        // Only corner radius, frame scale and inner gap scale are read; grid size and colours
        // always keep their defaults.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TUGView, 0, 0);
        try {
            carpetRow = DEFAULT_CARPET_PREVIEW_ROW; // init preview row number
            carpetCol = DEFAULT_CARPET_PREVIEW_COL; // init preview col number
            cornerRadius = typedArray.getDimension(R.styleable.TUGView_tug_corner_radius, DEFAULT_CORNER_RADIUS);
            frameScale = typedArray.getFloat(R.styleable.TUGView_tug_frame_scale, DEFAULT_FRAME_SCALE);
            innerGapScale = typedArray.getFloat(R.styleable.TUGView_tug_inner_gap_scale, DEFAULT_INNER_GAP_SCALE);

            noneLevelColor = DEFAULT_NONE_LEVEL_COLOR;
            noneLevelPressedColor = DEFAULT_NONE_LEVEL_PRESSED_COLOR;
            noneLevelFrameColor = DEFAULT_NONE_LEVEL_FRAME_COLOR;

            firstLevelColor = DEFAULT_FIRST_LEVEL_COLOR;
            firstLevelPressedColor = DEFAULT_FIRST_LEVEL_PRESSED_COLOR;
            firstLevelFrameColor = DEFAULT_FIRST_LEVEL_FRAME_COLOR;

            secondLevelColor = DEFAULT_SECOND_LEVEL_COLOR;
            secondLevelPressedColor = DEFAULT_SECOND_LEVEL_PRESSED_COLOR;
            secondLevelFrameColor = DEFAULT_SECOND_LEVEL_FRAME_COLOR;

            thirdLevelColor = DEFAULT_THIRD_LEVEL_COLOR;
            thirdLevelPressedColor = DEFAULT_THIRD_LEVEL_PRESSED_COLOR;
            thirdLevelFrameColor = DEFAULT_THIRD_LEVEL_FRAME_COLOR;

        } finally {
            // Recycling in finally releases the TypedArray even if reading an attribute throws.
            typedArray.recycle();
        }

        // Init paint and preview layout
        createPaint();
        createPreview();
    }

    /**
     * Fill paints draw sensor cells and stroke paints draw carpet frames; stroke width is left
     * unset here because onDraw sets it from the view size on each pass.
     */
    private void createPaint() {

        roundRec = new RectF();

        noneLevelPaint = new Paint();
        noneLevelPaint.setAntiAlias(true);
        noneLevelPaint.setColor(noneLevelColor);
        noneLevelPaint.setStyle(Paint.Style.FILL);

        noneLevelPressedPaint = new Paint();
        noneLevelPressedPaint.setAntiAlias(true);
        noneLevelPressedPaint.setColor(noneLevelPressedColor);
        noneLevelPressedPaint.setStyle(Paint.Style.FILL);

        noneLevelFramePaint = new Paint();
        noneLevelFramePaint.setAntiAlias(true);
        noneLevelFramePaint.setColor(noneLevelFrameColor);
        noneLevelFramePaint.setStyle(Paint.Style.STROKE);

        firstLevelPaint = new Paint();
        firstLevelPaint.setAntiAlias(true);
        firstLevelPaint.setColor(firstLevelColor);
        firstLevelPaint.setStyle(Paint.Style.FILL);

        firstLevelPressedPaint = new Paint();
        firstLevelPressedPaint.setAntiAlias(true);
        firstLevelPressedPaint.setColor(firstLevelPressedColor);
        firstLevelPressedPaint.setStyle(Paint.Style.FILL);

        firstLevelFramePaint = new Paint();
        firstLevelFramePaint.setAntiAlias(true);
        firstLevelFramePaint.setColor(firstLevelFrameColor);
        firstLevelFramePaint.setStyle(Paint.Style.STROKE);

        secondLevelPaint = new Paint();
        secondLevelPaint.setAntiAlias(true);
        secondLevelPaint.setColor(secondLevelColor);
        secondLevelPaint.setStyle(Paint.Style.FILL);

        secondLevelPressedPaint = new Paint();
        secondLevelPressedPaint.setAntiAlias(true);
        secondLevelPressedPaint.setColor(secondLevelPressedColor);
        secondLevelPressedPaint.setStyle(Paint.Style.FILL);

        secondLevelFramePaint = new Paint();
        secondLevelFramePaint.setAntiAlias(true);
        secondLevelFramePaint.setColor(secondLevelFrameColor);
        secondLevelFramePaint.setStyle(Paint.Style.STROKE);

        thirdLevelPaint = new Paint();
        thirdLevelPaint.setAntiAlias(true);
        thirdLevelPaint.setColor(thirdLevelColor);
        thirdLevelPaint.setStyle(Paint.Style.FILL);

        thirdLevelPressedPaint = new Paint();
        thirdLevelPressedPaint.setAntiAlias(true);
        thirdLevelPressedPaint.setColor(thirdLevelPressedColor);
        thirdLevelPressedPaint.setStyle(Paint.Style.FILL);

        thirdLevelFramePaint = new Paint();
        thirdLevelFramePaint.setAntiAlias(true);
        thirdLevelFramePaint.setColor(thirdLevelFrameColor);
        thirdLevelFramePaint.setStyle(Paint.Style.STROKE);

    }

    /**
     * Replaces the whole grid, so any sensor states set earlier are discarded.
     */
    private void createPreview() {

        // Each carpet holds 2 x 2 sensors
        layoutArray = new WhizCarpet.PressureStatus[carpetCol * 2][carpetRow * 2];

        for(int y = 0; y < carpetRow * 2; y++) {
            for(int x = 0; x < carpetCol * 2; x++) {
                // NORMAL makes every cell draw as unpressed; only EMPTY cells are skipped by
                // onDraw.
                layoutArray[x][y] = WhizCarpet.PressureStatus.NORMAL;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both axes share the same 250dp default, so the view is square unless the parent
        // constrains it.
        viewWidth = measureDimension((int) dp2px(DEFAULT_SIZE), widthMeasureSpec);
        viewHeight = measureDimension((int) dp2px(DEFAULT_SIZE), heightMeasureSpec);

        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * EXACTLY takes the parent's size, AT_MOST caps the default at it (default 500, limit 300
     * gives 300), and any other mode keeps the default.
     */
    protected int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }
        return result;
    }

    protected float dp2px(float dpVal) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 makes the later int cast round to nearest instead of truncating: 250dp at
        // density 1.5 gives 375.5, which casts to 375.
        return dpVal * scale + 0.5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float carpetWidth;
        float carpetHeight;
        float innerWidth;
        float innerHeight;
        float minX;
        float minY;
        float tempX;
        float tempY;
        // One-pixel insets trimmed from some cell edges, chosen by the cell's parity inside its
        // carpet.
        float tempXOffset = 1;
        float tempYOffset = 1;
        // Base sizes before scaling: 15 for the gap between sensors, 25 for the frame between
        // carpets.
        float gapX = 15 * innerGapScale;
        float gapY = 15 * innerGapScale;
        float frameWidth = 25 * frameScale;
        float frameHeight = 25 * frameScale;
        float radius = cornerRadius;

        // A local reference, so the whole pass reads one array even if the field is reassigned.
        WhizCarpet.PressureStatus[][] layoutArray = this.layoutArray;

        // Any exception, such as an empty grid, ends the draw pass silently; the stack trace is
        // printed only in debug mode.
        try {

            int previewCol = layoutArray.length;
            int previewRow = layoutArray[0].length;

            // Integer division decides which axis limits the layout: for an 800x250 view and the
            // 16x2 default grid, 800/16 = 50 is not greater than 250/2 = 125, so the else branch
            // fits by width.
            if (viewWidth / previewCol > viewHeight / previewRow) {
                gapX = gapX / previewRow;
                gapY = gapY / previewRow;
                frameWidth = frameWidth / previewRow;
                frameHeight = frameHeight / previewRow;

                // Two sensor columns' share of the limiting side, minus a frame on each side of
                // the carpet.
                carpetWidth = ((float)viewHeight / previewRow * 2) - (frameWidth * 2);
                carpetHeight = ((float)viewHeight / previewRow * 2) - (frameHeight * 2);
                // Centres the grid by halving the space left after the carpets and the frames
                // between them; in the width branch for an 800x250 view, frameWidth = 50/16 =
                // 3.125, carpetWidth = 100 - 6.25 = 93.75, so minX = (800 - 750 - 21.875) / 2 =
                // 14.0625.
                minX = ((float)viewWidth - (previewCol / 2f * carpetWidth) - ((previewCol / 2f - 1) * frameWidth)) / 2;
                minY = ((float)viewHeight - (previewRow / 2f * carpetHeight) - ((previewRow / 2f - 1) * frameHeight)) / 2;
                // Two sensors plus one gap fill a carpet exactly: with carpetWidth 93.75 and gapX
                // 0.9375, innerWidth is 46.40625.
                innerWidth = (carpetWidth - gapX) / 2;
                innerHeight = (carpetHeight - gapY) / 2;
            } else {
                gapX = gapX / previewCol;
                gapY = gapY / previewCol;
                frameWidth = frameWidth / previewCol;
                frameHeight = frameHeight / previewCol;

                carpetWidth = ((float)viewWidth / previewCol * 2) - (frameWidth * 2);
                carpetHeight = ((float)viewWidth / previewCol * 2) - (frameHeight * 2);
                minX = ((float)viewWidth - (previewCol / 2f * carpetWidth) - ((previewCol / 2f - 1) * frameWidth)) / 2;
                minY = ((float)viewHeight - (previewRow / 2f * carpetHeight) - ((previewRow / 2f - 1) * frameHeight)) / 2;
                innerWidth = (carpetWidth - gapX) / 2;
                innerHeight = (carpetHeight - gapY) / 2;
            }

            // Stroke width equals the scaled frame size, so half of each frame stroke falls
            // outside the carpet's rectangle.
            noneLevelFramePaint.setStrokeWidth(frameWidth);
            firstLevelFramePaint.setStrokeWidth(frameWidth);
            secondLevelFramePaint.setStrokeWidth(frameWidth);
            thirdLevelFramePaint.setStrokeWidth(frameWidth);

            // Draw carpet frames
            tempY = minY;
            // Walks carpets rather than sensors; a carpet is skipped only when its top-left sensor
            // cell is EMPTY.
            for(int y = 0; y < previewRow / 2; y++) {
                tempX = minX;
                for(int x = 0; x < previewCol / 2; x++) {
                    if(layoutArray[x * 2][y * 2] == WhizCarpet.PressureStatus.EMPTY) {
                        if(debug) Log.d(TAG, "不畫巧拼 ==> X: " + x + "; Y: " + y + "; X位置: " + tempX + "; Y位置: " + tempY);
                    }
                    else {
                        if(debug) Log.d(TAG, "畫巧拼 ==> X: " + x + "; Y: " + y + "; X位置: " + tempX + "; Y位置: " + tempY);
                        roundRec.set(tempX, tempY, tempX + carpetWidth, tempY + carpetHeight);
                        // Colour level follows the carpet column x, the same rule the sensor loop
                        // applies through x / 2.
                        if(x < 1) canvas.drawRoundRect(roundRec, radius, radius, noneLevelFramePaint);
                        else if(x < 3) canvas.drawRoundRect(roundRec, radius, radius, firstLevelFramePaint);
                        else if(x < 5) canvas.drawRoundRect(roundRec, radius, radius, secondLevelFramePaint);
                        else if(x < 7) canvas.drawRoundRect(roundRec, radius, radius, thirdLevelFramePaint);
                        else canvas.drawRoundRect(roundRec, radius, radius, noneLevelFramePaint);
                    }
                    // Steps one carpet plus one frame, the same advance the sensor loop makes
                    // across a carpet's two cells.
                    tempX += carpetWidth + frameWidth;
                }

                tempY += carpetHeight + frameHeight;

            }

            // Draw sensors
            tempY = minY;

            // Walks every sensor cell; positions advance by cell size plus either the inner gap or
            // the frame, depending on whether the cell is the first or second of its carpet along
            // that axis.
            for(int y = 0; y < previewRow; y++) {
                tempX = minX;
                for(int x = 0; x < previewCol; x++) {
                    if(layoutArray[x][y] == WhizCarpet.PressureStatus.EMPTY) {
                        if(debug)
                            Log.d(TAG, "不畫感測器 ==> X: " + x + "; Y: " + y + "; X位置: " + tempX + "; Y位置: " + tempY);
                    }
                    else if(layoutArray[x][y] == WhizCarpet.PressureStatus.NORMAL) {
                        if(debug)
                            Log.d(TAG, "畫無壓力感測器 ==> X: " + x + "; Y: " + y + "; X位置: " + tempX + "; Y位置: " + tempY);
                        // Odd x insets the left edge by one pixel, even x trims the right edge;
                        // the vertical inset depends on both parities, as the four cases show.
                        if(x % 2 == 1 && y % 2 == 1) {
                            roundRec.set(tempX + tempXOffset, tempY + tempYOffset, tempX + innerWidth, tempY + innerHeight);
                        } else if(x % 2 == 0 && y % 2 == 1){
                            roundRec.set(tempX, tempY, tempX + innerWidth - tempXOffset, tempY + innerHeight - tempYOffset);
                        } else if(x % 2 == 1 && y % 2 == 0) {
                            roundRec.set(tempX + tempXOffset, tempY, tempX + innerWidth, tempY + innerHeight - tempYOffset);
                        } else {
                            roundRec.set(tempX, tempY, tempX + innerWidth - tempXOffset, tempY + innerHeight - tempYOffset);
                        }
                        // x / 2 is the carpet column, so both sensors of one carpet share its
                        // colour level.
                        if(x / 2 < 1) canvas.drawRoundRect(roundRec, radius, radius, noneLevelPaint);
                        else if(x / 2 < 3) canvas.drawRoundRect(roundRec, radius, radius, firstLevelPaint);
                        else if(x / 2 < 5) canvas.drawRoundRect(roundRec, radius, radius, secondLevelPaint);
                        else if(x / 2 < 7) canvas.drawRoundRect(roundRec, radius, radius, thirdLevelPaint);
                        else canvas.drawRoundRect(roundRec, radius, radius, noneLevelPaint);
                    }
                    else {
                        // Any status other than EMPTY or NORMAL is drawn with the pressed paint of
                        // the carpet's level.
                        if(debug) Log.d(TAG, "畫有壓力感測器 ==> X: " + x + "; Y: " + y + "; X位置: " + tempX + "; Y位置: " + tempY);
                        if(x % 2 == 1 && y % 2 == 1) {
                            roundRec.set(tempX + tempXOffset, tempY + tempYOffset, tempX + innerWidth, tempY + innerHeight);
                        } else if(x % 2 == 0 && y % 2 == 1){
                            roundRec.set(tempX, tempY, tempX + innerWidth - tempXOffset, tempY + innerHeight - tempYOffset);
                        } else if(x % 2 == 1 && y % 2 == 0) {
                            roundRec.set(tempX + tempXOffset, tempY, tempX + innerWidth, tempY + innerHeight - tempYOffset);
                        } else {
                            roundRec.set(tempX, tempY, tempX + innerWidth - tempXOffset, tempY + innerHeight - tempYOffset);
                        }
                        if(x / 2 < 1) canvas.drawRoundRect(roundRec, radius, radius, noneLevelPressedPaint);
                        else if(x / 2 < 3) canvas.drawRoundRect(roundRec, radius, radius, firstLevelPressedPaint);
                        else if(x / 2 < 5) canvas.drawRoundRect(roundRec, radius, radius, secondLevelPressedPaint);
                        else if(x / 2 < 7) canvas.drawRoundRect(roundRec, radius, radius, thirdLevelPressedPaint);
                        else canvas.drawRoundRect(roundRec, radius, radius, noneLevelPressedPaint);
                    }
                    // After the second cell of a carpet the step crosses the frame, otherwise the
                    // inner gap; 2 * innerWidth + gapX + frameWidth equals carpetWidth +
                    // frameWidth, so cells stay aligned with the frames.
                    if(x % 2 == 1) tempX += innerWidth + frameWidth;
                    else tempX += innerWidth + gapX;
                }
                if(y % 2 == 1) tempY += innerHeight + frameHeight;
                else tempY += innerHeight + gapY;
            }
        } catch (Exception e) {
            if(debug) {
                e.printStackTrace();
            }
        }
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean getDebug() {
        return debug;
    }

    /**
     * Updates the cells of sensors
     * @param sensor The Sensor object
     */
    public void updateSensor(WhizCarpet.Sensor sensor) {
        // Sensors outside the configured carpet grid are ignored; the view still requests no
        // redraw in that case.
        if(sensor.getRow() >= carpetRow || sensor.getCol() >= carpetCol) return;
        // Values 0 to 3 fill the carpet's cells in this order: top-left, bottom-left,
        // bottom-right, top-right; the sensor must supply at least four values.
        layoutArray[sensor.getCol() * 2][sensor.getRow() * 2] = sensor.getSensorValues()[0];
        layoutArray[sensor.getCol() * 2][sensor.getRow() * 2 + 1] = sensor.getSensorValues()[1];
        layoutArray[sensor.getCol() * 2 + 1][sensor.getRow() * 2 + 1] = sensor.getSensorValues()[2];
        layoutArray[sensor.getCol() * 2 + 1][sensor.getRow() * 2] = sensor.getSensorValues()[3];
        // postInvalidate queues a redraw on the UI thread, so sensor updates can arrive from
        // another thread.
        postInvalidate();
    }

    /**
     * Updates the cells of sensors
     * @param sensors The Sensor[] object
     */
    public void updateSensor(WhizCarpet.Sensor[] sensors) {
        // Same mapping as the single-sensor version, but sensors out of range are skipped and only
        // one redraw is requested after all writes.
        for(WhizCarpet.Sensor sensor: sensors) {
            if(sensor.getRow() >= carpetRow || sensor.getCol() >= carpetCol) continue;
            layoutArray[sensor.getCol() * 2][sensor.getRow() * 2] = sensor.getSensorValues()[0];
            layoutArray[sensor.getCol() * 2][sensor.getRow() * 2 + 1] = sensor.getSensorValues()[1];
            layoutArray[sensor.getCol() * 2 + 1][sensor.getRow() * 2 + 1] = sensor.getSensorValues()[2];
            layoutArray[sensor.getCol() * 2 + 1][sensor.getRow() * 2] = sensor.getSensorValues()[3];
        }
        postInvalidate();
    }

    /**
     * Updates the cells of sensors
     * @param sensors The List<Sensor> object
     */
    public void updateSensor(List<WhizCarpet.Sensor> sensors) {
        // Same as the array overload; one redraw is requested after the whole list is applied.
        for(WhizCarpet.Sensor sensor: sensors) {
            if(sensor.getRow() >= carpetRow || sensor.getCol() >= carpetCol) continue;
            layoutArray[sensor.getCol() * 2][sensor.getRow() * 2] = sensor.getSensorValues()[0];
            layoutArray[sensor.getCol() * 2][sensor.getRow() * 2 + 1] = sensor.getSensorValues()[1];
            layoutArray[sensor.getCol() * 2 + 1][sensor.getRow() * 2 + 1] = sensor.getSensorValues()[2];
            layoutArray[sensor.getCol() * 2 + 1][sensor.getRow() * 2] = sensor.getSensorValues()[3];
        }
        postInvalidate();
    }

    /**
     * Clears the view
     */
    public void clear() {
        // The first index is the column (x). Resetting to NORMAL also brings back cells previously
        // marked EMPTY.
        for(int x = 0; x < layoutArray.length; x++) {
            // Uses the length of column 0 for every column, which holds because createPreview
            // builds a rectangular grid.
            for (int y = 0; y < layoutArray[0].length; y++) {
                layoutArray[x][y] = WhizCarpet.PressureStatus.NORMAL;
            }
        }
        postInvalidate();
    }
}
