/*
 * Play command carrying the animation path and an optional repeat count.
 */
package com.lanvevan.whiztoys.extension

class LottieStartDataWrapper(
    visibility: Int,
    val path: String?,
    val repeatCount: Int?
) : LottieDataWrapper(true, visibility)
