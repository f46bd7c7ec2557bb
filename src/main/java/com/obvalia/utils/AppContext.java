/*
 * A static slot holds one Context for the whole process: init fills it, and get and getContext
 * return the same value, which is null until init runs.
 */
package com.obvalia.utils;

import android.content.Context;

/**
 * The application context, set once when the process starts.
 */
public final class AppContext {
    private static Context context;

    private AppContext() {
    }

    /**
     * An Application still in attachBaseContext has no application context yet; it is kept itself.
     */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context get() {
        return context;
    }

    public static Context getContext() {
        return context;
    }
}
