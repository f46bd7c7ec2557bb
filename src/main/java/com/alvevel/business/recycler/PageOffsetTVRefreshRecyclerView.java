/*
 * Brings the same offset-based paging to BaseRefreshRecyclerTVView. reload zeroes the stored
 * offset before delegating, onPageRequested passes that offset to the listener, and hasMoreData
 * reports the flag the caller last set through setPageOffset.
 */
package com.alvevel.business.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PageOffsetTVRefreshRecyclerView extends BaseRefreshRecyclerTVView {
    protected long pageOffset;
    protected boolean autoLoadEnabled;
    private PageOffsetListener pageOffsetListener;

    public PageOffsetTVRefreshRecyclerView(@NonNull Context context) {
        super(context);
    }

    public PageOffsetTVRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PageOffsetTVRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public synchronized void reload() {
        // Zeroed before super.reload, so any request made while reloading starts at offset 0.
        this.pageOffset = 0L;
        super.reload();
    }

    /**
     * The caller stores the offset for the next request and whether more data follows.
     */
    public void setPageOffset(long pageOffset, boolean autoLoadEnabled) {
        this.pageOffset = pageOffset;
        this.autoLoadEnabled = autoLoadEnabled;
    }

    public void onPageRequested(int pageNum) {
        super.onPageRequested(pageNum);
        if (this.pageOffsetListener != null) {
            this.pageOffsetListener.onPageOffsetDataAcquire(this, this.pageOffset);
        }

    }

    /**
     * Returns the flag from the last setPageOffset call, false until one is made.
     */
    protected boolean hasMoreData() {
        return this.autoLoadEnabled;
    }

    public void setOnPageOffsetDataAcquireListener(PageOffsetListener listener) {
        this.pageOffsetListener = listener;
    }
}
