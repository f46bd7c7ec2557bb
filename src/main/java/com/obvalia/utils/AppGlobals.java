/*
 * Process-wide statics: an account provider shared across threads through volatile, and a
 * pass-through to the AppInfo singleton.
 */
package com.obvalia.utils;

import com.toolkit.core.AppInfo;

/**
 * Process-wide objects set at start.
 */
public final class AppGlobals {
    public static volatile AccountProvider account;

    private AppGlobals() {
    }

    public static AppInfo getAppInfo() {
        return AppInfo.getInstance();
    }
}
