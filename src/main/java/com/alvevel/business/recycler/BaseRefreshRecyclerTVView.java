/*
 * Provides a paged, focus-driven list for TV screens. It puts a leanback grid inside a
 * pull-to-refresh frame, with empty and error panes in the same layout. Each request goes through
 * tryLoadNextPage, which calls onPageRequested with the current page index; the subclass answers
 * with onPageLoaded or onPageFailed, and both end in finishLoad to release the loading flag. Focus
 * near the end of the data, a pull gesture, the footer's retry and the empty/error buttons all
 * feed that one path. A load-more footer, when created, stays as the adapter's last item, and an
 * adapter observer swaps the list and the empty pane as items change.
 */
package com.alvevel.business.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.obvalia.utils.UiHelper;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.List;

/**
 * Acts both as the pull frame's PtrHandler, deciding whether a pull may start and reloading when
 * it does, and as a PtrUIHandler that tracks pull phases to hold off automatic paging.
 */
public class BaseRefreshRecyclerTVView extends FrameLayout implements PtrHandler, PtrUIHandler {
    private boolean pullToRefreshEnabled = true;
    private boolean autoLoadMore = true;
    /**
     * Only its value at construction decides whether the footer is added; while it is on, a count
     * of 1 means "footer only", and pages are inserted before the last index.
     */
    private boolean pageBreak = true;

    ViewGroup emptyGroup;
    ViewGroup errorGroup;

    /** 是否正在加载 */
    private boolean loading = false;
    /**
     * Set once a page comes back empty or short; acquireLoadLock then refuses every request until
     * reload clears it.
     */
    private boolean noMoreData = false;
    /**
     * Index of the next page to request; it advances only after a non-empty page, so a failed page
     * is requested again with the same index.
     */
    private int pageIndex = 0;
    private int pageCount = 10;
    /**
     * False from onPageRequested until finishLoad; a request that gets past the lock in between
     * (possible because reload clears loading) is recorded in pendingReload instead.
     */
    private boolean readyToLoad = true;
    private boolean pendingReload;
    /**
     * Starts false, so focus-driven preloading stays off until a full page has arrived.
     */
    private boolean hasMore;

    private boolean hasStickyHeader = false;
    private StickyHeaderListener stickyHeaderListener;
    /**
     * onUIRefreshPrepare sets pullLoading and clears pullRefreshing; onUIReset does the reverse.
     * While the first pair holds, the footer spinner and focus-driven preloading are held off.
     */
    private boolean pullRefreshing;
    private boolean pullLoading;
    /**
     * Used only by the vertical branch of shouldPreloadNextPage to turn positions into row
     * numbers.
     */
    private int numColumns = 1;

    private LeanbackItemAdapter<BaseRecyclerItem> adapter;
    BaseGridView recyclerView;
    DisableHorizontalMovePtrFrameLayout refreshLayout;
    private LoadMoreItem loadMoreWrapper;

    private RecyclerView.AdapterDataObserver adapterDataObserver;

    public BaseRefreshRecyclerTVView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public BaseRefreshRecyclerTVView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BaseRefreshRecyclerTVView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 获取布局资源ID
     */
    protected int getLayoutId() {
        if (isHorizontalLayout()) {
            return app.res.R.layout.picbase_recyclerview_refresh_tv_hor;
        }

        return app.res.R.layout.picbase_recyclerview_refresh_tv;
    }

    /**
     * Called from the constructor chain, so an override must not depend on subclass fields, which
     * are not yet initialized then.
     */
    protected boolean isHorizontalLayout() {
        return true;
    }

    /**
     * RecyclerView准备完成，子类可在此做额外设置
     */
    protected void onRecyclerViewReady(RecyclerView recyclerView) {

    }

