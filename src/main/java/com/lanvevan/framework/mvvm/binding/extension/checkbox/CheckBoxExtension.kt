/*
 * Binds a CheckBox's checked state into an RxObservableField: on each toggle it either writes the
 * new state or, if the field already holds it, calls notifyChange.
 */
package com.lanvevan.framework.mvvm.binding.extension.checkbox

import android.widget.CheckBox
import android.widget.CompoundButton

import androidx.databinding.BindingAdapter

import com.lanvevan.framework.mvvm.binding.rx.RxObservableField

@BindingAdapter("app:rx_checkbox_checked_change")
fun CheckBox.rxCheckedChange(source: RxObservableField<Boolean>) {
    setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            // Equal values skip set and only call notifyChange on the field.
            if (isChecked == source.get()) {
                source.notifyChange()
            } else {
                source.set(isChecked)
            }
        }
    })
}
