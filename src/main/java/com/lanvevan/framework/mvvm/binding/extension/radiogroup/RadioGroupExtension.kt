/*
 * Binding adapter that writes the text of the checked RadioButton into an RxObservableField
 * whenever the group's selection changes.
 */
package com.lanvevan.framework.mvvm.binding.extension.radiogroup

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.databinding.BindingAdapter

import com.lanvevan.framework.mvvm.binding.rx.RxObservableField

@BindingAdapter(value = ["app:rx_radiogroup_checked_change"])
fun RadioGroup.rxCheckedChange(source: RxObservableField<String>) {
    setOnCheckedChangeListener { group, checkedId ->
        val selectedRb = group.findViewById<View>(checkedId) as? RadioButton ?: return@setOnCheckedChangeListener
        val item = selectedRb.text.toString()
        // A reselected text calls notifyChange so observers still hear the event.
        if (item == source.get()) {
            source.notifyChange()
        } else {
            source.set(item)
        }
    }
}
