/*
 * A second pull-to-refresh header with the same structure as BaseRefreshLoadingHeader, driving the
 * shared refresh animator from the library callbacks. Prepare shows the image, begin starts the
 * animation, and complete or detaching from the window stops it. Reset and position changes are
 * not forwarded. Every call to the helper is guarded by a null check, so any of these calls made
 * while the helper is still null does nothing.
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
public class BaseRefreshLoadingYearHeader extends FrameLayout implements PtrUIHandler {

    private RefreshHeadAnimator stateHelper;

    public BaseRefreshLoadingYearHeader(Context context) {
        super(context);
        setupHelper();
    }

    public BaseRefreshLoadingYearHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupHelper();
    }

    public BaseRefreshLoadingYearHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupHelper();
    }

    private void setupHelper() {
        stateHelper = new RefreshHeadAnimator(this);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        if (stateHelper != null) {
            stateHelper.stop();
        }
    }


    @Override
    public void onUIReset(PtrFrameLayout frame) {
    }
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        if (stateHelper != null) {
            stateHelper.setImageVisible(true);
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        if (stateHelper != null) {
            stateHelper.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation once the header is detached, if a helper exists.
        if (stateHelper != null) {
            stateHelper.stop();
        }
    }

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        if (stateHelper != null) {
            stateHelper.setBackgroundColor(color);
        }
    }
}
