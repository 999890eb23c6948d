/*
 * Draws a dimmed mask over its area with a transparent circular hole, ringed by a stroke track and
 * a rotating progress arc. Theme attributes set the colours, hole size, vertical placement, stroke
 * width and arc length at construction. While the view is attached, a background thread posts a
 * step to the main looper about every 10 ms; each step advances the arc's start angle by 2 degrees
 * and requests a redraw. Detaching stops that loop. The hole is recomputed from the measured size
 * on every draw, and getCircleRect exposes the same circle to callers.
 */
package com.lanvevan.papago_face_detector

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import com.orhanobut.logger.Logger

class FaceDetectorScannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        val TAG = FaceDetectorScannerView::class.simpleName
    }

    // === Params ===
    @Volatile
    private var isRunning = false

    private var animThread: Thread? = null
    /**
     * Start angle of the progress arc in degrees; it is changed only on the main thread and stays
     * within 0..360.
     */
    private var progressStartDegree: Float = 0f
    /**
     * Bound to the main looper so that angle updates posted by animThread run on the UI thread.
     */
    private val animHandler: Handler

    private val mBackgroundPaint: Paint = Paint()
    private val mStrokePaint: Paint = Paint()

    private var mBackgroundColor: Int =
        Color.parseColor("#D20E0F02")
    private var mRadius = 0f
    private var mStrokeBgColor = Color.WHITE
    private var mStrokeColor: Int = Color.parseColor("#2a8688")
    private var mStrokeSize: Float = 10f
    /**
     * Fraction of the full circle that the progress arc covers; 0.65 gives a 234-degree sweep.
     */
    private var mStrokeProgressPercentage: Float = 0.65f
    /**
     * Reused on each draw to hold the hole's bounds grown outward by the stroke width.
     */
    private var mStrokeRectF = RectF()

    /**
     * Radius relative to the width of the view
     */
    private var radiusPercentage = 0.85f

    /**
     * percentage of vertical : (0~1)
     */
    private var verticalPercentage = 0.15f
    private var mCx = 0f
    private var mCy = 0f


    // === inner ===
    init {
        // Each attribute falls back to the same value as its field initialiser when it is not set
        // in XML.
        val a = context.theme.obtainStyledAttributes(
            attrs, R.styleable.FaceDetectorScannerView, 0, 0
        )
        mBackgroundColor = a.getColor(
            R.styleable.FaceDetectorScannerView_scanner_background_color,
            Color.parseColor("#D20E0F02")
        )
        radiusPercentage =
            a.getFloat(R.styleable.FaceDetectorScannerView_scanner_radius_percentage, 0.85f)
        verticalPercentage =
            a.getFloat(R.styleable.FaceDetectorScannerView_scanner_vertical_percentage, 0.15f)


        mStrokeBgColor = a.getColor(
            R.styleable.FaceDetectorScannerView_scanner_stroke_background_color, mStrokeBgColor
        )
        mStrokeColor = a.getColor(
            R.styleable.FaceDetectorScannerView_scanner_stroke_progress_color, mStrokeColor
        )
        mStrokeSize = a.getDimensionPixelSize(
            R.styleable.FaceDetectorScannerView_scanner_stroke_size, mStrokeSize.toInt()
        ).toFloat()
        mStrokeProgressPercentage = a.getFloat(
            R.styleable.FaceDetectorScannerView_scanner_stroke_progress_percentage,
            mStrokeProgressPercentage
        )
        // The TypedArray must be recycled once all attributes have been read.
        a.recycle()

        // FrameLayout skips onDraw by default, so without this line no mask or arc would appear.
        setWillNotDraw(false)
        // An offscreen hardware layer makes the CLEAR paint erase pixels in this view's own layer,
        // leaving the hole see-through.
        setLayerType(LAYER_TYPE_HARDWARE, null)
        mBackgroundPaint.isAntiAlias = true
        mBackgroundPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

        mStrokePaint.color = mStrokeColor
        mStrokePaint.isAntiAlias = true
        mStrokePaint.style = Paint.Style.STROKE
        mStrokePaint.strokeWidth = mStrokeSize

        mCx = -1f
        mCy = -1f

        animHandler = Handler(Looper.getMainLooper())
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // Background
        canvas?.drawColor(mBackgroundColor)
        // Example: a 1000x2000 view with radiusPercentage 0.85 gives r=425, cx=500, and
        // cy=425+(2000-850)*0.15=597.5. A verticalPercentage of 0 puts the circle's top at the
        // view's top, and 1 puts its bottom at the view's bottom.
        mRadius = measuredWidth / 2f * radiusPercentage
        mCx = measuredWidth / 2f
        mCy = mRadius + (measuredHeight - mRadius * 2) * verticalPercentage
        if (mCx >= 0 && mCy >= 0) canvas?.drawCircle(
            mCx, mCy, mRadius, mBackgroundPaint
        )

        // Stroke arc
        val rectF = getCircleRect()
        // The stroke is centred on this rect's edge, so a gap of half the stroke width is left
        // between the hole and the ring.
        mStrokeRectF.set(
            rectF.left - mStrokeSize,
            rectF.top - mStrokeSize,
            rectF.right + mStrokeSize,
            rectF.bottom + mStrokeSize,
        )
        // The full background ring is drawn first, and the progress arc is painted over it.
        mStrokePaint.color = mStrokeBgColor
        canvas?.drawArc(
            mStrokeRectF,
            0f,
            360f,
            false,
            mStrokePaint
        )
        mStrokePaint.color = mStrokeColor
        val sweep = mStrokeProgressPercentage * 360f
        val endDegree = progressStartDegree + sweep
        // The sweep is split at 0 degrees when it passes 360. Example: a start of 300 with a sweep
        // of 234 draws 60 degrees from 300, then 174 degrees from 0.
        if (endDegree > 360f) {
            canvas?.drawArc(
                mStrokeRectF, progressStartDegree, 360f - progressStartDegree, false, mStrokePaint
            )
            canvas?.drawArc(
                mStrokeRectF, 0f, endDegree - 360f, false, mStrokePaint
            )
        } else {
            canvas?.drawArc(
                mStrokeRectF, progressStartDegree, sweep, false, mStrokePaint
            )
        }


    }

    // === life cycle ===

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.t(TAG).d("onAttachedToWindow -> start anim")
        // The loop polls the clock continuously and posts a step whenever more than 10 ms have
        // passed, so a full turn of 180 steps takes at least about 1.8 s.
        animThread = Thread {
            var time = System.currentTimeMillis()
            while (isRunning) {
                if (System.currentTimeMillis() - time > 10) {
                    time = System.currentTimeMillis()
                    animHandler.post {
                        progressStartDegree += 2f
                        if (progressStartDegree > 360) {
                            progressStartDegree = 0f //it's a circle
                        }
                        postInvalidate()
                    }
                }
            }

        }
        // The flag must be set before start; otherwise the loop would see false and exit at once.
        isRunning = true
        animThread?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.t(TAG).d("onDetachedToWindow -> stop anim")
        // Clearing the flag ends the loop, but steps already posted to animHandler may still run.
        isRunning = false
        animThread?.interrupt()
    }

    // === set ===

    fun setOutsideColor(color: Int) {
        mBackgroundColor = color
        postInvalidate()
    }

    fun setRadiusPercentage(value: Float) {
        // Clamped to 0..1 so the circle never grows wider than the view.
        var tmp = value.coerceAtLeast(0f)
        tmp = tmp.coerceAtMost(1f)
        radiusPercentage = tmp
        postInvalidate()
    }

    fun setVerticalPercentage(value: Float) {
        var tmp = value.coerceAtLeast(0f)
        tmp = tmp.coerceAtMost(1f)
        verticalPercentage = tmp
        postInvalidate()
    }

    /**
     * Uses the same formula as onDraw. Before measurement it returns a zero-size rect.
     */
    fun getCircleRect(): RectF {
        val r = measuredWidth / 2.0f * radiusPercentage
        val cx = measuredWidth / 2.0f
        val cy = r + (measuredHeight - r * 2) * verticalPercentage
        return RectF(cx - r, cy - r, cx + r, cy + r)
    }

}
