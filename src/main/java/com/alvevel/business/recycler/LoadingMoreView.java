/*
 * Every state method here is empty, so a plain instance stays blank in all four states. The three
 * constructors let it be built in code or inflated from XML.
 */
package com.alvevel.business.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of the load-more footers. LoadMoreItem drives its four states; subclasses show them (the
 * base shows nothing of its own).
 */
public class LoadingMoreView extends FrameLayout {

    public LoadingMoreView(Context context) {
        super(context);
    }

    public LoadingMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 无数据 */
    protected void showIdle() {
    }

    /** 加载失败 */
    protected void showError() {
    }

    /** 没有更多 */
    protected void showComplete() {
    }

    /** 加载中 */
    protected void showLoading() {
    }

    /**
     * Drops the listener. A subclass with an error view must override this, or taps on the error
     * state do nothing.
     */
    public void setErrorClickListener(View.OnClickListener listener) {
    }
}
