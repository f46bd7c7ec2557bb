/*
 * Finds and removes overlay views by class among the direct children of an activity's
 * android.R.id.content root; every overlay class's static dismiss goes through here.
 */
package cn.cydevex.ui.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Views shown over an activity's content: each is added to the content root and removed to
 * dismiss it.
 */
final class Overlays {
    private Overlays() {
    }

    static ViewGroup root(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Scans from the last child down, so the topmost match wins, and isInstance also matches
     * subclasses. A null activity or root starts the loop at -1, so the result is null.
     */
    static View find(Activity activity, Class<?> type) {
        ViewGroup root = activity == null ? null : root(activity);
        for (int i = root == null ? -1 : root.getChildCount() - 1; i >= 0; i--) {
            if (type.isInstance(root.getChildAt(i))) {
                return root.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Removes the top overlay of that type; true when there was one.
     */
    static boolean dismiss(Activity activity, Class<?> type) {
        View view = find(activity, type);
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view != null;
    }
}
