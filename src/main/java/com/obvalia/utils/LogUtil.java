/*
 * Each public method only picks a priority and hands off to write, which compares it with
 * LogConfig.level before sending to logcat.
 */
package com.obvalia.utils;

import android.util.Log;

import com.obvalia.utils.log.LogConfig;

/**
 * App log: to logcat under one tag, from LogConfig.level up.
 */
public final class LogUtil {
    private static final String TAG = "reading";

    private LogUtil() {
    }

    public static void d(String msg) {
        write(Log.DEBUG, msg);
    }

    public static void debug(String msg) {
        write(Log.DEBUG, msg);
    }

    public static void log(String msg) {
        write(Log.INFO, msg);
    }

    public static void info(String msg) {
        write(Log.INFO, msg);
    }

    public static void print(String msg) {
        write(Log.VERBOSE, msg);
    }

    public static void e(String msg) {
        write(Log.ERROR, msg);
    }

    public static void error(String msg) {
        write(Log.ERROR, msg);
    }

    private static void write(int priority, String msg) {
        // Log priorities rise from VERBOSE 2 to ERROR 6; with level set to 6 only e and error get
        // through, while print is written only at the VERBOSE default.
        if (priority >= LogConfig.level) {
            Log.println(priority, TAG, msg);
        }
    }
}
