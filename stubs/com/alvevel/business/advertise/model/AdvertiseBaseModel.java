package com.alvevel.business.advertise.model;

/**
 * The ad library's model (stand-in) of one ad slot as the ad config gives it: prompt text, button
 * text, icon url and the route to open.
 */
public class AdvertiseBaseModel {
    private String name;
    private String route;
    private String text;
    private String buttontext;
    private String url;

    public String getName() {
        return name;
    }

    public String getRoute() {
        return route;
    }

    public String getText() {
        return text;
    }

    public String getButtontext() {
        return buttontext;
    }

    public String getUrl() {
        return url;
    }
}
