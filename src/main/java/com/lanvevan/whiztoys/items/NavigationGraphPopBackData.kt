/*
 * Carries an optional destination id, finish flag, result code and result Intent, each with a
 * default.
 */
package com.lanvevan.whiztoys.items

import android.content.Intent

data class NavigationGraphPopBackData (
        val destinationId: Int? = null,
        val finishActivity: Boolean = false,
        val resultCode: Int = 0,
        val result: Intent? = null
)
