/*
 * Wraps an insertion-ordered map of loosely typed values, and the typed getters convert on read.
 * JSON input turns JSONObject.NULL into null. Output turns nested Params into JSON objects
 * recursively.
 */
package app.kit.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named values passed between screens, routes and the JS bridge. Values may be any object; JSON
 * text in and out for the bridge.
 */
public class Param {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Param() {
    }

    public Param(JSONObject json) {
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = json.opt(key);
                // JSON null is stored as Java null, so getString then returns the default instead
                // of the text null.
                values.put(key, value == JSONObject.NULL ? null : value);
            }
        }
    }

    public Param put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public Object get(String key) {
        return values.get(key);
    }

    /**
     * Same lookup as get; both return the raw stored object.
     */
    public Object getObject(String key) {
        return values.get(key);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        Object value = values.get(key);
        // Any non-null value becomes text through toString: 5 gives "5" and true gives "true".
        return value == null ? defValue : value.toString();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        // The long is narrowed by a cast, so values beyond int range wrap: 4294967297 gives 1.
        return (int) getLong(key, defValue);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        Object value = values.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        try {
            // Text is parsed as a double and truncated toward zero: "3.9" gives 3 and "-2.5" gives
            // -2. Text that is not a number gives the default.
            return value == null ? defValue : (long) Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        Object value = values.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // Any non-zero number is true, so 0.5 counts as true.
            return ((Number) value).doubleValue() != 0;
        }
        // Text is true only for "true" in any case or for exactly "1". "yes" or "0" give false,
        // not the default.
        return value == null ? defValue : "true".equalsIgnoreCase(value.toString()) || "1".equals(value.toString());
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            try {
                json.put(e.getKey(), toJson(e.getValue()));
            } catch (JSONException ignored) {
                // NaN and infinite numbers are left out
            }
        }
        return json;
    }

    /**
     * A value as JSON: a Param becomes its object, other values as JSONObject.wrap gives them.
     */
    public static Object toJson(Object value) {
        if (value instanceof Param) {
            return ((Param) value).toJSONObject();
        }
        // Checked after Param but before wrap, so a null value becomes JSON null and its key stays
        // in the output.
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        Object wrapped = JSONObject.wrap(value);
        // wrap gives null for values it cannot convert; those are stored as their toString text
        // instead of being dropped.
        return wrapped == null ? value.toString() : wrapped;
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }
}
