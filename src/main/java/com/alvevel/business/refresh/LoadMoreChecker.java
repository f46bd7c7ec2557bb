/*
 * Decides from a RecyclerView layout manager whether more items should load.
 */
package com.alvevel.business.refresh;

import androidx.recyclerview.widget.RecyclerView;

public interface LoadMoreChecker {
    boolean canLoadMore(RecyclerView.LayoutManager layoutManager);
}
