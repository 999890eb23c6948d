/*
 * Converts face rectangles from camera preview coordinates into canvas coordinates and draws them
 * as corner brackets with a label. The constructor fixes the preview size. It keeps the canvas
 * size, display orientation, camera id and mirror flag in mutable fields, which the short
 * adjustRect and adjustDraw read on every call, so a change to them applies to the next
 * conversion. adjustDraw rewrites each DrawInfo rect in place through the full adjustRect, and
 * drawFaceRect then paints a converted rect. isFaceInside compares two rects that are already in
 * the same coordinate space.
 */
package com.lanvevan.ks_face_detector.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect

import com.lanvevan.papago_face_detector.DrawInfo
import com.orhanobut.logger.Logger
import com.otaliastudios.cameraview.Size

class FaceDetectorHelper(
    private val previewSize: Size,
    var canvasWidth: Int,
    var canvasHeight: Int,
    var cameraDisplayOrientation: Int,
    var cameraId:Int,
    var isMirror:Boolean
) {

    companion object {
        /**
         * Tag for the per-rect debug log in adjustDraw.
         */
        val TAG = FaceDetectorHelper::class.simpleName
    }

    /**
     * Draws four L-shaped corner marks instead of a full box, each arm one sixth of the rect's
     * width or height, then the name above the rect; a new Paint is built on every call.
     */
    fun drawFaceRect(canvas: Canvas, drawInfo: DrawInfo, color:Int, faceRectThickness:Int): Unit {
        val paint = Paint()
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = faceRectThickness.toFloat()
        paint.color = color
        var mPath = Path()
        val rect = drawInfo.rect
        // Each moveTo starts a new corner, so the path has four separate pieces; for example, a
        // 120x180 rect gives arms of 20 px horizontally and 30 px vertically.
        mPath.moveTo(rect.left.toFloat(), rect.top + rect.height() / 6.0f)
        mPath.lineTo(rect.left.toFloat(), rect.top.toFloat())
        mPath.lineTo(rect.left + rect.width() / 6.0f, rect.top.toFloat())
        mPath.moveTo(rect.right - rect.width() / 6.0f, rect.top.toFloat())
        mPath.lineTo(rect.right.toFloat(), rect.top.toFloat())
        mPath.lineTo(rect.right.toFloat(), rect.top + rect.height() / 6.0f)
        mPath.moveTo(rect.right.toFloat(), rect.bottom - rect.height() / 6.0f)
        mPath.lineTo(rect.right.toFloat(), rect.bottom.toFloat())
        mPath.lineTo(rect.right - rect.width() / 6.0f, rect.bottom.toFloat())
        mPath.moveTo(rect.left + rect.width() / 6.0f, rect.bottom.toFloat())
        mPath.lineTo(rect.left.toFloat(), rect.bottom.toFloat())
        mPath.lineTo(rect.left.toFloat(), rect.bottom - rect.height() / 6.0f)
        canvas.drawPath(mPath, paint)
        // The same paint is reused, so the label keeps the bracket color; the text size is one
        // eighth of the rect width and the baseline sits 10 px above the top edge.
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.textSize = (rect.width() / 8.0f).toFloat()
        canvas.drawText(drawInfo.name, rect.left.toFloat(), rect.top - 10.0f, paint)
    }

    /**
     * Converts every rect in place and returns the same list object, so callers holding the input
     * list see the new coordinates; an empty list yields a fresh empty list.
     */
    fun adjustDraw(drawInfoList: ArrayList<DrawInfo>): ArrayList<DrawInfo> {
        if (drawInfoList.isNullOrEmpty() == true) {
            return arrayListOf()
        }

        for (drawInfo in drawInfoList) {
            // mirrorHorizontal is true here, so when isMirror is also true the xor in adjustRect
            // cancels and there is no horizontal flip, while isMirror false gives a flip.
            drawInfo.rect = adjustRect(drawInfo.rect, previewSize.width, previewSize.height, canvasWidth, canvasHeight, cameraDisplayOrientation, cameraId, isMirror, true, false)
            Logger.t(TAG).d("draw rect: ${drawInfo.rect}")
        }
        return drawInfoList
    }

    /**
     * True when faceRect lies within scanRect on all four sides; touching edges still count as
     * inside.
     */
    fun isFaceInside(faceRect: Rect, scanRect: Rect): Boolean {
        return scanRect.top <= faceRect.top &&
                scanRect.bottom >= faceRect.bottom &&
                scanRect.left <= faceRect.left &&
                scanRect.right >= faceRect.right
    }

    /**
     * Unlike adjustDraw, this passes mirrorHorizontal false, so the horizontal flip happens
     * exactly when isMirror is true; the result is a new Rect.
     */
    fun adjustRect(ftRect: Rect): Rect {
        return adjustRect(ftRect, previewSize.width, previewSize.height, canvasWidth, canvasHeight, cameraDisplayOrientation, cameraId, isMirror, false, false)
    }

    fun adjustRect(ftRect: Rect, previewWidth: Int, previewHeight: Int, canvasWidth: Int, canvasHeight: Int, cameraDisplayOrientation: Int, cameraId: Int, isMirror: Boolean, mirrorHorizontal: Boolean, mirrorVertical: Boolean): Rect =
        with (Rect(ftRect)) {
            val horizontalRatio: Float
            val verticalRatio: Float

            // For 90 or 270 the preview axes lie across the canvas, so the canvas height scales
            // the preview width; for example, preview 640x480 and canvas 1080x1440 at 90 give both
            // ratios 1440/640 = 1080/480 = 2.25.
            if (cameraDisplayOrientation % 180 == 0) {
                horizontalRatio = canvasWidth.toFloat() / previewWidth
                verticalRatio = canvasHeight.toFloat() / previewHeight
            } else {
                horizontalRatio = canvasHeight.toFloat() / previewWidth
                verticalRatio = canvasWidth.toFloat() / previewHeight
            }

            // toInt drops fractional pixels, truncating toward zero.
            left = (left * horizontalRatio).toInt()
            right = (right * horizontalRatio).toInt()

            top = (top * verticalRatio).toInt()
            bottom = (bottom * verticalRatio).toInt()

            // Inside apply, unqualified left/top/right/bottom are the new rect; this@with is the scaled source rect
            return@with Rect().apply {
                // Any orientation other than 0, 90, 180 or 270 matches no branch and leaves the
                // new rect at all zeros before the mirror steps.
                when (cameraDisplayOrientation) {
                    0 -> {
                        if (cameraId == 1) {
                            left = canvasWidth - this@with.right
                            right = canvasWidth - this@with.left
                        } else {
                            left = this@with.left
                            right = this@with.right
                        }
                        top = this@with.top
                        bottom = this@with.bottom
                    }

                    // Rotates the preview axes onto the canvas: scaled left 100, top 200, right
                    // 300, bottom 400 on a 1080-wide canvas becomes left 680, right 880, with top
                    // 100 and bottom 300 unless cameraId is 1.
                    90 -> {
                        right = canvasWidth - this@with.top
                        left = canvasWidth - this@with.bottom

                        if (cameraId == 1) {
                            top = canvasHeight - this@with.right
                            bottom = canvasHeight - this@with.left
                        } else {
                            top = this@with.left
                            bottom = this@with.right
                        }
                    }
                    180 -> {
                        top = canvasHeight - this@with.bottom
                        bottom = canvasHeight - this@with.top

                        if (cameraId == 1) {
                            left = this@with.left
                            right = this@with.right
                        } else {
                            left = canvasWidth - this@with.right
                            right = canvasWidth - this@with.left
                        }
                    }
                    270 -> {
                        left = this@with.top
                        right = this@with.bottom

                        if (cameraId == 1) {
                            top = this@with.left
                            bottom = this@with.right
                        } else {
                            top = canvasHeight - this@with.right
                            bottom = canvasHeight - this@with.left
                        }
                    }

                }

                // Flips across the canvas's vertical center line when exactly one of isMirror and
                // mirrorHorizontal is set; saving both edges first keeps left below right.
                if (isMirror xor mirrorHorizontal) {
                    val tempLeft = left
                    val tempRight = right
                    left = canvasWidth - tempRight
                    right = canvasWidth - tempLeft
                }

                // The two calls in this class pass false, so this vertical flip runs only for
                // outside callers that request it.
                if (mirrorVertical) {
                    val tempTop = top
                    val tempBottom = bottom
                    top = canvasHeight - tempBottom
                    bottom = canvasHeight - tempTop
                }
            }
    }

}
