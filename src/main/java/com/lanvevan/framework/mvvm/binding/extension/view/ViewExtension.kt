/*
 * Data-binding adapters that turn view clicks, long clicks and touches into writes on an
 * RxObservableField, plus a helper that hides the soft keyboard. The click adapters call
 * notifyChange when the field already holds the value, because ObservableField.set only notifies
 * on a changed value, so repeated clicks still reach observers.
 */
package com.lanvevan.framework.mvvm.binding.extension.view

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.databinding.BindingAdapter

import com.lanvevan.framework.mvvm.binding.rx.RxObservableField

@BindingAdapter("app:rx_view_clicked")
fun View.rxClicked(source: RxObservableField<View>) {
    setOnClickListener {
        if (it == source.get()) {
            source.notifyChange()
        } else {
            source.set(it)
        }
    }
}

@BindingAdapter("app:rx_view_long_clicked")
fun View.rxLongClicked(source: RxObservableField<View>) {
    setOnLongClickListener {
        if (it == source.get()) {
            source.notifyChange()
        } else {
            source.set(it)
        }
        // Consumes the long click, so no ordinary click follows it.
        true
    }
}

@BindingAdapter("app:rx_view_touch_changed")
fun View.rxTouchChanged(source: RxObservableField<ViewTouchDataWrapper>) {
    setOnTouchListener { v, event ->
        source.set(ViewTouchDataWrapper(v, event))
        // Not consuming the event keeps click and other touch handling working.
        false
    }
}

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

@BindingAdapter("app:rx_view_data", "app:rx_view_data_clicked")
fun View.rxDataClicked(data: RxViewClickedData, source: RxObservableField<RxViewClickedData>) {
    setOnClickListener {
        if (source.get() == data) {
            source.notifyChange()
        } else {
            source.set(data)
        }
    }
}
