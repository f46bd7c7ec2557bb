/*
 * One shared instance turns the app's private storage folders into string paths, using its own
 * Context once init runs and AppContext before that.
 */
package com.obvalia.utils;

import android.content.Context;

/**
 * The app's storage folders, each given as a path ending in '/'.
 */
public class PathManager {
    private static final PathManager INSTANCE = new PathManager();
    private Context context;

    public static PathManager getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    private Context context() {
        return context != null ? context : AppContext.get();
    }

    public String getCacheDir() {
        // The trailing slash lets callers append a file name directly.
        return context().getCacheDir().getAbsolutePath() + "/";
    }

    public String getFilesDir() {
        return context().getFilesDir().getAbsolutePath() + "/";
    }

    public String getDataDir() {
        return context().getApplicationInfo().dataDir + "/";
    }
}
