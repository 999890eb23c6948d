/*
 * Binds all three ViewPager page-change callbacks to fields through one listener; as a
 * multi-attribute adapter, all three attributes must be set. Scroll events go out with the last
 * seen scroll state.
 */
package com.lanvevan.framework.mvvm.binding.extension.viewpager

import androidx.databinding.BindingAdapter
import androidx.viewpager.widget.ViewPager

import com.lanvevan.framework.mvvm.binding.rx.RxObservableField

@BindingAdapter(
    "app:rx_viewpager_scroll_changed",
    "app:rx_viewpager_selected",
    "app:rx_viewpager_scroll_state_changed"
)
fun ViewPager.rxScrollChanged(
    sourceScroll: RxObservableField<ViewPagerDataWrapper>,
    sourceSelected: RxObservableField<Int>,
    sourceState: RxObservableField<Int>
) {
    addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

        // Starts at 0, ViewPager's idle state, until the first state change arrives.
        private var state = 0

        override fun onPageScrollStateChanged(state: Int) {
            this.state = state
            // Null or changed values are set; an equal one only notifies, since set would skip it,
            // so repeats still reach observers.
            if (sourceState.get() == null || state != sourceState.get()) {
                sourceState.set(state)
            } else {
                sourceState.notifyChange()
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            sourceScroll.set(ViewPagerDataWrapper(position, positionOffset, positionOffsetPixels, state))
        }

        override fun onPageSelected(position: Int) {
            if (sourceSelected.get() == null || position != sourceSelected.get()) {
                sourceSelected.set(position)
            } else {
                sourceSelected.notifyChange()
            }
        }
    })
}
