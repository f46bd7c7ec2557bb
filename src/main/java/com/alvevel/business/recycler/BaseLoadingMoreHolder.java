/*
 * Load-more footer for a list: a spinner driven by the shared refresh animator, plus an error
 * footer that can be tapped. The superclass state methods switch between idle, loading, complete
 * and error. Loading shows and starts the animation, complete stops it, and error reveals the
 * footer with the animated image hidden.
 */
package com.alvevel.business.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import app.res.RecyclerLayoutRes;

/**
 * 基本的加载更多的布局
 */
public class BaseLoadingMoreHolder extends LoadingMoreView {

    private View footerView;

    private RefreshHeadAnimator stateHelper;

    public BaseLoadingMoreHolder(Context context) {
        super(context);
        initFooter();
    }

    public BaseLoadingMoreHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter();
    }

    public BaseLoadingMoreHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFooter();
    }

    private void initFooter() {
        stateHelper = new RefreshHeadAnimator(this);

        // Inflated without attaching, then added by hand and hidden until showError is called.
        footerView = LayoutInflater.from(getContext())
                .inflate(RecyclerLayoutRes.picbase_recyclerview_refresh_footer_error, this, false);
        addView(footerView);
        footerView.setVisibility(View.GONE);
    }

    @Override
    protected void showIdle() {
        super.showIdle();
    }

    @Override
    protected void showError() {
        super.showError();
        footerView.setVisibility(VISIBLE);
        stateHelper.setImageVisible(false);
    }

    @Override
    protected void showComplete() {
        super.showComplete();
        stateHelper.stop();
        footerView.setVisibility(GONE);
    }

    @Override
    protected void showLoading() {
        super.showLoading();
        stateHelper.setImageVisible(true);
        stateHelper.start();
        footerView.setVisibility(GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation so it does not keep running once the view leaves the window.
        stateHelper.stop();
    }

    @Override
    public void setErrorClickListener(OnClickListener l) {
        // The listener goes on the error footer, so taps only count while that footer is visible.
        footerView.setOnClickListener(l);
    }
}
