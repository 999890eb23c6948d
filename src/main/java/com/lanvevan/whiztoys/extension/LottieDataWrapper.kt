/*
 * Base command for a Lottie view: whether to play, and the visibility to apply.
 */
package com.lanvevan.whiztoys.extension

open class LottieDataWrapper(val isPlay: Boolean, val visibility: Int)
