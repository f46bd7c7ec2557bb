package com.alvevel.media.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import apiserver.ApiServer;
import app.media.video.IdRes2;
import app.res2.DrawableRes2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppDriver;

import java.net.URLEncoder;

/**
 * The phone player: plays the URL-encoded path; its controls pause and play, seek by dragging the
 * progress bar, turn the screen for full screen and close the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    private final AppDriver app = new AppDriver();

    @Test
    public void playsPausesSeeksByDragTurnsFullScreenAndCloses() throws Exception {
        AppDriver.pointAtServer();
        AppDriver.agreePrivacy();
        String url = "https://" + ApiServer.shared() + "/media/story.mp4?duration=120000";
        app.start(new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("path", URLEncoder.encode(url, "UTF-8")));
        app.until(() -> "02:00".equals(text(IdRes2.text_duration)));
        CommonControlView controls = (CommonControlView) view(IdRes2.img_pauseOrPlay).getParent().getParent();
        assertTrue(controls.getPlayStatus().playing);
        assertEquals(View.INVISIBLE, controls.getVisibility());

        // A tap on the video shows the controls.
        ((View) controls.getParent().getParent()).performClick();
        app.settle(100);
        assertEquals(View.VISIBLE, controls.getVisibility());
        view(IdRes2.img_pauseOrPlay).performClick();
        app.settle(1000);
        assertFalse(controls.getPlayStatus().playing);

        // Dragging the node from the start to the middle of the bar seeks to the middle.
        PlayProgressView bar = (PlayProgressView) view(IdRes2.pv_progress);
        int node = ContextCompat.getDrawable(bar.getContext(), DrawableRes2.media_video_play_node).getIntrinsicWidth();
        float start = node / 2f + (bar.getWidth() - node) * controls.getPlayStatus().currentTime / 120000f;
        drag(bar, start, bar.getWidth() / 2f);
        app.settle(100);
        view(IdRes2.img_pauseOrPlay).performClick();
        app.settle(600);
        assertTrue(controls.getPlayStatus().playing);
        int at = controls.getPlayStatus().currentTime;
        assertTrue("at " + at, at >= 59000 && at <= 61500);

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, app.front().getRequestedOrientation());
        view(IdRes2.iv_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, app.front().getRequestedOrientation());
        app.settle(100);

        view(IdRes2.img_close).performClick();
        assertTrue(app.front().isFinishing());
    }

    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, y, 0));
    }

    private View view(int id) {
        return app.front().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }
}
