/*
 * Handles the result of opening a box for OpenBoxClickListener. A redirect starts opening the same
 * box view with the reward and message and logs an event. An error dismisses the view and shows
 * the error text as a toast.
 */
package com.alvevel.reading.profile.achievement;

import com.alvevel.business.util.openbox.BoxOpener;
import com.obvalia.utils.toast.ToastUtil;

import app.analytics.Analytics;

import java.util.Map;

class OpenBoxCallback implements BoxOpener.OpenBoxCallback {

    final OpenBoxClickListener clickListener;

    OpenBoxCallback(OpenBoxClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onRedirect(String reward, String message, Map ext) {
        clickListener.view.startOpening(reward, message);
        Analytics.onEvent(clickListener.activity, "Main_Page", "宝箱打开弹窗弹出");
    }

    @Override
    public void onError(String error) {
        clickListener.view.dismiss();
        ToastUtil.show(error);
    }
}
