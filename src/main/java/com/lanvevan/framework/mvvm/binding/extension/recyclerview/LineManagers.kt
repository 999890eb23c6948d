package com.lanvevan.framework.mvvm.binding.extension.recyclerview

import androidx.recyclerview.widget.RecyclerView

/**
 * Divider line managers for RecyclerView bindings.
 */
class LineManagers {
    /**
     * Makes the item decoration that draws the lines of one RecyclerView.
     */
    interface LineManagerFactory {
        fun create(recyclerView: RecyclerView): RecyclerView.ItemDecoration
    }
}
