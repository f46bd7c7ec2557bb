/*
 * init builds one summary line from Build and the display metrics, logs it and keeps it in a
 * static field that isInitialized checks.
 */
package com.obvalia.utils.device;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.obvalia.utils.LogUtil;

/**
 * The device's model, system and screen, read once at start.
 */
public final class DeviceInfo {
    private static String description;

    private DeviceInfo() {
    }

    public static boolean isInitialized() {
        return description != null;
    }

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The line looks like "<maker> <model> android 34 1080x2400@420", sizes in pixels and
        // density in dpi.
        description = Build.MANUFACTURER + " " + Build.MODEL + " android " + Build.VERSION.SDK_INT
                + " " + metrics.widthPixels + "x" + metrics.heightPixels + "@" + metrics.densityDpi;
        LogUtil.log("device " + description);
    }
}
