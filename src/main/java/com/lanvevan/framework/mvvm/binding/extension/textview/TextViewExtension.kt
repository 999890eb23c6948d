/*
 * Data-binding adapters that put text on a TextView from a plain string, a string resource id or a
 * SpannableString.
 */
package com.lanvevan.framework.mvvm.binding.extension.textview

import android.text.SpannableString
import android.widget.TextView

import androidx.databinding.BindingAdapter

@BindingAdapter("app:rx_textview_set_text")
fun TextView.rxSetText(source: String) {
    text = source
}

@BindingAdapter("app:rx_textview_set_text_res")
fun TextView.rxSetTextRes(id: Int) {
    setText(id)
}

@BindingAdapter("app:rx_textview_set_text_spannable")
fun TextView.rxSetTextSpannable(source: SpannableString) {
    text = source
}
