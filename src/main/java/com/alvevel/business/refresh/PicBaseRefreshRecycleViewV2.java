/*
 * Wraps a RecyclerView inside a pull-to-refresh frame and turns gestures into LoadListener calls:
 * a pull from the top calls onRefresh, and a scroll-state change that passes shouldLoadMore calls
 * onLoadMore. One canLoad flag, cleared when either starts and set back by finishRefresh, keeps a
 * second refresh or load from starting while one is pending. A LoadMoreChecker can replace the
 * load-more test; without one, loading more works only with a LinearLayoutManager. The inner
 * RecyclerView is exposed so callers can configure it directly.
 */
package com.alvevel.business.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.business.recycler.BaseRefreshLoadingYearHeader;
import com.alvevel.business.recycler.DisableHorizontalMovePtrFrameLayout;
import com.obvalia.utils.LogUtil;

import app.res.RecyclerLayoutRes;
import app.res.RecyclerResIds;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.ArrayList;

public class PicBaseRefreshRecycleViewV2 extends FrameLayout implements PtrHandler, PtrUIHandler {

    private DisableHorizontalMovePtrFrameLayout refreshLayout;
    private PtrUIHandler headerView;
    private RecyclerView recyclerView;
    private ViewGroup container;
    /**
     * Listeners are called in registration order; a listener added twice is called twice.
     */
    private ArrayList<LoadListener> listeners = new ArrayList<>();
    private PlaceholderAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * 是否可下拉刷新
     **/
    private boolean canPullDown = true;
    /**
     * 是否还有更多数据
     **/
    private boolean hasMore = true;
    /**
     * 通过上拉或者加载是否可加载
     */
    private boolean canLoad = true;
    /**
     * Gates triggerRefresh; while false, neither a pull nor a direct call reaches any listener.
     */
    private boolean pullRefreshEnabled = false;
    /**
     * Optional; when set, it replaces the default last-item test in shouldLoadMore.
     */
    private LoadMoreChecker loadMoreChecker;

    public PicBaseRefreshRecycleViewV2(@NonNull Context context) {
        super(context);
        initView();
    }

