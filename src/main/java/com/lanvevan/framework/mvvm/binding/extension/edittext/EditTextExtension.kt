/*
 * Data-binding adapters for EditText: one gives focus and the soft keyboard on demand, one sets
 * text, and two push text and focus changes into RxObservableField values, calling notifyChange
 * instead of set when the field already matches.
 */
package com.lanvevan.framework.mvvm.binding.extension.edittext

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.databinding.BindingAdapter

import com.lanvevan.framework.mvvm.binding.rx.RxObservableField

@BindingAdapter("app:rx_edittext_request_focus")
fun EditText.rxRequestFocus(needRequestFocus: Boolean) {
    if (needRequestFocus) {
        // Puts the cursor after the last character before focusing.
        setSelection(text.length)
        requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
    // Set on both branches, so false also stops touch from focusing the field.
    isFocusableInTouchMode = needRequestFocus
}

@BindingAdapter("app:rx_edittext_text_changed")
fun EditText.rxTextChanged(source: RxObservableField<String>) {
    // addTextChangedListener adds rather than replaces, so each run of this adapter attaches
    // another watcher.
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Reads the whole current text from the view, after the edit.
            val text = this@rxTextChanged.text.toString()
            if (text == source.get()) {
                source.notifyChange()
            } else {
                source.set(text)
            }
        }
    })
}

@BindingAdapter("app:rx_edittext_set_text")
fun EditText.rxSetText(source: String) {
    setText(source)
}

@BindingAdapter("app:rx_edittext_focus_changed")
fun EditText.rxFocusChanged(source: RxObservableField<Boolean>) {
    // Assigning the property replaces any earlier focus listener on this view.
    onFocusChangeListener = object : View.OnFocusChangeListener {
        override fun onFocusChange(v: View?, hasFocus: Boolean) {
            if (source.get() == hasFocus) {
                source.notifyChange()
            } else {
                source.set(hasFocus)
            }
        }
    }
}
