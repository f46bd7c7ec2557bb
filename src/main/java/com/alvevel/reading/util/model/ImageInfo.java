/*
 * Holds the full-size and small URLs of one image read from a JSON object; a null object leaves
 * both null, and a missing key gives an empty string.
 */
package com.alvevel.reading.util.model;

import java.io.Serializable;

import org.json.JSONObject;

public class ImageInfo implements Serializable {
    private String mOriginUrl;
    private String mTinyUrl;

    public void parse(JSONObject json) {
        if (null == json) {
            return;
        }

        mOriginUrl = json.optString("origin");
        mTinyUrl = json.optString("tiny");
    }

    public String getOriginUrl() {
        return mOriginUrl;
    }

    public String getTinyUrl() {
        return mTinyUrl;
    }
}
