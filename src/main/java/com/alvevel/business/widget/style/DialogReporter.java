/*
 * Sends one analytics event whose value joins type and action, so report("x", 2) sends "x:2".
 */
package com.alvevel.business.widget.style;

import app.analytics.Analytics;

/**
 * Reports what the user did with a server-configured dialog: 1 closed, 2 clicked its content.
 */
public class DialogReporter {
    public static void report(String gtype, int action) {
        Analytics.onEvent("dialog_report", gtype + ":" + action);
    }
}
