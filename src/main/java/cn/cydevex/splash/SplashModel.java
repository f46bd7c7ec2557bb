/*
 * Adds the splash's video, logo, route and display fields to the base splash model, each exposed
 * through a getter named after its snake_case field. The class assigns none of these fields
 * itself. Each getter therefore returns the Java default (null, 0 or false) until something else
 * sets the field.
 */
package cn.cydevex.splash;

/**
 * The splash config (ent.splash_action): the images of the base model, plus the videos, logos,
 * routes and the display rules. expired_ts is in epoch seconds (0 = never), splash_time in
 * seconds, splash_type 1 = video.
 */
public class SplashModel extends com.obvalia.widget.splash.model.SplashModel {
    private String video_url;
    private String video_url_ipad;
    private String video_url_ipad_horizontal;
    private String video_logo_url;
    private String video_logo_url_ipad;
    private String video_route;
    private long ad_plan_id;
    private int splash_time;
    /**
     * In seconds, so compare it with System.currentTimeMillis() / 1000, and check for 0 first,
     * since 0 means it never expires.
     */
    private long expired_ts;
    private boolean to_third_party;
    private int splash_type;

    public String getVideo_url() {
        return video_url;
    }

    public String getVideo_url_ipad() {
        return video_url_ipad;
    }

    public String getVideo_url_ipad_horizontal() {
        return video_url_ipad_horizontal;
    }

    public String getVideo_logo_url() {
        return video_logo_url;
    }

    public String getVideo_logo_url_ipad() {
        return video_logo_url_ipad;
    }

    public String getVideo_route() {
        return video_route;
    }

    public long getAd_plan_id() {
        return ad_plan_id;
    }

    public int getSplash_time() {
        return splash_time;
    }

    public long getExpired_ts() {
        return expired_ts;
    }

    public boolean getTo_third_party() {
        return to_third_party;
    }

    public int getSplash_type() {
        return splash_type;
    }
}
