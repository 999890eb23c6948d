/*
 * Relays each pull-to-refresh into the bound field, setting the layout or re-notifying if already
 * held, so every refresh reaches observers.
 */
package com.lanvevan.framework.mvvm.binding.extension.swiperefresh

import android.view.View

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.lanvevan.framework.mvvm.binding.rx.RxObservableField

fun SwipeRefreshLayout.rxRefreshed(source: RxObservableField<View>) {
    setOnRefreshListener {
        if (this == source.get()) {
            source.notifyChange()
        } else {
            source.set(this)
        }
    }
}
