/*
 * Holds a single flower count parsed in place from JSON, with value equality on the count so equal
 * counts compare and hash alike.
 */
package com.alvevel.reading.profile.achievement;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 小红花信息: the number of flowers gained.
 */
public class FlowerInfo implements Serializable {
    private long count;

    /**
     * Null keeps the current count; a missing key gives 0.
     */
    public FlowerInfo parse(JSONObject json) {
        if (json != null) {
            // Replaces any earlier count in place, and parse returns the same instance for
            // chaining.
            count = json.optLong("count");
        }
        return this;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FlowerInfo && ((FlowerInfo) o).count == count;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(count);
    }
}
