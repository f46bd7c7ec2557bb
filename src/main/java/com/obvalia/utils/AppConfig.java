/*
 * A single shared instance, reached through get(), names the folder where camera photos are kept.
 */
package com.obvalia.utils;

import android.os.Environment;

/**
 * Device storage conventions the app relies on.
 */
public final class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig get() {
        return INSTANCE;
    }

    /**
     * The camera's photo folder, e.g. "DCIM/Camera".
     */
    public String cameraDirName() {
        // Relative to shared storage, not a full path.
        return Environment.DIRECTORY_DCIM + "/Camera";
    }
}
