/*
 * A data-binding field whose value is driven only by an Observable: the constructor subscribes
 * once and copies every emission into the field. The subscription lives in the caller's
 * CompositeDisposable, so disposing it stops updates.
 */
package com.lanvevan.framework.mvvm.binding.rx

import androidx.databinding.ObservableField

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import kotlin.ReplaceWith

class ReadOnlyRxObservableField<T> : ObservableField<T> {

    val rx: Observable<T>
    private val source: Observable<T>

    constructor(
        source: Observable<T>,
        disposables: CompositeDisposable,
        o: T? = null
    ) {
        this.source = source
        // A non-null o is emitted before the source, so the field and rx subscribers see it first.
        rx = if (o == null) {
            source
        } else {
            Observable.concat(
                Observable.just(o),
                source
            )
        }
        disposables.add(
            rx.doOnNext {
                // super.set bypasses the throwing override below.
                super.set(it)
            }.subscribe()
        )
    }

    override fun get(): T? {
        return super.get()
    }

    fun or(o: T): T {
        val result = get()
        return result ?: o
    }

    @Deprecated(
        message = "This class is ReadOnly!",
        replaceWith = ReplaceWith(
            expression = "not call",
            imports = arrayOf()
        )
    )
    override fun set(value: T) {
        throw UnsupportedOperationException()
    }
}
