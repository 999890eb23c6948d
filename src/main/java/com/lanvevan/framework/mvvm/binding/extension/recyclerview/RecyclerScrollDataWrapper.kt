package com.lanvevan.framework.mvvm.binding.extension.recyclerview

/**
 * One RecyclerView scroll step with the scroll state current at that time.
 */
data class RecyclerScrollDataWrapper(
    val dx: Int,
    val dy: Int,
    val state: Int
)
