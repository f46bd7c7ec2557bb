/*
 * init refreshes SettingsManager and then, in the same call, runs Experiments.deliverLater, so
 * each waiting lookup whose key has a stored value gets onLaterResult.
 */
package app.experiment;

import android.content.Context;

import app.settings.SettingsManager;

/**
 * Syncs the experiments once the app may go online: reloads the config and hands the new values to
 * the waiting lookups.
 */
public class ExperimentSync {
    private static final ExperimentSync INSTANCE = new ExperimentSync();

    public static ExperimentSync getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        SettingsManager.getInstance().refresh();
        Experiments.deliverLater();
    }
}
