/*
 * Holds one country's dialing code and names, filled from a JSON object by parse.
 */
package com.alvevel.business.widget.input;

import java.io.Serializable;

import org.json.JSONObject;

public class CountryInfo implements Serializable {
    private String code;
    private String country;
    private String countryCn;

    public String getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCn() {
        return countryCn;
    }

    /**
     * Reads each field from its primary key when present, else from an alternate key;
     * {"area":"1","english":"X"} gives code "1" and country "X". Returns this so it can follow new
     * directly.
     */
    public CountryInfo parse(JSONObject o) {
        if (o.has("code")) {
            code = o.optString("code");
        } else {
            code = o.optString("area");
        }

        if (o.has("country")) {
            country = o.optString("country");
        } else {
            country = o.optString("english");
        }

        if (o.has("countrycn")) {
            countryCn = o.optString("countrycn");
        } else {
            countryCn = o.optString("chinese");
        }

        return this;
    }
}
