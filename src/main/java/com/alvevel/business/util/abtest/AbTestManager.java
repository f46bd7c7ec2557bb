/*
 * One shared instance. getString reads the bucket from SettingsManager on every call and caches
 * nothing here, so a config refresh shows up at the next read.
 */
package com.alvevel.business.util.abtest;

import app.settings.SettingsManager;

/**
 * A/B test buckets, served with the online config, which the server computes for the signed-in
 * user: the bucket of a test is the config value under the test's key ("" when there is none).
 */
public class AbTestManager {
    private static final AbTestManager INSTANCE = new AbTestManager();

    public static AbTestManager getInstance() {
        return INSTANCE;
    }

    public String getString(String key, long userId) {
        return SettingsManager.getInstance().getString(key, "");
    }
}
