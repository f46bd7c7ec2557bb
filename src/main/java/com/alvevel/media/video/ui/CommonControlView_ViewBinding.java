/*
 * Binds a CommonControlView's fields to views found by id in a source view and routes clicks on
 * the close, play/pause and full-screen views to its onClick. The three clickable views are also
 * kept here, so unbind can detach their listeners after nulling the target's fields. The binding
 * holds its target until unbind, and a second unbind throws.
 */
package com.alvevel.media.video.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.media.video.IdRes2;

public class CommonControlView_ViewBinding implements Unbinder {
    private CommonControlView target;

    /**
     * Kept only so unbind can remove the click listener set on this view.
     */
    private View viewImgClose;

    private View viewImgPauseOrPlay;

    private View viewImgFullScreen;

    @UiThread
    public CommonControlView_ViewBinding(final CommonControlView target, View source) {
        this.target = target;

        View view;
        // Throws with the given description if the id is not found, so a layout missing any bound
        // view fails here.
        view = Utils.findRequiredView(source, IdRes2.img_close, "field 'imgClose' and method 'onClick'");
        target.imgClose = Utils.castView(view, IdRes2.img_close, "field 'imgClose'", ImageView.class);
        viewImgClose = view;
        // DebouncingOnClickListener drops rapid repeated clicks before passing the view to
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, IdRes2.img_pauseOrPlay, "field 'imgPauseOrPlay' and method 'onClick'");
        target.imgPauseOrPlay = Utils.castView(view, IdRes2.img_pauseOrPlay, "field 'imgPauseOrPlay'", ImageView.class);
        viewImgPauseOrPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.textCurrent = Utils.findRequiredViewAsType(source, IdRes2.text_current, "field 'textCurrent'", TextView.class);
        target.textDuration = Utils.findRequiredViewAsType(source, IdRes2.text_duration, "field 'textDuration'", TextView.class);
        target.pvProgress = Utils.findRequiredViewAsType(source, IdRes2.pv_progress, "field 'pvProgress'", PlayProgressView.class);
        view = Utils.findRequiredView(source, IdRes2.iv_fullscreen, "field 'imgFullScreen' and method 'onClick'");
        target.imgFullScreen = Utils.castView(view, IdRes2.iv_fullscreen, "field 'imgFullScreen'", ImageView.class);
        viewImgFullScreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Looked up as a plain View, so no cast is needed.
        target.vgBackground = Utils.findRequiredView(source, IdRes2.vgBackground, "field 'vgBackground'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonControlView target = this.target;
        // Clearing the target first makes a second unbind throw instead of nulling the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgClose = null;
        target.imgPauseOrPlay = null;
        target.textCurrent = null;
        target.textDuration = null;
        target.pvProgress = null;
        target.imgFullScreen = null;
        target.vgBackground = null;

        viewImgClose.setOnClickListener(null);
        viewImgClose = null;
        viewImgPauseOrPlay.setOnClickListener(null);
        viewImgPauseOrPlay = null;
        viewImgFullScreen.setOnClickListener(null);
        viewImgFullScreen = null;
    }
}
