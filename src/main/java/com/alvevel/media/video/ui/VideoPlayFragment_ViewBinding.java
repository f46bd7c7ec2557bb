/*
 * Binds VideoPlayFragment's view fields and root click handler to a given view hierarchy through
 * ButterKnife, and clears them again on unbind. Each lookup is required, so a missing or wrongly
 * typed view makes the constructor throw.
 */
package com.alvevel.media.video.ui;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cydevex.ui.widget.LottieFixView;

import media.video.lib.IdRes;

public class VideoPlayFragment_ViewBinding implements Unbinder {
    private VideoPlayFragment target;

    /**
     * Kept so that unbind can remove the click listener after the target's field has been cleared.
     */
    private View rootClickView;

    @UiThread
    public VideoPlayFragment_ViewBinding(final VideoPlayFragment target, View source) {
        this.target = target;

        target.surfaceView = Utils.findRequiredViewAsType(source, IdRes.surfaceView, "field 'surfaceView'", SurfaceView.class);
        target.imvVideoMask = Utils.findRequiredViewAsType(source, IdRes.imvVideoMask, "field 'imvVideoMask'", ImageView.class);
        target.imvLoading = Utils.findRequiredViewAsType(source, IdRes.imvLoading, "field 'imvLoading'", LottieFixView.class);
        target.vgContainer = Utils.findRequiredViewAsType(source, IdRes.vgContainer, "field 'vgContainer'", FrameLayout.class);
        View view;
        view = Utils.findRequiredView(source, IdRes.mediaRootView, "field 'rootView' and method 'onRootClick'");
        target.rootView = view;
        rootClickView = view;
        // A debouncing listener ignores rapid repeat clicks before forwarding to onRootClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRootClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoPlayFragment target = this.target;
        // A second unbind throws, because the first one set the target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.surfaceView = null;
        target.imvVideoMask = null;
        target.imvLoading = null;
        target.vgContainer = null;
        target.rootView = null;

        // Removing the listener drops the root view's reference to the fragment.
        rootClickView.setOnClickListener(null);
        rootClickView = null;

    }
}
