/*
 * A shared instance reads facts about the installed package through AppContext, so AppContext.init
 * must run first; lookup failures give null or an empty string.
 */
package com.toolkit.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.obvalia.utils.AppContext;

/**
 * Facts about this build: its id (the package), channel (manifest meta-data "CHANNEL") and
 * version name.
 */
public class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public static String getAppId() {
        return AppContext.get().getPackageName();
    }

    public String getChannel() {
        Context context = AppContext.get();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // Also null when the key is missing or its value is not a string, such as a numeric
            // channel stored as a number.
            return meta == null ? null : meta.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String getVersionName() {
        Context context = AppContext.get();
        try {
            // versionName itself may be null; the empty string comes only from the failed lookup.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
