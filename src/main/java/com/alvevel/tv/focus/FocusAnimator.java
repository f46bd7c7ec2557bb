/*
 * Gives views a focus effect: a focused view grows to 1.12 times its size and returns to normal on
 * focus loss, each over 200 ms. bindFocusScale installs one listener per view, cached in a view
 * tag. scaleUpDelayed returns a view to normal size, then grows it again after 200 ms, storing
 * that delayed task in another tag so the listener can cancel it.
 */
package com.alvevel.tv.focus;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.alvevel.reading.tv.R;

import org.jetbrains.annotations.Nullable;

public final class FocusAnimator {

    private FocusAnimator() {
    }

    public final void bindFocusScale(@Nullable View anchor) {
        if (anchor == null) {
            return;
        }
        // Reusing the tagged listener keeps one listener per view when the same view is bound
        // again.
        Object tag = anchor.getTag(R.id.tvFocusChangedListener);
        if (tag != null && tag instanceof View.OnFocusChangeListener) {
            anchor.setOnFocusChangeListener((View.OnFocusChangeListener) tag);
            return;
        }
        FocusChangeListener listener = new FocusChangeListener(anchor);
        anchor.setOnFocusChangeListener(listener);
        anchor.setTag(R.id.tvFocusChangedListener, listener);
    }


    public final void scaleUpDelayed(@Nullable View anchor) {
        if (anchor == null) {
            return;
        }
        ViewPropertyAnimatorCompat animator = ViewCompat.animate(anchor);
        animator.setDuration(200L);
        animator.scaleX(1f);
        animator.scaleY(1f);
        animator.start();
        // Tagged so that the next focus change removes this task before it can scale the view back
        // up.
        ScaleUpRunnable runnable = new ScaleUpRunnable(anchor);
        anchor.setTag(R.id.tvFocusDownRunnable, runnable);
        anchor.postDelayed(runnable, 200L);
    }

    public static final FocusAnimator instance;

    static {
        instance = new FocusAnimator();
    }

}
