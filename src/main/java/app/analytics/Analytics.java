/*
 * Every overload ends in the four-argument onEvent. It writes one info line such as "event app
 * start", with the params map's text added only when a map is given.
 */
package app.analytics;

import android.content.Context;

import com.obvalia.utils.LogUtil;

import java.util.Map;

/**
 * The app's event reporting: each event (id, label and params) goes to the app log.
 */
public final class Analytics {
    private Analytics() {
    }

    public static void onEvent(String id, String label) {
        onEvent(null, id, label, null);
    }

    public static void onEvent(Context context, String id, String label) {
        onEvent(context, id, label, null);
    }

    public static void onEvent(Context context, String id, String label, Map<String, ?> params) {
        LogUtil.info("event " + id + " " + label + (params == null ? "" : " " + params));
    }
}
