/*
 * Holds a badge image url parsed in place from JSON and read back through getImageUrl.
 */
package com.alvevel.reading.profile.achievement;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 等级信息: the url of the level's badge image.
 */
public class LevelInfo implements Serializable {
    private String url;

    /**
     * Null keeps the current url.
     */
    public LevelInfo parse(JSONObject json) {
        if (json != null) {
            // Each non-null object overwrites the url from an earlier parse.
            url = json.optString("url");
        }
        return this;
    }

    public String getImageUrl() {
        return url;
    }
}
