/*
 * Wraps a RecyclerView inside a pull-to-refresh frame and turns two gestures into LoadListener
 * calls: a pull at the top calls onRefresh, and a scroll-state change while the last item is
 * visible calls onLoadMore. Both paths share one canLoad flag, cleared as a load starts and set
 * back only by finishRefresh, so a second refresh or load cannot start while one is pending.
 * setLayoutManager and setAdapter must be called before the user scrolls, and
 * setIsSupportPullRefresh(true) before pulls reach listeners.
 */
package com.alvevel.business.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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

public class PicBaseRefreshRecycleView extends FrameLayout implements PtrHandler, PtrUIHandler {

    private DisableHorizontalMovePtrFrameLayout refreshLayout;
    private PtrUIHandler headerView;
    private RecyclerView recyclerView;
    private ViewGroup container;
    /**
     * Listeners are called in registration order; a listener added twice is called twice.
     */
    private ArrayList<LoadListener> listeners = new ArrayList<>();
    private MultiTypeAdapter adapter;
    private LinearLayoutManager layoutManager;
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
     * Gates triggerRefresh; while false, neither pulls nor direct triggerRefresh calls reach any
     * listener.
     */
    private boolean pullRefreshEnabled = false;
    public PicBaseRefreshRecycleView(@NonNull Context context) {
        super(context);
        init();
    }

    public PicBaseRefreshRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PicBaseRefreshRecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private boolean isAtBottom() {
        // Throws instead of returning false, and it runs from the scroll listener, so scrolling
        // before both setters have been called crashes.
        if (layoutManager == null || adapter == null) {
            throw new IllegalArgumentException("please set layout manager and adapter.");
        }
        // Only logged; the decision uses the last visible position alone.
        int visibleItemCount = layoutManager.getChildCount();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        int totalItemCount = layoutManager.getItemCount();
        Log.i("XPJ", "lastVisibleItemPosition     visibleItemCount  " + visibleItemCount + " totalItemCount " + totalItemCount);
        // Example: with 20 items and position 19 visible, 19 >= 19, so the list is at the bottom.
        // With no rows laid out, the position is RecyclerView.NO_POSITION (-1) and the total is 0,
        // so an empty list also counts as at the bottom.
        boolean atBottom = lastVisibleItemPosition >= totalItemCount - 1;
        if (atBottom) {
            // Reaching the bottom starts a load only when more data is expected and no refresh or
            // load is pending.
            if (hasMore && canLoad) {
                atBottom = true;
            } else {
                atBottom = false;
            }
        } else {
            atBottom = false;
        }
        return atBottom;
    }

    private void init() {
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

                if (isAtBottom()) {
                    //刷新数据
                    LogUtil.d("XPJ student union begin pull net data.");
                    // Cleared before the listeners run, so a finishRefresh() made synchronously
                    // inside onLoadMore re-arms loading.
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


    /**
     * 添加分割线
     */
    public void addItemDecoration(@NonNull RecyclerView.ItemDecoration decoration) {
        if (recyclerView != null) {
            recyclerView.addItemDecoration(decoration);
        }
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
        for (LoadListener listener : listeners) {
            // Only listeners that also implement ResetListener get onReset.
            if (listener instanceof ResetListener) {
                ((ResetListener) listener).onReset();
            }
        }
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
    public void setAdapter(MultiTypeAdapter adapter) {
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
    public void setLayoutManager(LinearLayoutManager layoutManager) {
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

    /**
     * Listeners of this type are also told whenever finishRefresh() runs.
     */
    public interface ResetListener extends LoadListener {
        void onReset();
    }
}
