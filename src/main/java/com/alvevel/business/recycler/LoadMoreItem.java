/*
 * Footer item for paged lists. It remembers a load state as a string, plus a visibility and an
 * error-click listener, and replays all three onto whichever LoadingMoreView it is bound to. The
 * show methods change the state and, once a view has been bound, update that view at once; before
 * any bind, the state waits for the first bind.
 */
package com.alvevel.business.recycler;

import android.view.View;

public class LoadMoreItem<T extends LoadingMoreView> extends BaseRecyclerItem<T> {

    private String status = "STATUS_ON_LOADING";
    /**
     * Starts at 0, which is View.VISIBLE, so the footer shows until setFooterVisible(false) is
     * called.
     */
    private int visibility;
    private LoadingMoreView loadingView;
    private View.OnClickListener errorClickListener;

    /**
     * Package-private, so only classes in this package create footers.
     */
    LoadMoreItem(Class<T> viewClass, int viewType) {
        super(viewClass, viewType);
    }

    private void dispatchStatus() {
        switch (status) {
            case "STATUS_ON_LOADING":
                showLoading();
                break;
            case "STATUS_LOADING_FAIL":
                showLoadFailed();
                break;
            case "STATUS_LOAD_NO_MORE":
                showNoMore();
                break;
            case "STATUS_LOAD_DATA_EMPTY":
                showEmpty();
            default:
                break;
        }
    }

    @Override
    public void bind(LoadingMoreView loadingMoreView, int position, int total) {
        loadingView = loadingMoreView;
        dispatchStatus();
        loadingView.setVisibility(visibility);
        loadingView.setErrorClickListener(errorClickListener);
    }

    public boolean isLoadFailed() {
        return status == "STATUS_LOADING_FAIL";
    }

    public void showEmpty() {
        status = "STATUS_LOAD_DATA_EMPTY";
        if (loadingView != null) {
            loadingView.showIdle();
        }
    }

    public void showLoadFailed() {
        status = "STATUS_LOADING_FAIL";
        if (loadingView != null) {
            loadingView.showError();
        }
    }

    public void showNoMore() {
        status = "STATUS_LOAD_NO_MORE";
        if (loadingView != null) {
            loadingView.showComplete();
        }
    }

    public void showLoading() {
        status = "STATUS_ON_LOADING";
        if (loadingView != null) {
            loadingView.showLoading();
        }
    }

    /**
     * Only stored here; unlike setFooterVisible, it reaches the view at the next bind, not at
     * once.
     */
    public void setErrorClickListener(View.OnClickListener errorClickListener) {
        this.errorClickListener = errorClickListener;
    }

    public void setFooterVisible(boolean visible) {
        visibility = visible ? View.VISIBLE : View.GONE;
        if (loadingView != null) {
            loadingView.setVisibility(visibility);
        }
    }
}
