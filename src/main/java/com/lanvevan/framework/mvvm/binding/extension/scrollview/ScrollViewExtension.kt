/*
 * Binding adapters that copy the scroll positions of a ScrollView or NestedScrollView into an
 * RxObservableField on each scroll change.
 */
package com.lanvevan.framework.mvvm.binding.extension.scrollview

import android.view.ViewTreeObserver
import android.widget.ScrollView

import androidx.core.widget.NestedScrollView
import androidx.databinding.BindingAdapter

import com.lanvevan.framework.mvvm.binding.rx.RxObservableField

@BindingAdapter(value = ["app:rx_scrollview_scroll_changed"])
fun ScrollView.rxScrollChanged(source: RxObservableField<ScrollDataWrapper>) {
    val view = this
    // The listener is on the whole view tree, so it also runs for scroll changes elsewhere in the
    // window, each time recording this view's current position.
    viewTreeObserver
        .addOnScrollChangedListener {
            source.set(ScrollDataWrapper(view.scrollX.toFloat(), view.scrollY.toFloat()))
        }
}

@BindingAdapter(value = ["app:rx_scrollview_nested_scroll_changed"])
fun NestedScrollView.rxNestedScrollChanged(source: RxObservableField<NestScrollDataWrapper>) {
    setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
        source.set(
            NestScrollDataWrapper(scrollX, scrollY, oldScrollX, oldScrollY)
        )
    }
}
