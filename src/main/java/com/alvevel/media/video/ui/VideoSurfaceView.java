/*
 * SurfaceView whose constructors swap the platform's private pre-draw listener, found by
 * reflection, for a wrapper that catches exceptions thrown while it runs. If the field cannot be
 * found or accessed, the stack trace is printed and the view keeps the original listener.
 */
package com.alvevel.media.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import java.lang.reflect.Field;

/**
 * 屏蔽SurfaceView绘制前回调中的异常
 */
public class VideoSurfaceView extends SurfaceView {
    public VideoSurfaceView(Context context) {
        super(context);
        applyDrawListenerWrapper();
    }

    private void applyDrawListenerWrapper(){
        try {
            Class<?> surfaceViewClass = Class.forName("android.view.SurfaceView");
            Field mDrawListenerField = surfaceViewClass.getDeclaredField("mDrawListener");
            mDrawListenerField.setAccessible(true);
            Object originInstance = mDrawListenerField.get(this);
            // Wraps only when the field holds a pre-draw listener; a null or any other value is
            // left alone.
            if (originInstance instanceof ViewTreeObserver.OnPreDrawListener) {
                mDrawListenerField.set(this,
                        new PreDrawListenerWrapper(
                                (ViewTreeObserver.OnPreDrawListener) mDrawListenerField
                                        .get(this)));
            }
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDrawListenerWrapper();
    }

    public VideoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyDrawListenerWrapper();
    }

    private static class PreDrawListenerWrapper implements ViewTreeObserver.OnPreDrawListener {
        ViewTreeObserver.OnPreDrawListener delegate;

        PreDrawListenerWrapper(ViewTreeObserver.OnPreDrawListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean onPreDraw() {
            if (delegate != null) {
                try {
                    return delegate.onPreDraw();
                } catch (Exception e) {
                    // An exception from the original listener becomes false, which cancels the
                    // current drawing pass instead of crashing.
                    return false;
                }
            }
            // With no delegate, the pass is also cancelled.
            return false;
        }
    }
}
