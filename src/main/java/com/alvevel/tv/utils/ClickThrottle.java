/*
 * Tells whether a call comes within a given number of milliseconds of the previous call, using one
 * static timestamp shared by every caller.
 */
package com.alvevel.tv.utils;

public final class ClickThrottle {
    public final static ClickThrottle instance = new ClickThrottle();

    private static long lastClickTime = 0;

    private ClickThrottle() {

    }

    public final boolean isWithinInterval(long interval) {
        long now = System.currentTimeMillis();
        long diff = now - lastClickTime;
        // The stamp moves on every call, even one that returns true, so steady rapid calls keep
        // being throttled.
        lastClickTime = now;

        if (diff < interval) {
            return true;
        } else {
            return false;
        }
    }
}
