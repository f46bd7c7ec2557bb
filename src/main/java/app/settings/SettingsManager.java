/*
 * Loads the stored config into a map on the first read or on refresh, and answers typed lookups
 * from that map. refresh replaces the whole map, so later reads see only the new values.
 */
package app.settings;

import android.content.Context;

import com.obvalia.utils.AppContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Online config: the values a config fetch stored (preferences "online_config"), read through
 * getString/getBoolean with the caller's default for every key without a value. This project has
 * no config service to fetch from, so refresh() reloads what is stored.
 */
public class SettingsManager {
    private static final SettingsManager INSTANCE = new SettingsManager();
    /**
     * Volatile and replaced whole, so a reader sees either the old map or the new one, never a
     * half-filled one.
     */
    private volatile Map<String, ?> values;

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public void refresh() {
        Context context = AppContext.get();
        // With no app context the map is empty rather than null, so every read returns its default
        // until refresh is called again.
        values = context == null ? new HashMap<>()
                : new HashMap<>(context.getSharedPreferences("online_config", Context.MODE_PRIVATE).getAll());
    }

    private Object get(String key) {
        if (values == null) {
            refresh();
        }
        return values.get(key);
    }

    public String getString(String key, String def) {
        Object value = get(key);
        return value == null ? def : String.valueOf(value);
    }

    public boolean getBoolean(String key, boolean def) {
        Object value = get(key);
        // parseBoolean is true only for "true" in any letter case, so a stored "1" or "yes" reads
        // as false, not as the default.
        return value == null ? def : Boolean.parseBoolean(String.valueOf(value));
    }
}
