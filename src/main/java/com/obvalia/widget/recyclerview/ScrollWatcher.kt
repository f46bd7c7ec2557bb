/*
 * A scroll listener that passes downward scrolls on to the list's own shouldLoadMore and
 * notifyLoadMore.
 */
package com.obvalia.widget.recyclerview

import androidx.recyclerview.widget.RecyclerView

/**
 * Asks the list for more items when it scrolls down near its bottom.
 */
class ScrollWatcher(private val view: MfwRecyclerView) : RecyclerView.OnScrollListener() {
    public override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Upward scrolls, and calls with dy 0 such as those made after a layout, never trigger
        // loading.
        if (dy > 0 && view.shouldLoadMore()) {
            view.notifyLoadMore()
        }
    }
}
