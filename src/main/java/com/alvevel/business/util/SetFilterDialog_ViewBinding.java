/*
 * Binds SetFilterDialog's input field and its add and complete buttons to the dialog, and releases
 * them in unbind. The constructor looks up each required view, failing when one is missing, and
 * attaches debouncing click listeners that call onAdd and onComplete.
 */
package com.alvevel.business.util;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.res.RecyclerResIds;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SetFilterDialog_ViewBinding implements Unbinder {
    private SetFilterDialog target;

    private View viewAdd;
    private View viewComplete;

    @UiThread
    public SetFilterDialog_ViewBinding(final SetFilterDialog target, View source) {
        this.target = target;

        View view;
        target.editText = Utils.findRequiredViewAsType(source, RecyclerResIds.etInput, "field 'editText'", EditText.class);
        view = Utils.findRequiredView(source, RecyclerResIds.tvAdd, "method 'onAdd'");
        viewAdd = view;
        // DebouncingOnClickListener drops clicks that follow too quickly, so one tap cannot add a
        // key twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAdd();
            }
        });
        view = Utils.findRequiredView(source, RecyclerResIds.tvComplete, "method 'onComplete'");
        viewComplete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onComplete();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SetFilterDialog target = this.target;
        // A second unbind throws because the first one clears target; the listeners are removed so
        // the views no longer reference the dialog.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.editText = null;

        this.viewAdd.setOnClickListener(null);
        this.viewAdd = null;
        this.viewComplete.setOnClickListener(null);
        this.viewComplete = null;
    }
}
