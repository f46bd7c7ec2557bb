/*
 * Task posted by scaleUpDelayed that, when run, animates its anchor view to 1.12 times its size
 * over 200 ms; the focus listener can remove it before it runs.
 */
package com.alvevel.tv.focus;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

final class ScaleUpRunnable implements Runnable {

    @Override
    public final void run() {
        ViewPropertyAnimatorCompat animator = ViewCompat.animate(anchor);
        animator.setDuration(200L);
        animator.scaleX(1.12f);
        animator.scaleY(1.12f);
        animator.start();
    }


    ScaleUpRunnable(View anchor) {
        super();
        this.anchor = anchor;
    }

    final View anchor;
}
