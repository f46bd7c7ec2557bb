/*
 * Keeps an ordered list of live activities through the lifecycle callbacks it registers, with the
 * top activity at the end. Creation appends an activity, resume moves it to the end and
 * destruction removes it; the other callbacks do nothing. The list is read and changed only under
 * the instance lock.
 */
package app.ui.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the app's live activities; the top one is the last resumed (or, before any resume, the
 * last created) that is not destroyed.
 */
public final class AppLifeManager implements Application.ActivityLifecycleCallbacks {
    public static final AppLifeManager INSTANCE = new AppLifeManager();
    private final List<Activity> activities = new ArrayList<>();

    private AppLifeManager() {
    }

    /**
     * Call this once: a second registration would add each created activity twice, and a destroy
     * removes only one of the copies.
     */
    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        activities.remove(activity);
        // Example: A created, B created, then A resumed gives [B, A], so A is the top.
        activities.add(activity);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        // When the top activity is destroyed, the previous entry becomes the top; with none left,
        // getTopActivity returns null.
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
