/*
 * Binding adapter that applies a wrapper's visibility and cancels any running animation. It
 * restarts playback only for a start wrapper that has a path.
 */
package com.lanvevan.whiztoys.extension

import androidx.databinding.BindingAdapter

import com.airbnb.lottie.LottieAnimationView

@BindingAdapter("app:rx_lottie_control_anim")
fun LottieAnimationView.rxLottieControlAnim(source: LottieDataWrapper?) {
    if (source == null) {
        return
    }
    with(source) {
        this@rxLottieControlAnim.visibility = this.visibility
        cancelAnimation()
        if (this is LottieStartDataWrapper) {
            path?.let {
                setAnimation(it)
                // A null repeat count becomes -1, which Lottie treats as repeating forever.
                this@rxLottieControlAnim.repeatCount = this.repeatCount ?: -1
                playAnimation()
            }
        }
    }
}