    public PicBaseRefreshRecycleViewV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PicBaseRefreshRecycleViewV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private boolean shouldLoadMore() {

        // Returns false instead of throwing, so scrolls before both setters are called start no
        // load.
        if (layoutManager == null || adapter == null) {
            LogUtil.log("XPJplease set layout manager and adapter.");
            return false;
        }
        //拦截刷新条件准备
        if (loadMoreChecker != null) {
            // The checker decides only position; hasMore and canLoad still apply, so a true answer
            // with hasMore false still gives false.
            return loadMoreChecker.canLoadMore(layoutManager) && hasMore && canLoad;
        }

        //默认实现刷新
        if (layoutManager instanceof LinearLayoutManager) {
            int visibleItemCount = layoutManager.getChildCount();
            int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            int totalItemCount = layoutManager.getItemCount();
            Log.i("XPJ", "lastVisibleItemPosition     visibleItemCount  " + visibleItemCount + " totalItemCount " + totalItemCount);
            // Example: with 20 items, position 19 visible, and hasMore and canLoad true, the
            // result is true; with position 18 it is false. With no rows laid out, the position is
            // NO_POSITION (-1) against a total of 0, so an empty list passes too.
            return lastVisibleItemPosition >= totalItemCount - 1 && hasMore && canLoad;
        } else {
            // Layout managers not based on LinearLayoutManager never load more unless a checker is
            // set.
            return false;
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(RecyclerLayoutRes.base_recyclerview_refresh, this, true);
        recyclerView = findViewById(RecyclerResIds.recycler_view);
        container = findViewById(RecyclerResIds.recycler_contaier);

        //下面便是下拉刷新重点
        refreshLayout = findViewById(RecyclerResIds.refresh_view);
        // This view decides when a pull may start (checkCanDoRefresh) and what happens when it
        // does (onRefreshBegin).
        refreshLayout.setPtrHandler(this);
        headerView = createHeader();
        // Both the header and this view receive the frame's UI callbacks; this view only logs
        // them.
        refreshLayout.addPtrUIHandler(headerView);
        refreshLayout.addPtrUIHandler(this);
        refreshLayout.disableWhenHorizontalMove(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Runs on every scroll-state change, including idle. Clearing canLoad first
                // blocks repeats until finishRefresh().
                if (shouldLoadMore()) {
                    //刷新数据
                    LogUtil.d("XPJ student union begin pull net data.");
                    canLoad = false;
                    for (LoadListener listener : listeners) {
                        listener.onLoadMore();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


    }


    /**
     * 刷新完毕
     */
    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        Log.i("XPJ", "onUIRefreshComplete");
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        Log.i("XPJ", "onUIReset");
    }

    /**
     * 处于刷新
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        Log.i("XPJ", "onRefreshBegin  " + canLoad);
        // While a load or refresh is pending, the pull reaches no listener, and the header stays
        // until the next finishRefresh().
        if (canLoad) {
            triggerRefresh();
        }
    }


    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // With the list visible, a pull starts only when the list cannot scroll further up, that
        // is, when it is at its top; with the list hidden, only canPullDown decides.
        if (recyclerView.getVisibility() == View.VISIBLE) {
            return canPullDown && !this.recyclerView.canScrollVertically(-1);
        } else {
            return canPullDown;
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        Log.i("XPJ", "onUIPositionChange");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        Log.i("XPJ", "onUIRefreshPrepare");
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        Log.i("XPJ", "onUIRefreshBegin");
    }


    //================================对外方法============================
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 添加上拉下拉监听
     */
    public void addLoadListener(LoadListener listener) {
        listeners.add(listener);
    }

    /**
     * 完成刷新
     */
    public void finishRefresh() {
        // Must follow each onRefresh or onLoadMore, or canLoad stays false and neither gesture
        // reaches listeners again.
        canLoad = true;
        refreshLayout.refreshComplete();
    }

    /**
     * Overrides must return an object that is also a View, since setIsSupportPullRefresh casts it
     * to one.
     */
    protected PtrUIHandler createHeader() {
        return new BaseRefreshLoadingYearHeader(getContext());
    }

    /**
     * 触发刷新
     */
    public void triggerRefresh() {
        // A direct call passes the same gate as a pull: nothing happens when pull refresh is off
        // or a load is pending.
        if (pullRefreshEnabled && canLoad) {
            canLoad = false;
            for (LoadListener listener : listeners) {
                listener.onRefresh();
            }
        }
    }

    /**
     * 设置Adapter
     */
    public void setAdapter(PlaceholderAdapter adapter) {
        this.adapter = adapter;
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * 设置是否还有更多数据
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * 设置是否支持下拉刷新
     */
    public void setIsSupportPullRefresh(boolean pullRefreshEnable) {
        this.pullRefreshEnabled = pullRefreshEnable;
        // Disabling only clears the flag; a header already set stays on the frame.
        if (pullRefreshEnable) {
            refreshLayout.setHeaderView((View) headerView);
        }
    }

    /**
     * 设置LayoutManager
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    /**
     * 设置padding
     */
    public void setPaddingBottomAndNotClip(int bottom) {
        // Clipping is turned off on both the container and the list so rows scroll through the
        // bottom padding instead of being cut off at it; the other three paddings are kept.
        container.setClipToPadding(false);
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), bottom);

    }


    public void setRecyclerViewLeftAndRightMargin(int margin) {
        if (null != recyclerView) {
            // The cast assumes the list's parent in the inflated layout is a RelativeLayout; any
            // other parent throws ClassCastException. Setting the params again makes the new
            // margins take effect; for example, 16 gives 16 pixels on each side.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            recyclerView.setLayoutParams(layoutParams);
        }
    }

    public void setLoadMoreChecker(LoadMoreChecker loadMoreChecker) {
        // Takes effect at the next scroll-state change; null restores the default test.
        this.loadMoreChecker = loadMoreChecker;
    }

    //================================内部类============================
    public interface LoadListener {
        /**
         * 上拉加载
         */
        void onLoadMore();

        /**
         * 下拉刷新
         */
        void onRefresh();
    }

}
