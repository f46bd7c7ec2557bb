/*
 * Connects a NavigatorBarV2 to the views inside its inflated layout and later removes that
 * connection. The constructor finds each required view by id and stores it in the matching field
 * of the target. It gives the right-hand text and the two right-hand images a debouncing click
 * listener that forwards to the target's onClick. It keeps its own references to those three views
 * so that unbind can remove their listeners after clearing the target's fields.
 */
package com.alvevel.business.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.res.RecyclerResIds;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NavigatorBarV2_ViewBinding implements Unbinder {
    private NavigatorBarV2 target;

    private View textRightView;
    private View imgRightOneView;
    private View imgRightTwoView;

    @UiThread
    public NavigatorBarV2_ViewBinding(final NavigatorBarV2 target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.imgBack = Utils.findRequiredViewAsType(source, RecyclerResIds.nav_img_back, "field 'imgBack'", ImageView.class);
        target.textTitle = Utils.findRequiredViewAsType(source, RecyclerResIds.nav_text_title, "field 'textTitle'", TextView.class);

        // Lookup and cast happen in separate steps here because the same view both fills a field
        // and gets a click listener, and the description names both.
        view = Utils.findRequiredView(source, RecyclerResIds.nav_text_right, "field 'textRigt' and method 'onClick'");
        target.textRigt = Utils.castView(view, RecyclerResIds.nav_text_right, "field 'textRigt'", TextView.class);
        textRightView = view;
        // The debouncing listener drops rapid repeat clicks before they reach target.onClick,
        // which then picks a listener by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, RecyclerResIds.nav_img_right_one, "field 'imgRightOne' and method 'onClick'");
        target.imgRightOne = Utils.castView(view, RecyclerResIds.nav_img_right_one, "field 'imgRightOne'", ImageView.class);
        imgRightOneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, RecyclerResIds.nav_img_right_two, "field 'imgRightTwo' and method 'onClick'");
        target.imgRightTwo = Utils.castView(view, RecyclerResIds.nav_img_right_two, "field 'imgRightTwo'", ImageView.class);
        imgRightTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NavigatorBarV2 target = this.target;
        // Calling unbind a second time throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.imgBack = null;
        target.textTitle = null;
        target.textRigt = null;
        target.imgRightOne = null;
        target.imgRightTwo = null;

        // Removing the listeners drops the anonymous listeners that hold the target.
        textRightView.setOnClickListener(null);
        textRightView = null;
        imgRightOneView.setOnClickListener(null);
        imgRightOneView = null;
        imgRightTwoView.setOnClickListener(null);
        imgRightTwoView = null;
    }
}