    private void initViews() {
        // Runs from every constructor, so overrides of getLayoutId, the init*View methods,
        // createHeaderView, getLoadMoreViewClass and onRecyclerViewReady all execute before a
        // subclass's field initializers.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);

        // 初始化 RecyclerView 和其他控件
        recyclerView = findViewById(app.res.R.id.recycler_view);
        // The layout must supply these ids with matching types; the assignments cast to
        // BaseGridView and DisableHorizontalMovePtrFrameLayout.
        refreshLayout = findViewById(app.res.R.id.refresh_view);
        emptyGroup = findViewById(app.res.R.id.empty_group);
        errorGroup = findViewById(app.res.R.id.error_group);

        initEmptyView(emptyGroup);
        initErrorView(errorGroup);

        refreshLayout.setPtrHandler(this);

        // The header must be both a PtrUIHandler and a View, since it is cast for setHeaderView
        // below.
        PtrUIHandler headerView = createHeaderView();
        refreshLayout.addPtrUIHandler(headerView);
        refreshLayout.addPtrUIHandler(this);
        refreshLayout.setHeaderView((View) headerView);

        // 初始化 Adapter
        adapter = new LeanbackItemAdapter<>();
        recyclerView.setAdapter(adapter);

        // RecyclerView 准备完成回调
        onRecyclerViewReady(recyclerView);

        recyclerView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {

            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelected(parent, child, position, subposition);
                // Every selection counts: a move that needs no scroll (the row's end already in
                // view) is never reported as positioned.
                if (shouldPreloadNextPage(subposition, position)) {
                    tryLoadNextPage();
                }
            }

            @Override
            public void onChildViewHolderSelectedAndPositioned(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                super.onChildViewHolderSelectedAndPositioned(parent, child, position, subposition);
            }
        });

        // 初始化加载更多 Wrapper
        if (loadMoreWrapper == null) {
            // A null class from an override leaves no footer to create.
            Class<? extends LoadingMoreView> cls = getLoadMoreViewClass();
            if (cls != null) {
                loadMoreWrapper = new LoadMoreItem<>(cls, 1);
                loadMoreWrapper.setErrorClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry calls tryLoadNextPage directly, so it skips the failed-footer
                        // check in shouldPreloadNextPage; pageIndex was not advanced, so the same
                        // page is asked for.
                        tryLoadNextPage();
                    }
                });
            }
        }
        if (pageBreak && loadMoreWrapper != null) {
            adapter.add(loadMoreWrapper);
        }

        // Whole-set changes, inserts and removals re-evaluate the empty state; moves and
        // item-range changes are not watched.
        adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshEmptyState();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                refreshEmptyState();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                refreshEmptyState();
            }
        };

        adapter.registerAdapterDataObserver(adapterDataObserver);
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {

    }

    protected Class<? extends LoadingMoreView> getLoadMoreViewClass() {
        return BaseLoadingMoreHolder.class;
    }

    protected PtrUIHandler createHeaderView() {
        return new BaseRefreshLoadingHeader(getContext());
    }

    public interface StickyHeaderListener {
        void onStickyHeaderChanged(BaseRecyclerItem item);
    }

    /**
     * 初始化空白缺省页，如果需要其它格式，继承这个类，重写这个方法即可
     */
    protected void initEmptyView(ViewGroup groupEmpty) {
        BaseRefreshEmptyView emptyView = new BaseRefreshEmptyView(getContext());
        emptyView.setBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        UiHelper.getInstance().applyStyle(emptyView.getBtnTv());
        groupEmpty.addView(emptyView);
    }

    /**
     * 初始化错误页，如果需要其它格式，继承这个类，重写这个方法即可
     */
    protected void initErrorView(ViewGroup groupError) {
        BaseRefreshErrorView errorView = new BaseRefreshErrorView(getContext());
        errorView.setBtnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        UiHelper.getInstance().applyStyle(errorView.getBtnTv());
        groupError.addView(errorView);
    }

    private boolean shouldPreloadNextPage(int state, int position) {
        // While the footer reports a failed load, focus alone never triggers another request.
        boolean errored = (this.loadMoreWrapper != null) ? this.loadMoreWrapper.isLoadFailed() : false;
        boolean canLoadMore = this.autoLoadMore && this.hasMoreData() && (this.pullRefreshing || !this.pullLoading);

        boolean needLoad = false;
        // Horizontal example: 10 books plus the footer give a count of 11, so positions 9 and up
        // (the last book or the footer) trigger a load.
        int lastItemPosition = this.adapter.getItemCount();
        if (this.isHorizontalLayout()) {
            // The footer is the last item, so focus on the last book loads the next page.
            needLoad = (position >= lastItemPosition - 2);
        } else {
            // Vertical example with 3 columns and 12 items plus the footer: count 13 gives 13/3-1
            // = 3, and positions whose row (position/3) exceeds 2, that is 9 through 12, trigger a
            // load.
            lastItemPosition = lastItemPosition / this.numColumns - 1;
            needLoad = (position / this.numColumns > lastItemPosition - 1);
        }
        return canLoadMore && needLoad && !errored;
    }

    /**
     * Clearing loading lets a reload start even while a request is out; tryLoadNextPage then sees
     * readyToLoad false and defers it through pendingReload.
     */
    public synchronized void reload() {
        this.noMoreData = false;
        this.loading = false;
        this.pageIndex = 0;
        this.tryLoadNextPage();
    }

    public BaseRecyclerItem getItem(int position) {
        return adapter != null ? adapter.getItem(position) : null;
    }

    private void tryLoadNextPage() {
        if (!acquireLoadLock()) {
            return;
        }
        // The footer spinner is shown only for pages after the first and not while a pull gesture
        // is active.
        boolean showLoadingMore = (this.pullRefreshing || !this.pullLoading);
        if (showLoadingMore && this.pageIndex > 0) {
            this.loadMoreWrapper.showLoading();
        }

        if (this.readyToLoad) {
            this.readyToLoad = false;
            this.onPageRequested(this.pageIndex);
        } else {
            this.pendingReload = true;
        }
    }

    /**
     * Subclasses fetch the given page here and must answer with onPageLoaded or onPageFailed;
     * until one reaches finishLoad, loading stays set and no further request starts.
     */
    public void onPageRequested(int pageIndex) {

    }

    /**
     * 正在加载或没有更多数据时返回false
     */
    private synchronized boolean acquireLoadLock() {
        if (this.loading || this.noMoreData) {
            return false;
        }
        this.loading = true;
        return true;
    }

    public ViewGroup getEmptyGroup() {
        return emptyGroup;
    }

    @Nullable
    public List<BaseRecyclerItem> getDataList() {
        return adapter != null ? adapter.getItems() : null;
    }

    public LeanbackItemAdapter<BaseRecyclerItem> getAdapter() {
        return adapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        if (decoration == null || recyclerView == null) {
            return;
        }
        recyclerView.addItemDecoration(decoration);
    }

    protected boolean hasMoreData() {
        return hasMore;
    }

    public void finishLoad() {
        // readyToLoad is reset before the deferred reload, so that reload's request goes out at
        // once instead of being deferred again; the flag is cleared afterwards.
        this.readyToLoad = true;
        this.loading = false;
        this.refreshLayout.refreshComplete();

        if (this.pendingReload) {
            this.reload();
            this.pendingReload = false;
        }
    }

    private void checkScrollLoad(int position, int state) {
        if (this.shouldPreloadNextPage(state, position)) {
            this.tryLoadNextPage();
        }
    }

    public synchronized void onPageLoaded(List<BaseRecyclerItem> result) {
        this.errorGroup.setVisibility(View.GONE);
        this.emptyGroup.setVisibility(View.GONE);
        this.recyclerView.setVisibility(View.VISIBLE);

        // A reload arrived while this page was in flight, so the result is dropped and finishLoad
        // issues the deferred page-0 request.
        if (this.pendingReload) {
            this.refreshEmptyState();
            this.finishLoad();
            return;
        }

        // Page 0 replaces the contents; with page breaks the footer is kept so it stays the last
        // item.
        if (this.pageIndex <= 0) {
            if (pageBreak) {
                this.adapter.keepLastItem(); //清除除加载更多以外的其他所有Item
            } else {
                this.adapter.clear();
            }
            this.recyclerView.scrollToPosition(0);
        }

        if (result == null || result.isEmpty()) {
            this.loadMoreWrapper.showNoMore();
            this.noMoreData = true;
        } else {
            // Example: 10 items plus the footer give a count of 11, so the new page is inserted at
            // index 10, ahead of the footer.
            if (pageBreak && adapter.getItemCount() > 0) {
                this.adapter.addAll(result, adapter.getItemCount() - 1);
            } else {
                this.adapter.addAll(result);
            }

            // 设置懸停列表的 header
            if (this.pageIndex <= 0 && this.hasStickyHeader && this.stickyHeaderListener != null) {
                BaseRecyclerItem header = this.getItem(0);
                this.stickyHeaderListener.onStickyHeaderChanged(header);
            }

            // With pageCount 10, a page of 7 items clears hasMore, shows "no more" and blocks
            // further requests; a page of 10 keeps paging on.
            this.hasMore = result.size() >= this.pageCount;

            if (!this.hasMoreData()) {
                this.loadMoreWrapper.showNoMore();
                this.noMoreData = true;
            }
            // Only advances after a non-empty page.
            this.pageIndex++;
        }

        refreshEmptyState();

        this.finishLoad();
    }

    /**
     * The requested page failed: page 0 shows the error page, later pages the footer's retry.
     */
    public synchronized void onPageFailed() {
        // Page 0 failed, so nothing is listed; the error pane replaces both the list and the empty
        // pane.
        if (this.pageIndex <= 0) {
            this.emptyGroup.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.GONE);
            this.errorGroup.setVisibility(View.VISIBLE);
        } else if (this.loadMoreWrapper != null) {
            this.loadMoreWrapper.showLoadFailed();
        }
        this.finishLoad();
    }

    private void refreshEmptyState() {
        if (this.recyclerView == null || this.emptyGroup == null) {
            return;
        }
        try {
            if (pageBreak) {
                // A count of 1 is the footer alone, so the list counts as empty and the footer is
                // hidden.
                boolean isEmpty = (adapter.getItemCount() <= 1);
                emptyGroup.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                loadMoreWrapper.setFooterVisible(adapter.getItemCount() > 1);
                if (adapter.getItemCount() <= 1) {
                    loadMoreWrapper.showEmpty();
                }
            } else {
                // Without page breaks the list is treated as complete after each update, so
                // noMoreData blocks paging until reload.
                boolean isEmpty = (adapter.getItemCount() <= 0);
                emptyGroup.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                loadMoreWrapper.showNoMore();
                noMoreData = true;
            }

            errorGroup.setVisibility(View.GONE);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // After a pull ends, position 0 is checked. In horizontal mode this preloads only when the
        // count is 2 or less, for example a single item plus the footer.
        pullRefreshing = true;
        pullLoading = false;
        checkScrollLoad(0, 0);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // Marks a pull as under way, which holds off automatic paging until onUIReset.
        pullRefreshing = false;
        pullLoading = true;
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A pull restarts from page 0 through the same request path as the empty and error
        // buttons.
        this.reload();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A visible list may be pulled only when it is already at its top; while the empty or
        // error pane shows, the flag alone decides.
        if (recyclerView.getVisibility() == View.VISIBLE) {
            return pullToRefreshEnabled && !recyclerView.canScrollVertically(-1);
        } else {
            return pullToRefreshEnabled;
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Reports the grid's scroll state so parents checking this view see whether the list can
        // still scroll.
        return recyclerView.canScrollVertically(direction);
    }

    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefreshEnabled = pullToRefresh;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setPageCount(int pageCount) {
        // Negative values fall back to 10; 0 is kept, and then any non-empty page keeps hasMore
        // true, so only an empty page stops paging.
        this.pageCount = (pageCount >= 0) ? pageCount : 10;
    }

    /**
     * Changes only how later loads and empty checks behave; the footer added or left out at
     * construction stays as it was.
     */
    public void setPageBreak(boolean pageBreak) {
        this.pageBreak = pageBreak;
    }

    public void setHasStickyHeader(boolean hasStickyHeader) {
        this.hasStickyHeader = hasStickyHeader;
    }

    public void setStickyHeaderChangeListener(StickyHeaderListener stickyHeaderListener) {
        this.stickyHeaderListener = stickyHeaderListener;
    }

    public void setRecyclerViewBgColor(int color) {
        this.recyclerView.setBackgroundColor(color);
    }

    public void setRefreshViewBgColor(int color) {
        this.refreshLayout.setBackgroundColor(color);
    }

    /**
     * 设置 recyclerView 的 OverScrollMode
     */
    public void setRefreshViewOverScrollMode(int mode) {
        if (recyclerView != null) {
            recyclerView.setOverScrollMode(mode);
        }
    }

    /**
     * 设置垂直方向的列数
     */
    public void setVerNumColumns(int columns) {
        // Has no effect unless the grid is a VerticalGridView; values of 0 or less become 1 so the
        // row math never divides by zero.
        if (this.recyclerView instanceof VerticalGridView) {
            columns = (columns > 0) ? columns : 1;
            this.numColumns = columns;
            ((VerticalGridView) this.recyclerView).setNumColumns(columns);
        }
    }
}
