package com.lanvevan.papago_face_detector.model.api

import com.arcsoft.face.FaceInfo

object FaceDetectorUtil {

    /**
     * Trims the list in place to its largest face (by rect area); the first of equal faces wins.
     */
    fun keepMaxFace(faceInfoList: MutableList<FaceInfo>) {
        if (faceInfoList.size <= 1) return
        val max = faceInfoList.maxByOrNull { it.rect.width() * it.rect.height() }!!
        faceInfoList.clear()
        faceInfoList.add(max)
    }
}
