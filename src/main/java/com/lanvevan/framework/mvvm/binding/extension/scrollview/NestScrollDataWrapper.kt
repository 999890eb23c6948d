package com.lanvevan.framework.mvvm.binding.extension.scrollview

/**
 * NestedScrollView scroll change: the new and the previous offsets.
 */
data class NestScrollDataWrapper(
    val scrollX: Int,
    val scrollY: Int,
    val oldScrollX: Int,
    val oldScrollY: Int
)
