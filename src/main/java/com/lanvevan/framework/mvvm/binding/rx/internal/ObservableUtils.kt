package com.lanvevan.framework.mvvm.binding.rx.internal

import androidx.databinding.Observable.OnPropertyChangedCallback
import androidx.databinding.ObservableField

import io.reactivex.Observable

object ObservableUtils {

    /**
     * Emits the field's value on every change notification (set or notifyChange) after
     * subscription; null values are skipped, since Rx streams cannot carry null.
     */
    @JvmStatic
    fun <T> toObservable(field: ObservableField<T>): Observable<T> = Observable.create { emitter ->
        val callback = object : OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
                val value = field.get()
                if (value != null && !emitter.isDisposed) emitter.onNext(value)
            }
        }
        field.addOnPropertyChangedCallback(callback)
        emitter.setCancellable { field.removeOnPropertyChangedCallback(callback) }
    }
}
