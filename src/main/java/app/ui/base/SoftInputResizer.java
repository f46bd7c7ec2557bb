/*
 * Keeps an activity's root view as tall as the visible window frame by resizing it on every global
 * layout. attach adds the listener and release removes it. The last height set stays in place
 * after release.
 */
package app.ui.base;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Works around Android bug 5497 (adjustResize ignored in full-screen windows): the content view is
 * sized to the visible part of the window, so the soft keyboard does not cover it.
 */
class SoftInputResizer {
    private final View content;
    private final ViewTreeObserver.OnGlobalLayoutListener listener = this::resize;
    private int lastHeight;

    private SoftInputResizer(Activity activity) {
        // The first child of the content frame is the view given to setContentView, so attach must
        // come after that call, or the child is null and the next line throws.
        content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        content.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    static SoftInputResizer attach(Activity activity) {
        return new SoftInputResizer(activity);
    }

    private void resize() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        // Example: a frame from top 0 to bottom 1920 gives 1920; with the keyboard up the bottom
        // drops, say to 1200, and this gives 1200.
        int height = visible.bottom - visible.top;
        // requestLayout causes another global layout, so setting the height only on a change keeps
        // the listener from looping; lastHeight starts at 0, so the first call always sets it.
        if (height != lastHeight) {
            content.getLayoutParams().height = height;
            content.requestLayout();
            lastHeight = height;
        }
    }

    void release() {
        content.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }
}
