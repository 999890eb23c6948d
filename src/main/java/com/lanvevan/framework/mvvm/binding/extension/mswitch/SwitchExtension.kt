/*
 * Binding adapters that push a Boolean into the checked state of a Switch or SwitchCompat, and
 * report user toggles back into an RxObservableField.
 */
package com.lanvevan.framework.mvvm.binding.extension.mswitch

import android.widget.CompoundButton
import android.widget.Switch

import androidx.appcompat.widget.SwitchCompat
import androidx.databinding.BindingAdapter

import com.lanvevan.framework.mvvm.binding.rx.RxObservableField

@BindingAdapter(value = ["app:rx_switch_set_state"])
fun Switch.rxSetState(state: Boolean) {
    isChecked = state
}

@BindingAdapter(value = ["app:rx_switch_compat_set_state"])
fun SwitchCompat.rxSetState(state: Boolean) {
    isChecked = state
}

@BindingAdapter(value = ["app:rx_switch_state_changed"])
fun Switch.rxStateChanged(source: RxObservableField<Boolean>) {
    setOnCheckedChangeListener { _, isChecked ->
        if (isChecked == source.get()) {
            source.notifyChange()
        } else {
            source.set(isChecked)
        }
    }
}

@BindingAdapter(value = ["app:rx_switch_compat_state_changed"])
fun SwitchCompat.rxStateChanged(source: RxObservableField<Boolean>) {
    setOnCheckedChangeListener { _, isChecked ->
        if (isChecked == source.get()) {
            source.notifyChange()
        } else {
            source.set(isChecked)
        }
    }
}
