/*
 * Subclasses use the getView hook, run from onFinishInflate, to find their children, bindView to
 * set the starting focus, and dismiss to remove the overlay. resize tears the overlay down and
 * calls reshow so a subclass can put it up again. The public dismissed flag records that dismiss
 * ran.
 */
package com.alvevel.business.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import common.base.widget.ViewUtil;

/**
 * Full-screen overlay that a subclass inflates into the activity's root view. It takes every touch
 * below its content; BaseActivity dismisses it on back and resizes it on a configuration change.
 */
public class StandardDlg extends ConstraintLayout {
    public boolean dismissed;

    public StandardDlg(@NonNull Context context) {
        super(context);
    }

    public StandardDlg(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StandardDlg(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs the hook only once the children exist, and only for overlays inflated from XML.
        getView();
    }

    // Subclass hook: find the children once inflated.
    public void getView() {
    }

    // The view the D-pad starts on.
    public void bindView(View view) {
        view.setFocusable(true);
        view.requestFocus();
    }

    public void dismiss() {
        dismissed = true;
        // The parent is read at call time, so a second dismiss, or one on an overlay that is not
        // attached, only sets the flag.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    /**
     * Builds the overlay again for the new configuration.
     */
    public void resize() {
        // The activity is taken before dismiss detaches the view; without one the overlay stays
        // dismissed and nothing is shown again.
        Activity activity = ViewUtil.getActivity(this);
        dismiss();
        if (activity != null) {
            reshow(activity);
        }
    }

    // Subclass hook: show the same content again in the activity.
    public void reshow(Activity activity) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch the children leave unhandled, so none falls through
        // to the views beneath.
        return true;
    }
}
