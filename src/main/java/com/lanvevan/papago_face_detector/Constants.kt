/*
 * Holds the application ID and SDK key strings as shared constants.
 */
package com.lanvevan.papago_face_detector

object Constants {
    val APP_ID: String = "YOUR_APP_ID"
    val SDK_KEY: String = "YOUR_SDK_KEY"
}
