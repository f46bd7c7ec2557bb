/*
 * Times app start-up in wall-clock milliseconds: markStart stamps the start, and reportDuration
 * sends the gap to Analytics.
 */
package com.alvevel.reading.startup;

import app.analytics.Analytics;

/**
 * 用于统计app启动时耗时，只上报一次
 */
public final class StartupTimer {

    public static final StartupTimer INSTANCE = new StartupTimer();

    private static long startTime;
    private static long endTime;

    private StartupTimer() {
    }

    public final void markStart() {
        startTime = System.currentTimeMillis();
    }

    public final void reportDuration() {
        // A set endTime blocks repeat reports; for example, start 1000 and end 2500 reports
        // "1500".
        if (endTime > 0L) {
            return;
        }
        endTime = System.currentTimeMillis();

        Analytics.onEvent("start_up_duration",String.valueOf((endTime - startTime)));
    }
}
