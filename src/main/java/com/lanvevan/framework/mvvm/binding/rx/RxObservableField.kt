/*
 * A bindable field that also exposes its changes as an Observable and can reject writes through an
 * optional predicate. The Observable is built on first access to rx and cached.
 */
package com.lanvevan.framework.mvvm.binding.rx

import androidx.databinding.ObservableField

import com.lanvevan.framework.mvvm.binding.rx.internal.ObservableUtils

import io.reactivex.Observable

class RxObservableField<T> : ObservableField<T> {

    /**
     * Transient, so Java serialization of the field skips the cached stream and the filter.
     */
    @Transient
    private var observable: Observable<T>? = null

    @Transient
    private var valueFilter: ((T) -> Boolean)? = null

    val rx: Observable<T>
        get() {
            var result = observable
            if (result == null) {
                result = ObservableUtils.toObservable(this)
                observable = result
            }
            return result
        }

    constructor() : super()

    constructor(o: T) : super(o)

    override fun get(): T? {
        return super.get()
    }

    fun or(o: T): T {
        val result = get()
        return result ?: o
    }

    override fun set(value: T) {
        // With a filter set, rejected values are dropped silently with no notification;
        // setValueFilter returns this for chaining.
        if (valueFilter != null) {
            if (valueFilter!!(value)) {
                super.set(value)
            }
        } else {
            super.set(value)
        }
    }

    fun setValueFilter(valueFilter: (T) -> Boolean): RxObservableField<T> {
        this.valueFilter = valueFilter
        return this
    }
}
