/*
 * Callback contract for a detected face with its frame bytes, and for detector action changes.
 */
package com.lanvevan.papago_face_detector

interface FaceDetectorListener {
    fun onFaceDetected(info: FacePreviewInfo, byteArr: ByteArray)
    fun onActionChanged(action: FaceDetectorView.DetectorAction)
}
