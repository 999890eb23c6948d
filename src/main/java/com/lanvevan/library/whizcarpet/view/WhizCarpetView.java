/*
 * Draws a grid of square carpets, each split into a 2 by 2 block of pressure sensors, as a custom
 * Android view. The sensor status grid is indexed [x][y] and holds twice as many cells as carpets
 * in each direction. Until setLayout supplies a grid, the view draws a preview grid of NORMAL
 * cells sized from the preview row and column counts. Sizes and colours come from XML attributes
 * or from defaults. The updateSensor overloads write four statuses per carpet into the shared grid
 * and request a redraw, and onDraw maps each on-screen position back through the rotation to a
 * grid cell, drawing one frame per carpet and one filled square per sensor.
 */
package com.lanvevan.library.whizcarpet.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.lanvevan.library.whizcarpet.R;
import com.lanvevan.library.whizcarpet.WhizCarpet;

import java.util.List;

public class WhizCarpetView extends View {
  private static final String TAG = WhizCarpetView.class.getSimpleName();

  /**
   * Preview counts are in carpets; createPreview doubles them to size the sensor grid, so the
   * default 1 by 1 gives a 2 by 2 grid.
   */
  private static final int DEFAULT_CARPET_PREVIEW_ROW = 1;
  private static final int DEFAULT_CARPET_PREVIEW_COL = 1;

  private static final float DEFAULT_CORNER_RADIUS = 10f;
  /**
   * Frame and gap scales multiply base widths of 25 and 15 pixels in onDraw, before those widths
   * are divided by the sensor count along the tighter side.
   */
  private static final float DEFAULT_FRAME_SCALE = 2f;
  private static final float DEFAULT_INNER_GAP_SCALE = 1f;

  private static final int DEFAULT_COLOR = Color.argb(255, 197, 201, 225);
  private static final int DEFAULT_PRESSED_COLOR = Color.argb(255, 136, 150, 231);
  private static final int DEFAULT_FRAME_COLOR = Color.argb(255, 253, 218, 207);
  /**
   * Default side length in dp, used when the parent leaves the size unconstrained or allows more
   * than this.
   */
  private static final int DEFAULT_SIZE = 250;
  private static final int DEFAULT_ROTATE = 0;

  private boolean debug = false;

  /**
   * Carpet counts from setLayout, clamped at zero; updateSensor drops any sensor whose row or
   * column is not below these, so before setLayout every sensor with non-negative indices is
   * ignored.
   */
  private int carpetRow;
  private int carpetCol;

  /**
   * Status per sensor, sized [columns*2][rows*2]; null until setLayout, and while null onDraw
   * draws previewLayoutArray instead. The updateSensor methods write into this same array.
   */
  private WhizCarpet.PressureStatus[][] layoutArray;

  /**
   * Stored as given from XML; setRotate snaps it to 0, 90, 180 or 270, and onDraw treats any value
   * other than 0, 90 or 180 with the 270 mapping.
   */
  private int rotate;
  private int carpetPreviewRow;
  private int carpetPreviewCol;
  private WhizCarpet.PressureStatus[][] previewLayoutArray;

  private float cornerRadius;
  private float frameScale;
  private float innerGapScale;

  private int color;
  private int pressedColor;
  private int frameColor;

  private Context context;
  /**
   * Kept so init(AttributeSet) can pass the constructor's default style to obtainStyledAttributes;
   * stays 0 for the other constructors.
   */
  private int defStyleAttr;
  /**
   * One rectangle reused for every frame and sensor drawn.
   */
  private RectF roundRec;
  private Paint paint;
  private Paint pressedPaint;
  private Paint framePaint;

  /**
   * Set by onMeasure and read by onDraw to fit the grid.
   */
  private int viewWidth;
  private int viewHeight;

  public WhizCarpetView(Context context) {
    super(context);

    this.context = context;

    init();
  }

