/*
 * Switches BaseRefreshRecyclerView to offset-based paging. When the base requests a page, the
 * listener receives a long offset instead of the page number. The caller answers with
 * setPageOffset, giving the next offset and whether more pages follow, and then hands the data
 * over through onPageLoaded. refreshData zeroes the offset first.
 */
package com.alvevel.business.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PageOffsetRefreshRecyclerView extends BaseRefreshRecyclerView {
    protected boolean autoLoadEnabled;
    protected long pageOffset;
    private OnPageOffsetDataAcquireListener pageOffsetListener;

    public PageOffsetRefreshRecyclerView(@NonNull Context context) {
        super(context);
    }

    public PageOffsetRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PageOffsetRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public synchronized void refreshData() {
        // Zeroed before super.refreshData, because that call can reach onPageRequested at once,
        // and the first request must use offset 0.
        this.pageOffset = 0L;
        super.refreshData();
    }

    public void onPageRequested(int pageNum) {
        super.onPageRequested(pageNum);
        if (this.pageOffsetListener != null) {
            // The page number is ignored; only the stored offset reaches the listener.
            this.pageOffsetListener.onPageOffsetDataAcquire(this, this.pageOffset);
        }

    }

    /**
     * The caller stores the next offset and whether more pages follow; setPageOffset sets it.
     */
    protected boolean isAutoLoadEnabled() {
        return this.autoLoadEnabled;
    }

    /**
     * Call before onPageLoaded so the next scroll-triggered request uses the new offset and
     * auto-load state.
     */
    public void setPageOffset(long pageOffset, boolean autoLoadEnabled) {
        this.pageOffset = pageOffset;
        this.autoLoadEnabled = autoLoadEnabled;
    }

    public void setOnPageOffsetDataAcquireListener(OnPageOffsetDataAcquireListener listener) {
        this.pageOffsetListener = listener;
    }

    public interface OnPageOffsetDataAcquireListener {
        void onPageOffsetDataAcquire(PageOffsetRefreshRecyclerView view, long offset);
    }
}
