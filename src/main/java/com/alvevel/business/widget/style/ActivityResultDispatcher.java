/*
 * Singleton fan-out: listeners register and unregister, and dispatch hands one result to each of
 * them in the order they registered.
 */
package com.alvevel.business.widget.style;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands activity results that a page's plugins receive to whoever registered for them.
 */
public class ActivityResultDispatcher {
    public interface ResultListener {
        void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    }

    private static final ActivityResultDispatcher INSTANCE = new ActivityResultDispatcher();
    /**
     * Copy-on-write, so dispatch loops over a snapshot, and a listener may unregister itself
     * during dispatch without breaking the loop.
     */
    private final CopyOnWriteArrayList<ResultListener> listeners = new CopyOnWriteArrayList<>();

    public static ActivityResultDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(ResultListener listener) {
        // A listener already present by equals is not added again, so it never hears one result
        // twice.
        listeners.addIfAbsent(listener);
    }

    public void unregister(ResultListener listener) {
        // Removing a listener that is not registered changes nothing.
        listeners.remove(listener);
    }

    public void dispatch(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ResultListener listener : listeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
