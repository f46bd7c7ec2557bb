/*
 * Receives QbSdk's pre-init results, where only the view result is acted on. It stores isX5Core as
 * the playback preference and reports it under the x5InitEvent id, with one of two labels chosen
 * by the flag.
 */
package app.bootstrap;

import android.util.Log;

import com.alvevel.tv.UiLabels;
import com.alvevel.tv.utils.PlaybackCompat;
import com.tencent.smtt.sdk.QbSdk;

import app.analytics.Analytics;

/**
 * X5 init result: records whether the X5 view could be used (for playback) and reports it.
 */
class X5InitCallback implements QbSdk.PreInitCallback {
    private final AppController controller;

    X5InitCallback(AppController controller) {
        this.controller = controller;
    }

    @Override
    public void onCoreInitFinished() {
        Log.i("zl", "==initX5Environment===");
    }

    @Override
    public void onViewInitFinished(boolean isX5Core) {
        PlaybackCompat.INSTANCE.setCocosPlaybackPref(isX5Core);
        // The controller serves as the Context for the event.
        Analytics.onEvent(controller, UiLabels.x5InitEvent, isX5Core ? "成功" : "失败");
        Log.i("zl", "==onViewInitFinished===" + isX5Core);
    }
}
