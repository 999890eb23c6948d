/*
 * Binding adapters for RecyclerView: one adds an item decoration built by a LineManagers factory,
 * the other bridges scroll events into three RxObservableFields. Each scroll reports its offsets
 * plus the last scroll state. Each state change reports the new state. Reaching the end of the
 * list emits the adapter's item count as a throttled load-more signal.
 */
package com.lanvevan.framework.mvvm.binding.extension.recyclerview

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lanvevan.framework.mvvm.binding.rx.RxObservableField

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

@BindingAdapter("app:rx_set_line_manager")
fun RecyclerView.rxSetLineManager(lineManagerFactory: LineManagers.LineManagerFactory) {
    addItemDecoration(lineManagerFactory.create(this))
}

@BindingAdapter(value = ["app:rx_recycler_scroll_changed", "app:rx_recycler_scroll_state_changed", "app:rx_recycler_load_more"])
fun RecyclerView.rxScrollChanged(
    source: RxObservableField<RecyclerScrollDataWrapper>,
    sourceState: RxObservableField<Int>,
    sourceLoadMore: RxObservableField<Int>
) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        // Last state seen by onScrollStateChanged, copied into each scroll wrapper.
        private var state = 0
        private val methodInvoke = PublishSubject.create<Int>()
        private val disposables = CompositeDisposable()

        init {
            // Load-more requests are passed on at most once per second
            disposables.add(methodInvoke.throttleFirst(1, TimeUnit.SECONDS).subscribe {
                if (it == sourceLoadMore.get()) {
                    sourceLoadMore.notifyChange()
                } else {
                    sourceLoadMore.set(it)
                }
            })
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            source.set(RecyclerScrollDataWrapper(dx, dy, state))
            source.notifyChange()
            // Fails when the layout manager is null or not a LinearLayoutManager.
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()
            // The end is reached when the first visible position plus the visible children covers
            // the count. For example, 15 + 5 >= 20 items. This holds on every scroll event at the
            // bottom, hence the throttle.
            if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                methodInvoke.onNext(recyclerView.adapter?.itemCount ?: 0)
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            state = newState
            // A repeated state calls notifyChange so observers still see it.
            if (sourceState.get() == null || newState != sourceState.get()) {
                sourceState.set(newState)
            } else {
                sourceState.notifyChange()
            }
        }
    })
}
