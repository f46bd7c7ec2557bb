/*
 * A static slot for the Application: get returns null until init has run, and a later init
 * replaces the stored object.
 */
package app.common;

import android.app.Application;

/**
 * Holds the Application object itself (set in attachBaseContext, before it has a context of its
 * own to hand out).
 */
public final class AppHolder {
    private static Application application;

    private AppHolder() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static Application get() {
        return application;
    }
}
