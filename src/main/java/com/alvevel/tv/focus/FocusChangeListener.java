/*
 * Scales its anchor view to 1.12 on focus gain and back to 1 on focus loss over 200 ms, first
 * cancelling any pending delayed scale-up that scaleUpDelayed tagged on the anchor.
 */
package com.alvevel.tv.focus;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import com.alvevel.reading.tv.R;

final class FocusChangeListener implements View.OnFocusChangeListener {

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The task is read from anchor but removed from view; the two are the same view when
        // bindFocusScale registered this listener. Without the removal, a pending task could
        // enlarge a view that has just lost focus.
        Object tag = anchor.getTag(R.id.tvFocusDownRunnable);
        if (tag instanceof Runnable) {
            view.removeCallbacks((Runnable) tag);
        }
        if (hasFocus) {
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(anchor);
            animator.setDuration(200L);
            animator.scaleX(1.12f);
            animator.scaleY(1.12f);
            animator.start();
        } else {
            ViewPropertyAnimatorCompat animator = ViewCompat.animate(anchor);
            animator.setDuration(200L);
            animator.scaleX(1f);
            animator.scaleY(1f);
            animator.start();
        }
    }


    FocusChangeListener(View anchor) {
        super();
        this.anchor = anchor;
    }

    final View anchor;
}
