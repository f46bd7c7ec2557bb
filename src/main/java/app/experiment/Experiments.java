/*
 * Maps lookup keys to callbacks and answers them from SettingsManager strings, once at fetch and
 * again on each deliverLater.
 */
package app.experiment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.settings.SettingsManager;

/**
 * Experiment switches, kept in the online config under "exp_<key>" (the material; "true" turns the
 * experiment on). A key with no value gives no result.
 */
public final class Experiments {
    private static final Map<String, ExperimentCallback> waiting = new ConcurrentHashMap<>();

    private Experiments() {
    }

    public static void fetch(String key, ExperimentCallback callback) {
        String material = SettingsManager.getInstance().getString("exp_" + key, null);
        if (material != null) {
            // Material "TRUE" gives enabled true; "yes" or any other text gives false but still
            // counts as a result.
            callback.onFirstResult(material, Boolean.parseBoolean(material));
        }
        // The callback is kept even after a first result, so every fetch also waits for
        // deliverLater. Fetching the same key again replaces the earlier callback.
        waiting.put(key, callback);
    }

    /**
     * After a config sync: each waiting lookup whose key now has a value gets it as a later result.
     */
    static void deliverLater() {
        for (Map.Entry<String, ExperimentCallback> entry : waiting.entrySet()) {
            String material = SettingsManager.getInstance().getString("exp_" + entry.getKey(), null);
            if (material != null) {
                entry.getValue().onLaterResult(material, Boolean.parseBoolean(material));
            }
        }
    }
}
