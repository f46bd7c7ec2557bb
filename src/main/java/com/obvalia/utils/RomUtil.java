/*
 * A shared instance reports the maker name from Build, or an empty string when none is set.
 */
package com.obvalia.utils;

import android.os.Build;

import java.util.Locale;

/**
 * The device maker's system (ROM), named by the maker in lower case, e.g. "xiaomi".
 */
public final class RomUtil {
    private static final RomUtil INSTANCE = new RomUtil();

    public static RomUtil getInstance() {
        return INSTANCE;
    }

    public String getRomName() {
        // Locale.ROOT keeps the lower-casing the same whatever the device language.
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }
}
