/*
 * Singleton map from activity class name to the dialogs shown on that page. DialogManager adds to
 * it, the page calls release when it ends, and onActivityResult forwards results. All instances of
 * one activity class share a single list.
 */
package com.alvevel.business.widget.style;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The dialogs open on each page (by activity class name): they get the page's activity results and
 * are closed when the page goes.
 */
public class PageWidgetManager {
    private static final PageWidgetManager INSTANCE = new PageWidgetManager();
    private final HashMap<String, List<BaseDialog>> widgets = new HashMap<>();

    public static PageWidgetManager getInstance() {
        return INSTANCE;
    }

    void add(String page, BaseDialog dialog) {
        // The list is made on first use; the same dialog added twice appears twice.
        List<BaseDialog> list = widgets.get(page);
        if (list == null) {
            list = new ArrayList<>();
            widgets.put(page, list);
        }
        list.add(dialog);
    }

    public void release(String page) {
        // The entry is removed first, so results arriving later for this page find no list.
        List<BaseDialog> list = widgets.remove(page);
        if (list != null) {
            for (BaseDialog dialog : list) {
                // Dialogs already dismissed are skipped; dismissAllowingStateLoss still works
                // after the activity has saved its state.
                if (dialog.isAdded()) {
                    dialog.dismissAllowingStateLoss();
                }
            }
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        List<BaseDialog> list = widgets.get(activity.getClass().getName());
        if (list != null) {
            // Looping over a copy lets a result handler show another dialog on this page without a
            // ConcurrentModificationException.
            for (BaseDialog dialog : new ArrayList<>(list)) {
                if (dialog.isAdded()) {
                    dialog.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
