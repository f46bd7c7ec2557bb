/*
 * Volatile, so a level set on one thread applies to LogUtil calls on every thread.
 */
package com.obvalia.utils.log;

import android.util.Log;

/**
 * The lowest android.util.Log priority the app log writes (e.g. 4 = INFO drops debug lines).
 */
public final class LogConfig {
    public static volatile int level = Log.VERBOSE;

    private LogConfig() {
    }
}
