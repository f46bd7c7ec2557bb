/*
 * Single callback that receives the view that acquired data and its new offset.
 */
package com.alvevel.business.recycler;

public interface PageOffsetListener {
    void onPageOffsetDataAcquire(PageOffsetTVRefreshRecyclerView tvRefreshRecyclerView, long newOffset);
}
