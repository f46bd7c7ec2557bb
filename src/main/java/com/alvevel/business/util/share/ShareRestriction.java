/*
 * Reads the flag from SettingsManager on every call. A missing key means not restricted, so
 * sharing is allowed by default.
 */
package com.alvevel.business.util.share;

import app.settings.SettingsManager;

/**
 * Whether sharing out of the app (WeChat, Weibo, QQ) is turned off, by the online config key
 * "share_restricted".
 */
public class ShareRestriction {
    private static final ShareRestriction INSTANCE = new ShareRestriction();

    public static ShareRestriction getInstance() {
        return INSTANCE;
    }

    public boolean isRestricted() {
        return SettingsManager.getInstance().getBoolean("share_restricted", false);
    }
}
