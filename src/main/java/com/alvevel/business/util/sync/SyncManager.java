/*
 * One shared instance guards the settings refresh with a started flag.
 */
package com.alvevel.business.util.sync;

import app.settings.SettingsManager;

/**
 * Keeps the app's server-side settings in step: start() fetches the online config once per
 * process.
 */
public class SyncManager {
    private static final SyncManager INSTANCE = new SyncManager();
    private boolean started;

    public static SyncManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        // The flag is checked and set under the instance lock, so concurrent start calls trigger
        // at most one refresh; it is set first, so a refresh that fails is not retried.
        if (!started) {
            started = true;
            SettingsManager.getInstance().refresh();
        }
    }
}
