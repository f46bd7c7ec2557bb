/*
 * Handles a click on the open-box view: it logs an event and asks BoxOpener to open the box for
 * from. It holds the activity, source value and view that OpenBoxCallback later acts on.
 */
package com.alvevel.reading.profile.achievement;

import android.app.Activity;

import com.alvevel.business.util.openbox.BoxOpener;
import com.alvevel.business.util.openbox.ExpOpenBoxView;

import app.analytics.Analytics;

class OpenBoxClickListener implements ExpOpenBoxView.BoxClickListener {

    final Activity activity;
    final int from;
    final ExpOpenBoxView view;

    OpenBoxClickListener(AchievementManager manager, Activity activity, int from, ExpOpenBoxView view) {
        this.activity = activity;
        this.from = from;
        this.view = view;
    }

    @Override
    public void onBoxOpened() {
        Analytics.onEvent(activity, "Main_Page", "完成任务打开宝箱点击");
        BoxOpener.openBox(from, null, new OpenBoxCallback(this));
    }

}
