package com.lanvevan.framework.mvvm.binding.extension.viewpager

/**
 * One ViewPager onPageScrolled call with the last scroll state.
 */
data class ViewPagerDataWrapper(
    val position: Int,
    val positionOffset: Float,
    val positionOffsetPixels: Int,
    val state: Int
)
