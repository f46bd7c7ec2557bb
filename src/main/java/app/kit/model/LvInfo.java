/*
 * Holds a level and its name, filled in place from JSON.
 */
package app.kit.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A user's level as the profile answer gives it ({level, name}).
 */
public class LvInfo implements Serializable {
    private int level;
    private String name;

    /**
     * Null keeps the current values.
     */
    public LvInfo parse(JSONObject json) {
        if (json != null) {
            // A missing key falls back to the current value, so an object without "name" changes
            // only the level.
            level = json.optInt("level", level);
            name = json.optString("name", name);
        }
        return this;
    }
}
