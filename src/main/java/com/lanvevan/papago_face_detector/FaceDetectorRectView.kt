/*
 * Overlay view that paints a rectangle for each face held in a list. Callers add or clear DrawInfo
 * entries and ask for a redraw through postInvalidate, which can be called off the UI thread.
 * onDraw passes each entry to helper, so nothing is painted while helper is null.
 */
package com.lanvevan.papago_face_detector

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import com.lanvevan.ks_face_detector.view.FaceDetectorHelper
import java.util.concurrent.CopyOnWriteArrayList

class FaceDetectorRectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        val TAG = FaceDetectorRectView::class.simpleName
    }

    /**
     * A copy-on-write list lets onDraw iterate while another thread adds or clears entries,
     * without a ConcurrentModificationException.
     */
    private val faceRectList: CopyOnWriteArrayList<DrawInfo> = CopyOnWriteArrayList()
    var helper: FaceDetectorHelper? = null

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null) return
        if (faceRectList.size > 0) {
            for (drawInfo in faceRectList) {
                helper?.drawFaceRect(canvas, drawInfo, -1, 5)
            }
        }
    }

    /**
     * Pass notify=false to clear and then refill in one batch, so that only the final add triggers
     * a redraw.
     */
    fun clearFaceInfo(notify: Boolean = true) {
        faceRectList.clear()
        if (notify) postInvalidate()
    }

    fun addFaceInfo(faceInfo: DrawInfo, notify: Boolean = true) {
        faceRectList.add(faceInfo)

        if (notify) postInvalidate()
    }

    fun addFaceInfo(faceInfoList: List<DrawInfo>, notify: Boolean = true) {
        faceRectList.addAll(faceInfoList)
        if (notify) postInvalidate()
    }

}
