/*
 * Holds one message entry read from JSON: an id, icon, text, route, report flag and button text,
 * plus text and button colors kept as strings. parse fills every field through the setters. The
 * two color getters turn the stored strings into ARGB ints, falling back to white text and a red
 * button color when a value is empty or fails to parse.
 */
package com.alvevel.reading.util.model;

import android.graphics.Color;
import android.text.TextUtils;

import app.analytics.Analytics;

import org.json.JSONObject;

public class BaseMessageModel {
    private static final String STR_COLOR = "color";
    private static final String STR_DEFAULT_TXT_WHITE = "#ffffff";
    private static final String STR_DEFAULT_BTN_COLOR = "#ff3d34";
    private long id;
    private String icon;
    private String text;
    private String route;
    private boolean report;
    private String buttonText;
    private String textColor;
    private String buttonColor;

    /**
     * A null object leaves all fields unchanged. Missing keys give 0, false or an empty string,
     * except the two colors, which get the default hex strings.
     */
    public void parse(JSONObject json) {
        if (null == json) {
            return;
        }

        setId(json.optLong("id"));
        setIcon(json.optString("icon"));
        setText(json.optString("text"));
        setRoute(json.optString("route"));
        setReport(json.optBoolean("report"));
        setButtonText(json.optString("buttontext"));
        setTextColor(json.optString("textcolor", STR_DEFAULT_TXT_WHITE));
        setButtonColor(json.optString("buttoncolor", STR_DEFAULT_BTN_COLOR));
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setReport(boolean report) {
        this.report = report;
    }

    public boolean isReport() {
        return report;
    }

    /**
     * An empty string, which parse yields for a key that is present but empty, is replaced by the
     * white default and written back to the field. A value Color.parseColor rejects, such as
     * "#12", is reported to analytics and Color.WHITE is returned, while the rejected string stays
     * stored.
     */
    public int getTextColor() {
        try {
            if (TextUtils.isEmpty(this.textColor)) {
                this.textColor = STR_DEFAULT_TXT_WHITE;
            }
            return Color.parseColor(this.textColor);
        } catch (Exception e) {
            Analytics.onEvent(STR_COLOR, "baseMessageModel text color");
        }

        return Color.WHITE;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public int getButtonColor() {
        // Starting from the parsed default means a failed parse of the stored string still returns
        // the red default, after the analytics event is logged.
        int buttonColor = Color.parseColor(STR_DEFAULT_BTN_COLOR);
        try {
            if (TextUtils.isEmpty(this.buttonColor)) {
                this.buttonColor = STR_DEFAULT_BTN_COLOR;
            }
            buttonColor = Color.parseColor(this.buttonColor);
        } catch (Exception e) {
            Analytics.onEvent(STR_COLOR, "baseMessageModel btn color");
        }

        return buttonColor;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }
}