  public WhizCarpetView(Context context, AttributeSet attrs) {
    super(context, attrs);

    this.context = context;

    init(attrs);
  }

  public WhizCarpetView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    this.context = context;
    // Must be stored before init(attrs), which reads it.
    this.defStyleAttr = defStyle;

    init(attrs);
  }


  /**
   * Used when no attributes exist; createPaint has to run after the colour assignments because it
   * reads them.
   */
  private void init() {
    rotate = DEFAULT_ROTATE;
    carpetPreviewRow = DEFAULT_CARPET_PREVIEW_ROW;
    carpetPreviewCol = DEFAULT_CARPET_PREVIEW_COL;
    cornerRadius = DEFAULT_CORNER_RADIUS;
    frameScale = DEFAULT_FRAME_SCALE;
    innerGapScale = DEFAULT_INNER_GAP_SCALE;

    color = DEFAULT_COLOR;
    pressedColor = DEFAULT_PRESSED_COLOR;
    frameColor = DEFAULT_FRAME_COLOR;

    createPaint();
    createPreview();
  }

  private void init(AttributeSet attrs) {
    // Attributes resolve against defStyleAttr, and each value falls back to its default when the
    // attribute is absent.
    TypedArray a = context.getTheme().obtainStyledAttributes(
        attrs,
        R.styleable.WhizCarpetView,
        defStyleAttr, 0);

    try {
      rotate = a.getInt(R.styleable.WhizCarpetView_rotate, DEFAULT_ROTATE);
      carpetPreviewRow = a.getInt(R.styleable.WhizCarpetView_previewRow, DEFAULT_CARPET_PREVIEW_ROW);
      carpetPreviewCol = a.getInt(R.styleable.WhizCarpetView_previewCol, DEFAULT_CARPET_PREVIEW_COL);
      cornerRadius = a.getDimension(R.styleable.WhizCarpetView_cornerRadius, DEFAULT_CORNER_RADIUS);
      frameScale = a.getFloat(R.styleable.WhizCarpetView_frameScale, DEFAULT_FRAME_SCALE);
      innerGapScale = a.getFloat(R.styleable.WhizCarpetView_innerGapScale, DEFAULT_INNER_GAP_SCALE);

      color = a.getColor(R.styleable.WhizCarpetView_color, DEFAULT_COLOR);
      pressedColor = a.getColor(R.styleable.WhizCarpetView_pressedColor, DEFAULT_PRESSED_COLOR);
      frameColor = a.getColor(R.styleable.WhizCarpetView_frameColor, DEFAULT_FRAME_COLOR);
    } finally {
      // Recycling in finally releases the TypedArray even if a read throws.
      a.recycle();
    }

    // Paints and preview are built only after the attributes are read, since they use the colours
    // and preview counts.
    createPaint();
    createPreview();
  }

  private void createPaint() {
    roundRec = new RectF();

    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(color);
    paint.setStyle(Paint.Style.FILL);

    pressedPaint = new Paint();
    pressedPaint.setAntiAlias(true);
    pressedPaint.setColor(pressedColor);
    pressedPaint.setStyle(Paint.Style.FILL);

    framePaint = new Paint();
    framePaint.setAntiAlias(true);
    framePaint.setColor(frameColor);
    // Frames are stroked outlines; the stroke width is set on every draw from the frame width
    // computed in onDraw.
    framePaint.setStyle(Paint.Style.STROKE);
  }

  private void createPreview() {
    // First index is x, second is y, matching how onDraw and updateSensor index the live grid; a
    // preview of 2 columns by 1 row gives [4][2].
    previewLayoutArray = new WhizCarpet.PressureStatus[carpetPreviewCol*2][carpetPreviewRow*2];
    for (int y = 0; y < carpetPreviewRow*2; y ++) {
      for (int x = 0; x < carpetPreviewCol*2; x ++) {
        previewLayoutArray[x][y] = WhizCarpet.PressureStatus.NORMAL;
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Both sides use the 250 dp default, so with unconstrained specs the view is square.
    viewWidth = measureDimension((int)dp2px(DEFAULT_SIZE), widthMeasureSpec);
    viewHeight = measureDimension((int)dp2px(DEFAULT_SIZE), heightMeasureSpec);

    setMeasuredDimension(viewWidth, viewHeight);
  }

  /**
   * EXACTLY takes the parent's size, AT_MOST caps the default at it, and UNSPECIFIED uses the
   * default; AT_MOST 300 with a default of 500 gives 300.
   */
  protected int measureDimension(int defaultSize, int measureSpec) {
    int result;

    int mode = MeasureSpec.getMode(measureSpec);
    int size = MeasureSpec.getSize(measureSpec);

    if (mode == MeasureSpec.EXACTLY) {
      result = size;
    } else if (mode == MeasureSpec.AT_MOST) {
      result = Math.min(defaultSize, size);
    } else {
      result = defaultSize;
    }

    return result;
  }

  protected float dp2px(float dp) {
    final float scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 makes the int cast in onMeasure round to nearest: 250 dp at density 1.33 gives
    // 332.5 plus 0.5, cast to 333.
    return  (dp * scale + 0.5f);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Base gap between sensors of one carpet and base frame width, both later divided by the
    // sensor count along the limiting side.
    float gap = 15f * innerGapScale;
    float frameWidth = 25f * frameScale ;

    float carpetWidth;
    float sensorWidth;
    float startX;
    float startY;
    float nowSensorX;
    float nowSensorY;
    float nowCarpetX;
    float nowCarpetY;
    float cornerRadius = this.cornerRadius;

    WhizCarpet.PressureStatus[][] layoutArray =
      (null == this.layoutArray) ? previewLayoutArray : this.layoutArray;

    try {
      int col;
      // At 0 or 180 degrees the array's first dimension runs across the screen, and at other
      // angles the two dimensions swap, so col and row count sensors as seen on screen.
      if (0 == rotate || 180 == rotate) {
        col = layoutArray.length;
      } else {
        col = layoutArray[0].length;
      }

      int row;
      if (0 == rotate || 180 == rotate) {
        row = layoutArray[0].length;
      } else {
        row = layoutArray.length;
      }

      // Integer division compares the space per sensor column with the space per sensor row, and
      // the tighter side sets carpet size. For a 500 by 500 view with 2 by 2 sensors, frameScale 2
      // and innerGapScale 1, 250 > 250 fails, so the else branch gives frameWidth 50/2 = 25, gap
      // 7.5, carpetWidth 500/2*2 - 50 = 450, and sensorWidth (450 - 7.5)/2 = 221.25.
      if (viewWidth/col > viewHeight/row) {
        gap /= row;
        frameWidth /= row;
        carpetWidth = ((float)viewHeight) / row * 2 - frameWidth * 2;
        // Centres the grid: its extent is col/2 carpets plus col/2 - 1 frame widths between them,
        // so one carpet in a 500-pixel view with carpetWidth 450 starts at 25.
        startX = (viewWidth -  carpetWidth * (col/2f) - frameWidth * (col/2f -1))/2;
        startY = (viewHeight -  carpetWidth * (row/2f) - frameWidth * (row/2f -1))/2;
        sensorWidth = (carpetWidth - gap)/2;
      } else {
        gap /= col;
        frameWidth /= col;
        carpetWidth = ((float)viewWidth) / col * 2 - frameWidth * 2;
        startX = (viewWidth -  carpetWidth * (col/2f) - frameWidth * (col/2f -1))/2;
        startY = (viewHeight -  carpetWidth * (row/2f) - frameWidth * (row/2f -1))/2;
        sensorWidth = (carpetWidth - gap)/2;
      }

      // Frames are drawn before sensors, so sensor fills lie on top of any frame stroke they
      // overlap.
      framePaint.setStrokeWidth(frameWidth);
      nowCarpetY = startY;
      for (int nowCarpetRow = 0 ; nowCarpetRow < row/2 ; nowCarpetRow ++) {
        nowCarpetX = startX;
        for (int nowCarpetCol = 0 ; nowCarpetCol < col/2 ; nowCarpetCol ++) {
          int tempCarpetX;
          int tempCarpetY;

          // Maps the on-screen carpet to one cell of that carpet under the rotation, and the frame
          // is skipped when that single cell is EMPTY. At 180 degrees with a 2 by 4 array, the
          // carpet at screen (0,0) reads cell [1][3].
          if (0 == rotate) {
            tempCarpetX = nowCarpetCol*2;
            tempCarpetY = nowCarpetRow*2;
          } else if (90 == rotate) {
            tempCarpetX = nowCarpetRow*2;
            tempCarpetY = col - nowCarpetCol*2 - 1;
          } else if (180 == rotate) {
            tempCarpetX = col - nowCarpetCol*2 - 1;
            tempCarpetY = row - nowCarpetRow*2 - 1;
          } else {
            tempCarpetX = row - nowCarpetRow*2 - 1;
            tempCarpetY = nowCarpetCol*2;
          }

          if (layoutArray[tempCarpetX][tempCarpetY] == WhizCarpet.PressureStatus.EMPTY) {
            if (debug)
              Log.d(TAG, "不畫巧拼 ==> X: " + nowCarpetCol
                + "; Y: " + nowCarpetRow + "; X位置: " + nowCarpetX
                + "; Y位置: " + nowCarpetY);
          } else {
            if (debug)
              Log.d(TAG, "畫巧拼 ==> X: " + nowCarpetCol
                + "; Y: " + nowCarpetRow + "; X位置: " + nowCarpetX
                + "; Y位置: " + nowCarpetY);

            roundRec.set(nowCarpetX, nowCarpetY,
              nowCarpetX+carpetWidth, nowCarpetY+carpetWidth);
            canvas.drawRoundRect(roundRec, cornerRadius, cornerRadius, framePaint);
          }

          // Carpets step by one carpet width plus one frame width.
          nowCarpetX += carpetWidth+frameWidth;
        }

        nowCarpetY += carpetWidth+frameWidth;
      }

      nowSensorY = startY;
      for (int nowSensorRow = 0 ; nowSensorRow < row ; nowSensorRow ++) {
        nowSensorX = startX;
        for (int nowSensorCol = 0 ; nowSensorCol < col ; nowSensorCol ++) {
          int tempSensorX;
          int tempSensorY;

          // Same rotation mapping per sensor; at 90 degrees with a 4 by 2 array, col is 2 and
          // screen sensor (0,0) reads [0][1].
          if (0 == rotate) {
            tempSensorX = nowSensorCol;
            tempSensorY = nowSensorRow;
          } else if (90 == rotate) {
            tempSensorX = nowSensorRow;
            tempSensorY = col - nowSensorCol - 1;
          } else if (180 == rotate) {
            tempSensorX = col - nowSensorCol - 1;
            tempSensorY = row - nowSensorRow - 1;
          } else {
            tempSensorX = row - nowSensorRow - 1;
            tempSensorY = nowSensorCol;
          }

          // EMPTY cells stay blank, NORMAL cells use the plain paint, and any other status uses
          // the pressed paint.
          if (layoutArray[tempSensorX][tempSensorY] == WhizCarpet.PressureStatus.EMPTY) {
            if (debug)
              Log.d(TAG, "不畫感測器 ==> X: " + nowSensorCol
                + "; Y: " + nowSensorRow + "; X位置: " + nowSensorX
                + "; Y位置: " + nowSensorY);
          } else if (layoutArray[tempSensorX][tempSensorY] == WhizCarpet.PressureStatus.NORMAL) {
            if (debug)
              Log.d(TAG, "畫無壓力感測器 ==> X: " + nowSensorCol
                + "; Y: " + nowSensorRow + "; X位置: " + nowSensorX
                + "; Y位置: " + nowSensorY);

            // Each case trims one pixel from the rect on edges chosen by the parity of the
            // sensor's screen column and row.
            if (1 == nowSensorCol%2 && 1 == nowSensorRow%2) {
              roundRec.set(nowSensorX+1f, nowSensorY+1f,
                (nowSensorX+sensorWidth), (nowSensorY+sensorWidth));
            } else if (0 == nowSensorCol%2 && 1 == nowSensorRow%2) {
              roundRec.set(nowSensorX, nowSensorY,
                (nowSensorX+sensorWidth-1f), (nowSensorY+sensorWidth-1f));
            } else if (1 == nowSensorCol%2 && 0 == nowSensorRow%2) {
              roundRec.set(nowSensorX+1f, nowSensorY,
                (nowSensorX+sensorWidth), (nowSensorY+sensorWidth-1f));
            } else {
              roundRec.set(nowSensorX, nowSensorY,
                (nowSensorX+sensorWidth-1f), (nowSensorY+sensorWidth-1f));
            }
            canvas.drawRoundRect(roundRec, cornerRadius, cornerRadius, paint);
          } else {
            if (debug)
              Log.d(TAG, "畫有壓力感測器 ==> X: " + nowSensorCol
                + "; Y: " + nowSensorRow + "; X位置: " + nowSensorX
                + "; Y位置: " + nowSensorY);

            if (1 == nowSensorCol%2 && 1 == nowSensorRow%2) {
              roundRec.set(nowSensorX+1f, nowSensorY+1f,
                (nowSensorX+sensorWidth), (nowSensorY+sensorWidth));
            } else if (0 == nowSensorCol%2 && 1 == nowSensorRow%2) {
              roundRec.set(nowSensorX, nowSensorY,
                (nowSensorX+sensorWidth-1f), (nowSensorY+sensorWidth-1f));
            } else if (1 == nowSensorCol%2 && 0 == nowSensorRow%2) {
              roundRec.set(nowSensorX+1f, nowSensorY,
                (nowSensorX+sensorWidth), (nowSensorY+sensorWidth-1f));
            } else {
              roundRec.set(nowSensorX, nowSensorY,
                (nowSensorX+sensorWidth-1f), (nowSensorY+sensorWidth-1f));
            }
            canvas.drawRoundRect(roundRec, cornerRadius, cornerRadius, pressedPaint);
          }

          // Inside a carpet the step is sensorWidth plus gap, and between carpets it is
          // sensorWidth plus frameWidth. The two steps add up to 2*sensorWidth + gap + frameWidth,
          // which equals the carpet step carpetWidth + frameWidth, so sensors stay aligned with
          // their frames.
          if (nowSensorCol%2 == 1) {
            nowSensorX += sensorWidth + frameWidth;
          } else {
            nowSensorX += sensorWidth + gap;
          }
        }

        if (nowSensorRow%2 == 1) {
          nowSensorY += sensorWidth + frameWidth;
        } else {
          nowSensorY += sensorWidth + gap;
        }
      }
    } catch (Exception e) {
      // Any exception, such as an empty grid or a zero count in the integer divisions, ends this
      // frame's drawing and is printed only in debug mode.
      if (debug) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Turns on the per-carpet and per-sensor Log.d output in onDraw and the printing of drawing
   * exceptions.
   */
  public void setDebug(boolean debug) {
    this.debug = debug;
  }

  public boolean getDebug() {
    return debug;
  }

  public void setLayout(WhizCarpet.Layout layout) {
    // Negative counts clamp to 0, which makes later updateSensor calls skip every sensor with
    // non-negative indices.
    carpetRow = layout.getRow() < 0 ? 0 : layout.getRow();
    carpetCol = layout.getCol() < 0 ? 0 : layout.getCol();
    // The layout's array becomes both the drawn grid and the target of updateSensor writes.
    layoutArray = layout.getLayoutArray();

    // postInvalidate allows this to be called from a thread other than the UI thread.
    postInvalidate();
  }

  /**
   * Update sensor
   *
   * @param sensor   sensor
   */
  public void updateSensor(WhizCarpet.Sensor sensor) {
    // Sensor row and column count carpets, and each carpet owns grid cells [2c..2c+1][2r..2r+1].
    if (sensor.getRow() >= carpetRow || sensor.getCol() >= carpetCol) {
      return;
    }

    // Values go in the order top-left, bottom-left, bottom-right, top-right in unrotated grid
    // terms; sensor column 1, row 0 writes [2][0], [2][1], [3][1] and [3][0].
    layoutArray[sensor.getCol()*2][sensor.getRow()*2]
      = sensor.getSensorValues()[0];

    layoutArray[sensor.getCol()*2][sensor.getRow()*2+1]
      = sensor.getSensorValues()[1];

    layoutArray[sensor.getCol()*2+1][sensor.getRow()*2+1]
      = sensor.getSensorValues()[2];

    layoutArray[sensor.getCol()*2+1][sensor.getRow()*2]
      = sensor.getSensorValues()[3];

    postInvalidate();
  }

  /**
   * Update sensor
   *
   * @param sensors   sensor array
   */
  public void updateSensor(WhizCarpet.Sensor[] sensors) {
    for(WhizCarpet.Sensor sensor: sensors) {
      // A sensor out of range is skipped; the rest of the batch is still applied and redrawn.
      if (sensor.getRow() >= carpetRow || sensor.getCol() >= carpetCol) {
        continue;
      }

      // Same four-cell order as the single-sensor overload.
      layoutArray[sensor.getCol()*2][sensor.getRow()*2]
        = sensor.getSensorValues()[0];

      layoutArray[sensor.getCol()*2][sensor.getRow()*2+1]
        = sensor.getSensorValues()[1];

      layoutArray[sensor.getCol()*2+1][sensor.getRow()*2+1]
        = sensor.getSensorValues()[2];

      layoutArray[sensor.getCol()*2+1][sensor.getRow()*2]
        = sensor.getSensorValues()[3];
    }

    // One redraw is requested for the whole batch.
    postInvalidate();
  }

  /**
   * Update sensor
   *
   * @param sensors   sensor list
   */
  public void updateSensor(List<WhizCarpet.Sensor> sensors) {

    for(WhizCarpet.Sensor sensor: sensors) {
      // A sensor out of range is skipped; the rest of the batch is still applied and redrawn.
      if (sensor.getRow() >= carpetRow || sensor.getCol() >= carpetCol) {
        continue;
      }

      // Same four-cell order as the single-sensor overload.
      layoutArray[sensor.getCol()*2][sensor.getRow()*2]
        = sensor.getSensorValues()[0];

      layoutArray[sensor.getCol()*2][sensor.getRow()*2+1]
        = sensor.getSensorValues()[1];

      layoutArray[sensor.getCol()*2+1][sensor.getRow()*2+1]
        = sensor.getSensorValues()[2];

      layoutArray[sensor.getCol()*2+1][sensor.getRow()*2]
        = sensor.getSensorValues()[3];
    }

    // One redraw is requested for the whole list.
    postInvalidate();
  }

  /**
   * Rotation
   *
   * @param angle   0, 90, 180, 270
   */
  public void setRotate(int angle) {
    int validAngle = angle%360;
    // Negative angles wrap into 0..359
    if (validAngle < 0) {
      validAngle += 360;
    }

    // Angles snap down to the nearest multiple of 90: 405 becomes 45 and then 0, and -100 becomes
    // 260 and then 180.
    if (0 <= validAngle && validAngle < 90) {
      rotate = 0;
    } else if (90 <= validAngle && validAngle < 180) {
      rotate = 90;
    } else if (180 <= validAngle && validAngle < 270) {
      rotate = 180;
    } else {
      rotate = 270;
    }

    postInvalidate();
  }
}
