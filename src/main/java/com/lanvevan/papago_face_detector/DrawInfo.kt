/*
 * Mutable record of one face's rectangle, with sex, age, liveness and name.
 */
package com.lanvevan.papago_face_detector

import android.graphics.Rect

data class DrawInfo(
    var rect: Rect,
    var sex: Int = -1,
    var age: Int = 0,
    var liveness: Int = -1,
    var name: String = "")
