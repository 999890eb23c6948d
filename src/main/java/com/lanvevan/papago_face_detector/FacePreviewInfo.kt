/*
 * Holds one detected face's FaceInfo with its LivenessInfo, Face3DAngle and a track id defaulting
 * to 0.
 */
package com.lanvevan.papago_face_detector

import com.arcsoft.face.Face3DAngle
import com.arcsoft.face.FaceInfo
import com.arcsoft.face.LivenessInfo

data class FacePreviewInfo(var faceInfo: FaceInfo, var livenessInfo: LivenessInfo, var face3dInfo: Face3DAngle, var trackId: Int = 0)
