/*
 * Stop command; the adapter cancels the animation and applies the visibility.
 */
package com.lanvevan.whiztoys.extension

class LottieStopDataWrapper(visibility: Int) : LottieDataWrapper(false, visibility)
