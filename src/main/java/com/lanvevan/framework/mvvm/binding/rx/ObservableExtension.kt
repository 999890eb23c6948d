/*
 * Wraps an Observable as a read-only bindable field, optionally seeded with initial value o.
 */
package com.lanvevan.framework.mvvm.binding.rx

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

fun <T> Observable<T>.toObservableField(
    disposables: CompositeDisposable,
    o: T? = null
): ReadOnlyRxObservableField<T> {
    return ReadOnlyRxObservableField(this, disposables, o)
}
