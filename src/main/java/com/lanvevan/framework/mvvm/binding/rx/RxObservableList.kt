/*
 * An ArrayList that is also a data-binding ObservableList. Registered callbacks hear of each
 * single-element add and of each clear of a non-empty list, and forceNotify sends a whole-list
 * change. Callbacks sit in a copy-on-write list, so a callback may be added or removed while
 * others are being notified.
 */
package com.lanvevan.framework.mvvm.binding.rx

import androidx.databinding.ObservableList

import java.util.concurrent.CopyOnWriteArrayList

/**
 * An ArrayList that tells bound list observers (e.g. a binding RecyclerView adapter) about adds and
 * clears; forceNotify reports a change made inside the items themselves.
 */
class RxObservableList<T> : ArrayList<T>(), ObservableList<T> {

    private val callbacks = CopyOnWriteArrayList<ObservableList.OnListChangedCallback<out ObservableList<T>>>()

    override fun addOnListChangedCallback(callback: ObservableList.OnListChangedCallback<out ObservableList<T>>) {
        callbacks.add(callback)
    }

    override fun removeOnListChangedCallback(callback: ObservableList.OnListChangedCallback<out ObservableList<T>>) {
        callbacks.remove(callback)
    }

    override fun add(element: T): Boolean {
        super.add(element)
        // After the super call the new element is the last one, so it is reported at index size -
        // 1 with count 1; adding to a list of 3 reports index 3.
        each { it.onItemRangeInserted(this, size - 1, 1) }
        return true
    }

    override fun clear() {
        // The size is read before clearing, because afterwards it is 0; clearing an empty list
        // sends nothing.
        val count = size
        super.clear()
        if (count > 0) each { it.onItemRangeRemoved(this, 0, count) }
    }

    fun forceNotify() {
        each { it.onChanged(this) }
    }

    @Suppress("UNCHECKED_CAST")
    private inline fun each(action: (ObservableList.OnListChangedCallback<ObservableList<T>>) -> Unit) {
        for (callback in callbacks) action(callback as ObservableList.OnListChangedCallback<ObservableList<T>>)
    }
}
