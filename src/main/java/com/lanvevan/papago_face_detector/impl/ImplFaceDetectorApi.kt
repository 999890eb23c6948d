/*
 * Declares the face engine contract: lifecycle calls, then detection, feature extraction and
 * comparison as Singles, each paired with a query for whether that operation is running.
 */
package com.lanvevan.papago_face_detector.impl

import com.arcsoft.face.FaceFeature
import com.lanvevan.papago_face_detector.FacePreviewInfo
import com.otaliastudios.cameraview.Size

import io.reactivex.Single

interface ImplFaceDetectorApi {
    fun initEngine(): Single<Int>
    fun deInitEngine(): Int
    fun isAvailable(): Boolean

    fun detectFace(nv21Data: ByteArray, previewSize: Size): Single<ArrayList<FacePreviewInfo>>
    fun isDetecting(): Boolean

    fun extractFaceFeature(nv21Data: ByteArray, previewSize: Size, info: FacePreviewInfo): Single<FaceFeature>
    fun isExtracting(): Boolean

    /**
     * Emits whether the two features count as the same face, not a raw similarity score.
     */
    fun compareFace(feature01: FaceFeature, feature02: FaceFeature): Single<Boolean>
    fun isComparing(): Boolean
}
