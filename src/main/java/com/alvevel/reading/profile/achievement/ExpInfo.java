/*
 * Holds one exp reward read from a JSON object, filled in place by parse and passed around as a
 * Serializable value. Equality covers all five fields, so two parses of the same JSON compare
 * equal and hash alike.
 */
package com.alvevel.reading.profile.achievement;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONObject;

/**
 * 经验(贝壳)信息: type is what to pop (0 exp gained, 1 box, 2 level up, 5 box style 2), exp the
 * amount gained, title the popup text, value/total the user's current and total exp.
 */
public class ExpInfo implements Serializable {
    private int type;
    private long exp;
    private String title;
    private long value;
    private long total;

    /**
     * Null keeps the current values; a missing key gives 0 or "".
     */
    public ExpInfo parse(JSONObject json) {
        if (json == null) {
            // Returning this keeps chained calls working on a null object.
            return this;
        }
        // Every field is overwritten, so parsing into a used instance also replaces values from an
        // earlier parse when keys are absent.
        type = json.optInt("type");
        exp = json.optLong("exp");
        title = json.optString("title");
        value = json.optLong("value");
        total = json.optLong("total");
        return this;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getExp() {
        return exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    public String getTitle() {
        return title;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ExpInfo)) {
            return false;
        }
        ExpInfo other = (ExpInfo) o;
        // The title goes through Objects.equals, so a null title matches only another null title;
        // hashCode uses the same five fields.
        return type == other.type && exp == other.exp && value == other.value && total == other.total
                && Objects.equals(title, other.title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, exp, title, value, total);
    }
}
