package com.lanvevan.framework.mvvm.binding.extension.scrollview

/**
 * ScrollView scroll change: the horizontal and vertical values the listener reports.
 */
data class ScrollDataWrapper(
    val scrollX: Float,
    val scrollY: Float
)
