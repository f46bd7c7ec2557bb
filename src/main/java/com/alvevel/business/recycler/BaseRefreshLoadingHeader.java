/*
 * Pull-to-refresh header that maps the refresh library's UI callbacks onto the shared refresh
 * animator. Prepare makes the image visible, begin starts the animation, complete stops it and
 * reset returns it to its first state. Position changes during a drag are ignored.
 */
package com.alvevel.business.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 基本的刷新头部的布局
 */
public class BaseRefreshLoadingHeader extends FrameLayout implements PtrUIHandler {

    private RefreshHeadAnimator stateHelper;

    public BaseRefreshLoadingHeader(Context context) {
        super(context);
        setupHelper();
    }

    public BaseRefreshLoadingHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupHelper();
    }

    public BaseRefreshLoadingHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupHelper();
    }

    private void setupHelper() {
        stateHelper = new RefreshHeadAnimator(this);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        stateHelper.stop();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        stateHelper.reset();
    }
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {}

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        stateHelper.setImageVisible(true);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        stateHelper.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation once the header leaves the window.
        stateHelper.stop();
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        // The color goes to the animator and super is not called, so this method does not set the
        // frame's own background.
        stateHelper.setBackgroundColor(color);
    }
}
