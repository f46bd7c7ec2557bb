/*
 * Sends the single app/start event through Analytics, so calling init twice logs the start twice.
 */
package app.analytics;

import android.content.Context;

/**
 * Starts event reporting: the first event says the app has started.
 */
public final class AnalyticsContext {
    private AnalyticsContext() {
    }

    public static void init(Context context) {
        Analytics.onEvent(context, "app", "start");
    }
}
