/*
 * Pairs the touched view with its MotionEvent for one field write.
 */
package com.lanvevan.framework.mvvm.binding.extension.view

import android.view.MotionEvent
import android.view.View

data class ViewTouchDataWrapper(
    val view: View,
    val event: MotionEvent
)
