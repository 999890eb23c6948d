/*
 * Data-binding adapters that swap a FlipView's rear layout, flip it without animation, and report
 * flips into an observable field. The listener writes the flipped view and state into one shared
 * data object and then republishes that object to the field.
 */
package com.lanvevan.whiztoys.extension

import android.view.View

import androidx.databinding.BindingAdapter

import com.lanvevan.framework.mvvm.binding.rx.RxObservableField
import com.orhanobut.logger.Logger

import eu.davidea.flipview.FlipView

@BindingAdapter("app:rx_flip_rear_layout")
fun FlipView.rxRearLayout(view: View) {
    // The tag marks the added view, so a later binding finds it as rearLayout and returns early
    // instead of replacing it again.
    view.tag = "custom_flip_view"
    val flipRearLayout = rearLayout.tag as? String ?: ""
    if (flipRearLayout == "custom_flip_view") {
        return
    }
    removeView(rearLayout)
    addRearLayout(view)
}

@BindingAdapter("app:rx_flip")
fun FlipView.rxFlip(showRear: Boolean) {
    flipSilently(showRear)
}

@BindingAdapter("app:rx_flip_listener", "app:rx_flip_listener_data")
fun FlipView.rxFlipListener(
    source: RxObservableField<FlipListenerDataBase>,
    data: FlipListenerDataBase
) {
    setOnFlippingListener { view, flipped ->
        Logger.t("FlipView").d("flip view data: $data")
        data.apply {
            flipView = view
            this.flipped = flipped
        }
        // If the field already holds this same object, notifyChange is called so that observers
        // still hear about the change.
        if (data == source.get()) {
            source.notifyChange()
        } else {
            source.set(data)
        }
    }
}
