/*
 * A pull-to-refresh list that pages data in on demand. It inflates a layout holding a refresh
 * frame, a RecyclerView, empty and error groups and a sticky header group. A pull, or a tap on the
 * empty or error button, calls refreshData; triggerLoadMore then asks onPageRequested for a page,
 * and the caller answers with onPageLoaded or onPageFailed, both of which end in finishLoad to
 * rearm loading. Scroll callbacks run checkLoadMore to request the next page at the end of the
 * list, and an adapter observer switches between list and empty view. initRecyclerView runs from
 * every constructor, so overridden hooks run before a subclass's own field initializers.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.res.RecyclerLayoutRes;
import app.res.RecyclerResIds;

import com.obvalia.utils.UiHelper;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.List;

public class BaseRefreshRecyclerView extends FrameLayout implements PtrHandler, PtrUIHandler {
    private StickyHeaderChangeListener stickyHeaderListener;
    RecyclerView recyclerView;
    DisableHorizontalMovePtrFrameLayout refreshLayout;
    ViewGroup emptyGroup;
    ViewGroup errorGroup;
    FrameLayout stickyHeaderGroup;
    /**
     * Footer item, created once in initRecyclerView; stays null when getLoadingMoreViewClass
     * returns null, and is then never added to the adapter.
     */
    private LoadMoreItem loadingMoreController;
    private ItemAdapter<BaseRecyclerItem> adapter;
    private boolean pullToRefreshEnabled = true;
    private boolean autoLoadMore = true;
    /**
     * Read by initRecyclerView to decide whether the footer is added, and later by onPageLoaded
     * and updateEmptyView to count that footer.
     */
    private boolean pageBreak = true;
    private RecyclerView.AdapterDataObserver adapterDataObserver;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * False until onPageLoaded receives a non-empty page; the base isAutoLoadEnabled returns it,
     * so scrolling alone cannot request page 0.
     */
    private boolean loadMoreEnabled;
    /**
     * Set only by tryStartLoading and cleared by finishLoad and refreshData, so at most one
     * request is outstanding.
     */
    private boolean loading = false;
    /**
     * Set when an empty page arrives, and on every data change when pageBreak is off; only
     * refreshData clears it.
     */
    private boolean loadFinished = false;
    /**
     * Counts the non-empty pages received since the last refreshData; it is passed to
     * onPageRequested, and 0 means the next page replaces the list.
     */
    private int pageCount = 0;
    /**
     * refreshing and refreshIdle always change together (onUIReset: true/false,
     * onUIRefreshPrepare: false/true); their initial false/false already passes the check in
     * canAutoLoadMore.
     */
    private boolean refreshing;
    private boolean refreshIdle;
    /**
     * Cleared by triggerLoadMore just before onPageRequested and set back by finishLoad, so each
     * request gets exactly one answer before the next.
     */
    private boolean firstLoadPending = true;
    private boolean hasStickyHeader = false;
    /**
     * When needScrollRestore is set, the next scroll aligns the row at scrollTargetPosition with
     * the list's top; scrollIdle picks the instant or the animated path.
     */
    private boolean needScrollRestore = false;
    private int scrollTargetPosition = 0;
    private boolean scrollIdle = true;

    /**
     * When true, updateStickyHeader runs on every scroll.
     */
    public void setHasStickyHeader(boolean hasStickyHeader) {
        this.hasStickyHeader = hasStickyHeader;
    }

    /**
     * Replaces whatever the sticky header group holds; a null view is ignored and the old header
     * stays.
     */
    public void setStickyHeaderViewHolder(View view) {
        if (view == null) {
            return;
        }
        this.stickyHeaderGroup.removeAllViews();
        this.stickyHeaderGroup.addView(view);
    }

    public void setStickyHeaderChangeListener(StickyHeaderChangeListener listener) {
        this.stickyHeaderListener = listener;
    }

    public BaseRefreshRecyclerView(@NonNull Context context) {
        super(context);

        this.initRecyclerView();
    }

    public BaseRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.initRecyclerView();
    }

    public BaseRefreshRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.initRecyclerView();
    }

    /**
     * Auto-load needs four things: onUIReset's refresh state (refreshing, or refreshIdle false),
     * a last visible position at the final item, and a footer that is not showing a failed load.
     * With pageBreak the footer is one laid-out child, so at least two children must be attached;
     * the footer alone never triggers a load. Example: 21 items (20 rows plus the footer) load
     * once position 20 is visible.
     */
    private boolean canAutoLoadMore(RecyclerView.LayoutManager lm, final int currentPosition) {
        boolean isNeedShowError = this.loadingMoreController != null ? this.loadingMoreController.isLoadFailed() : false;
        return this.autoLoadMore && this.isAutoLoadEnabled() && (this.refreshing || !this.refreshIdle) && lm.getChildCount() > (this.pageBreak ? 1 : 0) && currentPosition >= lm.getItemCount() - 1 && !isNeedShowError;
    }

    /**
     * Instant restore, run from onScrolled while scrollIdle is false. The target's child index is
     * its position minus the first visible one: target 12 with 10 first visible gives child 2, and
     * scrolling by that child's top brings it to the top. The flag is cleared even when the target
     * is off screen and nothing scrolls.
     */
    private void restoreScrollPosition() {
        if (this.needScrollRestore && !this.scrollIdle) {
            this.needScrollRestore = false;
            int offset = this.scrollTargetPosition - ((LinearLayoutManager)this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if (offset >= 0 && offset < this.recyclerView.getChildCount()) {
                View targetView = this.recyclerView.getChildAt(offset);
                int top = targetView.getTop();
                this.recyclerView.scrollBy(0, top);
            }
        }
    }

    /**
     * Animated variant of the restore. It runs only once scrolling settles (SCROLL_STATE_IDLE)
     * and scrollIdle is true. The scrollIdle split means only one of the two
     * restore paths consumes needScrollRestore.
     */
    private void smoothRestoreScroll(int newState) {
        if (this.needScrollRestore && newState == RecyclerView.SCROLL_STATE_IDLE && this.scrollIdle) {
            this.needScrollRestore = false;
            int offset = this.scrollTargetPosition - ((LinearLayoutManager)this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if (offset >= 0 && offset < this.recyclerView.getChildCount()) {
                View targetView = this.recyclerView.getChildAt(offset);
                int top = targetView.getTop();
                this.recyclerView.smoothScrollBy(0, top);
            }
        }
    }

    /**
     * Probes the list just below the header group and reads each hit row's adapter position from
     * its view tag, which must hold an Integer. A non-sticky row keeps the header at rest and
     * reports that row. A sticky row pushes the header up until it reaches the top.
     */
    private void updateStickyHeader(int dy) {
        if (!this.hasStickyHeader) {
            return;
        }
        // The probe point is x 80 and one pixel below the header's measured height, which is the
        // row the header currently covers.
        View view = this.recyclerView.findChildViewUnder(80.0F, this.stickyHeaderGroup.getMeasuredHeight() + 1);
        if (view == null) {
            return;
        }
        BaseRecyclerItem item = this.getItem((Integer)view.getTag());
        if (!item.isSticky()) {
            this.stickyHeaderGroup.setTranslationY(0.0F);
            if (this.stickyHeaderListener != null) {
                BaseRecyclerItem itemObj = this.getItem((Integer)view.getTag());
                this.stickyHeaderListener.onStickyHeaderChanged(itemObj);
            }

        } else {
            // When scrolling up (dy < 0) onto a sticky row, the listener gets the item before it,
            // which is the section being scrolled back into.
            if (dy < 0 && (Integer)view.getTag() > 0 && this.stickyHeaderListener != null) {
                BaseRecyclerItem previousItem = this.getItem((Integer)view.getTag() - 1);
                this.stickyHeaderListener.onStickyHeaderChanged(previousItem);
            }

            // Header height 100 with the sticky row's top at 40 gives targetY -60, so the incoming
            // row pushes the header off; at top 2 or less the header snaps back to 0 and shows the
            // new item.
            int targetY = view.getTop() - this.stickyHeaderGroup.getMeasuredHeight();
            if (view.getTop() > 2) {
                this.stickyHeaderGroup.setTranslationY(targetY);
            } else {
                if (this.stickyHeaderListener != null) {
                    BaseRecyclerItem itemObj = this.getItem((Integer)view.getTag());
                    this.stickyHeaderListener.onStickyHeaderChanged(itemObj);
                }

                this.stickyHeaderGroup.setTranslationY(0.0F);
            }

        }
    }

    /**
     * tryStartLoading lets only one trigger through until loading is cleared again.
     * onPageRequested is reached again only after finishLoad sets firstLoadPending back to true.
     */
    private void triggerLoadMore() {
        if (!tryStartLoading()) {
            return;
        }
        // The footer spinner shows only for pages after the first, since page 0 either fills an
        // empty list or replaces the current one.
        if ((refreshing || !refreshIdle) && pageCount > 0) {
            this.loadingMoreController.showLoading();
        }
        if (firstLoadPending) {
            firstLoadPending = false;
            this.onPageRequested(pageCount);
        }
    }

    /**
     * Finds the last visible position for the layout manager in use; any other manager type leaves
     * it at 0, so no load is triggered.
     */
    private void checkLoadMore() {
        RecyclerView.LayoutManager lm = this.recyclerView.getLayoutManager();
        int possibleLastVisibleItem = 0;
        // Grid is tested before Linear because GridLayoutManager is a subclass of
        // LinearLayoutManager.
        if (lm instanceof GridLayoutManager) {
            possibleLastVisibleItem = ((GridLayoutManager)lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager)lm;
            int[] into = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(into);
            possibleLastVisibleItem = this.findMaxPosition(into);
        } else if (lm instanceof LinearLayoutManager) {
            possibleLastVisibleItem = ((LinearLayoutManager)lm).findLastVisibleItemPosition();
        }

        if (this.canAutoLoadMore(lm, possibleLastVisibleItem)) {
            this.triggerLoadMore();
        }
    }

    /**
     * Synchronized check-and-set, so two callers that race here cannot both start a load.
     */
    private synchronized boolean tryStartLoading() {
        if (!this.loading && !this.loadFinished) {
            this.loading = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Expects one entry per span. For [7, 9, -1], where -1 is an empty span, it returns 9.
     */
    private int findMaxPosition(int[] into) {
        int maxPosition = into[0];

        for (int pos : into) {
            if (pos > maxPosition) {
                maxPosition = pos;
            }
        }

        return maxPosition;
    }

    /**
     * The grid span of a row is its item's getViewType; positions outside the list, or a missing
     * adapter, count as span 1.
     */
    private int getSpanSizeOf(int position) {
        return position < 0 || this.adapter == null || this.adapter.getItems() == null || this.adapter.getItems().size() <= position ? 1 : this.adapter.getItem(position).getViewType();
    }

    /**
     * Steps in order: inflate and find the views, fill the empty and error groups, wire the
     * refresh frame, attach the adapter, let setupLayoutManager install a manager, then add the
     * span lookup, the scroll listener and the footer, and finally the data observer.
     */
    private void initRecyclerView() {
        LayoutInflater.from(this.getContext()).inflate(RecyclerLayoutRes.picbase_recyclerview_refresh, this, true);
        this.recyclerView = this.findViewById(RecyclerResIds.recycler_view);
        this.refreshLayout = this.findViewById(RecyclerResIds.refresh_view);
        this.emptyGroup = this.findViewById(RecyclerResIds.empty_group);
        this.errorGroup = this.findViewById(RecyclerResIds.error_group);
        this.stickyHeaderGroup = this.findViewById(RecyclerResIds.sticky_header_group);
        this.initEmptyView(this.emptyGroup);
        this.initErrorView(this.errorGroup);
        // The frame asks this view whether a pull may start and tells it when a refresh begins;
        // the header and this view both receive the frame's UI callbacks, the header first.
        this.refreshLayout.setPtrHandler(this);
        PtrUIHandler headerView = createHeaderView();
        this.refreshLayout.addPtrUIHandler(headerView);
        this.refreshLayout.addPtrUIHandler(this);
        // The cast requires createHeaderView to return an object that is both a View and a
        // PtrUIHandler.
        this.refreshLayout.setHeaderView((View)headerView);
        this.adapter = new ItemAdapter<>();
        this.recyclerView.setAdapter(this.adapter);
        this.setupLayoutManager(this.recyclerView);
        RecyclerView.LayoutManager lm = this.recyclerView.getLayoutManager();
        if (lm == null) {
            // Thrown when an overriding setupLayoutManager sets no layout manager.
            throw new RuntimeException("must set layout manager in initRecyclerView");
        } else {
            boolean grid = lm instanceof GridLayoutManager;
            if (grid) {
                ((GridLayoutManager)lm).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    public int getSpanSize(int position) {
                        return BaseRefreshRecyclerView.this.getSpanSizeOf(position);
                    }
                });
            }

            // On each scroll event the internal work runs first (load check, sticky header, scroll
            // restore), and only then the listener from setOnScrollListener.
            this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    BaseRefreshRecyclerView.this.smoothRestoreScroll(newState);
                    if (BaseRefreshRecyclerView.this.scrollListener != null) {
                        BaseRefreshRecyclerView.this.scrollListener.onScrollStateChanged(recyclerView, newState);
                    }

                }

                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    BaseRefreshRecyclerView.this.checkLoadMore();
                    BaseRefreshRecyclerView.this.updateStickyHeader(dy);
                    BaseRefreshRecyclerView.this.restoreScrollPosition();
                    if (BaseRefreshRecyclerView.this.scrollListener != null) {
                        BaseRefreshRecyclerView.this.scrollListener.onScrolled(recyclerView, dx, dy);
                    }

                }
            });
            if (this.loadingMoreController == null) {
                Class<? extends LoadingMoreView> loadingMoreViewClass = this.getLoadingMoreViewClass();
                if (loadingMoreViewClass != null) {
                    // The footer learns the grid's span count, so it can cover a full row.
                    int spanCount = 1;
                    if (grid) {
                        spanCount = ((GridLayoutManager)lm).getSpanCount();
                    } else if (lm instanceof StaggeredGridLayoutManager) {
                        spanCount = ((StaggeredGridLayoutManager)lm).getSpanCount();
                    }

                    this.loadingMoreController = new LoadMoreItem(loadingMoreViewClass, spanCount);
                    // Tapping the footer after a failed load retries it; finishLoad has already
                    // rearmed firstLoadPending and loading.
                    this.loadingMoreController.setErrorClickListener(new OnClickListener() {
                        public void onClick(View view) {
                            BaseRefreshRecyclerView.this.triggerLoadMore();
                        }
                    });
                }
            }

            // The footer goes in before any data, so later inserts at size minus one keep it as
            // the last row.
            if (this.pageBreak && this.loadingMoreController != null) {
                this.adapter.add(this.loadingMoreController);
            }

            // Only changes, inserts and removals refresh the empty view; moves and item-range
            // changes do not.
            this.adapterDataObserver = new RecyclerView.AdapterDataObserver() {
                public void onChanged() {
                    BaseRefreshRecyclerView.this.updateEmptyView();
                }

                public void onItemRangeInserted(int positionStart, int itemCount) {
                    BaseRefreshRecyclerView.this.updateEmptyView();
                }

                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    BaseRefreshRecyclerView.this.updateEmptyView();
                }
            };
            this.adapter.registerAdapterDataObserver(this.adapterDataObserver);
        }
    }

    /**
     * Hook for the footer's view class; returning null leaves loadingMoreController null and adds
     * no footer.
     */
    protected Class<? extends LoadingMoreView> getLoadingMoreViewClass() {
        return BaseLoadingMoreHolder.class;
    }

    /**
     * Hook that fills the empty group; the base version's button reloads from page 0 through
     * refreshData.
     */
    protected void initEmptyView(ViewGroup emptyGroup) {
        BaseRefreshEmptyView baseEmptyView = new BaseRefreshEmptyView(this.getContext());
        baseEmptyView.setBtnClickListener(new OnClickListener() {
            public void onClick(View view) {
                BaseRefreshRecyclerView.this.refreshData();
            }
        });
        UiHelper.getInstance().applyStyle(baseEmptyView.getBtnTv());
        emptyGroup.addView(baseEmptyView);
    }

    /**
     * Hook that fills the error group, which onPageFailed shows; its button also calls
     * refreshData.
     */
    protected void initErrorView(ViewGroup errorGroup) {
        BaseRefreshErrorView baseErrorView = new BaseRefreshErrorView(this.getContext());
        baseErrorView.setBtnClickListener(new OnClickListener() {
            public void onClick(View view) {
                BaseRefreshRecyclerView.this.refreshData();
            }
        });
        UiHelper.getInstance().applyStyle(baseErrorView.getBtnTv());
        errorGroup.addView(baseErrorView);
    }

    protected PtrUIHandler createHeaderView() {
        return new BaseRefreshLoadingHeader(this.getContext());
    }

    /**
     * An override must call rv.setLayoutManager, or initRecyclerView throws.
     */
    protected void setupLayoutManager(RecyclerView rv) {
        rv.setLayoutManager(new LinearLayoutManager(this.getContext(), RecyclerView.VERTICAL, false));
    }

    /**
     * Clearing loading lets a reload go ahead even while an earlier request is still open. The
     * list itself is kept until onPageLoaded receives page 0.
     */
    public synchronized void refreshData() {
        this.loadFinished = false;
        this.loading = false;
        this.pageCount = 0;
        this.triggerLoadMore();
    }

    /**
     * Does nothing here; pageCount counts the loaded pages and refreshData resets it.
     */
    public void setPageCount(int pageCount) {
    }

    protected boolean isAutoLoadEnabled() {
        return this.loadMoreEnabled;
    }

    /**
     * Hook called with the number of pages already loaded; an override fetches that page and
     * answers with onPageLoaded or onPageFailed.
     */
    public void onPageRequested(int pageNum) {
    }

    /**
     * Delivers the page asked for by onPageRequested. Page 0 replaces the list (the footer stays
     * last); an empty page ends paging.
     */
    public synchronized void onPageLoaded(List<BaseRecyclerItem> result) {
        List<BaseRecyclerItem> items = this.adapter.getItems();
        int footer = (this.pageBreak && this.loadingMoreController != null) ? 1 : 0;
        // The first page clears every row except the footer: 20 rows plus the footer give size 21,
        // and subList(0, 20) is cleared, leaving only the footer.
        if (this.pageCount <= 0) {
            items.subList(0, items.size() - footer).clear();
        }
        if (result == null || result.isEmpty()) {
            this.loadingMoreController.showNoMore();
            this.loadFinished = true;
        } else {
            for (BaseRecyclerItem item : result) {
                // Each item goes in just before the footer, and per-item notifications are skipped
                // because one notifyDataSetChanged follows.
                this.adapter.addItem(item, items.size() - footer, false);
            }
            this.loadMoreEnabled = true;
            this.pageCount++;
        }
        // The data observer's onChanged then runs updateEmptyView.
        this.adapter.notifyDataSetChanged();
        this.finishLoad();
    }

    /**
     * The requested page failed: page 0 shows the error page, later pages the footer's retry.
     */
    public synchronized void onPageFailed() {
        if (this.pageCount <= 0) {
            this.emptyGroup.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.GONE);
            this.errorGroup.setVisibility(View.VISIBLE);
        } else {
            this.loadingMoreController.showLoadFailed();
        }
        this.finishLoad();
    }

    /**
     * Reopens loading for the next trigger and tells the refresh frame to end its pull animation.
     */
    public void finishLoad() {
        this.firstLoadPending = true;
        this.loading = false;
        this.refreshLayout.refreshComplete();
    }

    public void onUIRefreshComplete(PtrFrameLayout frame) {
    }

    /**
     * Called by the frame when the header returns to rest. It marks the refresh state and checks
     * at once, so a list already scrolled to its end requests the next page without another
     * scroll.
     */
    public void onUIReset(PtrFrameLayout frame) {
        this.refreshing = true;
        this.refreshIdle = false;
        this.checkLoadMore();
    }

    public void onRefreshBegin(PtrFrameLayout frame) {
        this.refreshData();
    }

    /**
     * Reports what the inner RecyclerView reports, so a parent asking this view sees the list's
     * own scroll limits.
     */
    public boolean canScrollVertically(int direction) {
        return this.recyclerView.canScrollVertically(direction);
    }

    /**
     * While the list is shown, pulling starts only at the top; while it is hidden, pulling is
     * allowed whenever it is enabled.
     */
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        if (this.recyclerView.getVisibility() == View.VISIBLE) {
            return this.pullToRefreshEnabled && !this.recyclerView.canScrollVertically(-1);
        } else {
            return this.pullToRefreshEnabled;
        }
    }

    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
    }

    /**
     * Clears the refresh state, so auto-load stops until onUIReset runs again.
     */
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        this.refreshing = false;
        this.refreshIdle = true;
    }

    public void onUIRefreshBegin(PtrFrameLayout frame) {
    }

    public ItemAdapter<BaseRecyclerItem> getAdapter() {
        return this.adapter;
    }

    /**
     * Returns the adapter's live list, footer included when pageBreak is on.
     */
    @Nullable
    public List<BaseRecyclerItem> getDataList() {
        return this.adapter != null ? this.adapter.getItems() : null;
    }

    public ViewGroup getEmptyGroup() {
        return this.emptyGroup;
    }

    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    /**
     * Delegates to the adapter's list, so an out-of-range position throws from List.get.
     */
    public BaseRecyclerItem getItem(int position) {
        return this.adapter != null ? this.adapter.getItem(position) : null;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /**
     * Only one listener is kept; a new one replaces the old.
     */
    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Any exception here is caught and printed, so a failed visibility update never reaches the
     * adapter's caller.
     */
    private void updateEmptyView() {
        if (this.recyclerView != null && this.emptyGroup != null) {
            try {
                if (this.pageBreak) {
                    // The footer counts as one item, so a count of 1 means no data: the empty
                    // group shows, the list is GONE and the footer is hidden.
                    boolean isEmpty = this.adapter.getItemCount() <= 1;
                    this.emptyGroup.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                    this.recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                    this.loadingMoreController.setFooterVisible(this.adapter.getItemCount() > 1);
                    if (this.adapter.getItemCount() <= 1) {
                        this.loadingMoreController.showEmpty();
                    }
                } else {
                    // Without pageBreak, every data change also marks paging finished and sets the
                    // footer to "no more".
                    boolean isEmpty = this.adapter.getItemCount() <= 0;
                    this.emptyGroup.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                    this.recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                    this.loadingMoreController.showNoMore();
                    this.loadFinished = true;
                }

                // New data always hides the error page that onPageFailed may have shown.
                this.errorGroup.setVisibility(View.GONE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    public void setPullToRefresh(boolean enabled) {
        this.pullToRefreshEnabled = enabled;
    }

    /**
     * Must be called before data arrives to take effect consistently; the footer is only ever
     * added in initRecyclerView.
     */
    public void setPageBreak(boolean pageBreak) {
        this.pageBreak = pageBreak;
    }

    public void setRefreshViewOverScrollMode(int overScrollMode) {
        if (this.recyclerView != null) {
            this.recyclerView.setOverScrollMode(overScrollMode);
        }

    }

    public void setRefreshViewBgColor(int color) {
        this.refreshLayout.setBackgroundColor(color);
    }

    public void setRecyclerViewBgColor(int color) {
        this.recyclerView.setBackgroundColor(color);
    }

    public interface StickyHeaderChangeListener {
        void onStickyHeaderChanged(BaseRecyclerItem item);
    }
}
