/*
 * Drives the phone video player in Robolectric. Each test starts VideoPlayActivity through
 * AppDriver with a URL-encoded media URL from the shared test server, and the duration query
 * parameter sets the clip length in milliseconds. The tests find controls by id on the front
 * activity, wait on the duration label or the play status, and then act through clicks, touch
 * drags and fragment calls. The status, view and text helpers look views up again on every call,
 * so they follow whichever activity is in front.
 */
package com.alvevel.media.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import apiserver.ApiServer;
import app.media.video.IdRes2;
import app.res2.DrawableRes2;
import media.video.lib.IdRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.AppDriver;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone player: plays the URL-encoded path; its controls pause and play, seek by dragging the
 * progress bar, turn the screen for full screen and close the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    /**
     * One driver per test holds the started activity and the clock that until and settle advance.
     */
    private final AppDriver app = new AppDriver();

    @Test
    public void playsPausesSeeksByDragTurnsFullScreenAndCloses() throws Exception {
        // pointAtServer must run before start so the activity's requests reach the test server,
        // and agreePrivacy gets past the consent gate.
        AppDriver.pointAtServer();
        AppDriver.agreePrivacy();
        String url = "https://" + ApiServer.shared() + "/media/story.mp4?duration=120000";
        app.start(new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("path", URLEncoder.encode(url, "UTF-8")));
        // 120000 ms is shown as "02:00", so this waits until the media has been opened and its
        // length reported.
        app.until(() -> "02:00".equals(text(IdRes2.text_duration)));
        // The control view is the grandparent of the pause/play image, so it is reached through
        // that image.
        CommonControlView controls = (CommonControlView) view(IdRes2.img_pauseOrPlay).getParent().getParent();
        assertTrue(controls.getPlayStatus().playing);
        // Playback starts by itself, and the controls stay hidden until the video is tapped.
        assertEquals(View.INVISIBLE, controls.getVisibility());

        // A tap on the video shows the controls.
        ((View) controls.getParent().getParent()).performClick();
        // Each settle lets posted UI work run before the next assertion.
        app.settle(100);
        assertEquals(View.VISIBLE, controls.getVisibility());
        view(IdRes2.img_pauseOrPlay).performClick();
        app.settle(1000);
        assertFalse(controls.getPlayStatus().playing);

        // Dragging the node from the start to the middle of the bar seeks to the middle.
        PlayProgressView bar = (PlayProgressView) view(IdRes2.pv_progress);
        int node = ContextCompat.getDrawable(bar.getContext(), DrawableRes2.media_video_play_node).getIntrinsicWidth();
        // This is the centre of the node for the current time; the centre moves from node/2 to
        // width - node/2. With a 40 px node on a 400 px bar it is 20 at 0 ms, and 20 + 360 * 0.5 =
        // 200 at 60000 ms.
        float start = node / 2f + (bar.getWidth() - node) * controls.getPlayStatus().currentTime / 120000f;
        // Ending at width/2 maps to half of 120000, so the seek target is about 60000 ms.
        drag(bar, start, bar.getWidth() / 2f);
        app.settle(100);
        view(IdRes2.img_pauseOrPlay).performClick();
        // Resuming and then 600 ms of play account for the 59000 to 61500 window checked below.
        app.settle(600);
        assertTrue(controls.getPlayStatus().playing);
        int at = controls.getPlayStatus().currentTime;
        assertTrue("at " + at, at >= 59000 && at <= 61500);

        // The full-screen button switches the requested orientation from portrait to landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, app.front().getRequestedOrientation());
        view(IdRes2.iv_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, app.front().getRequestedOrientation());
        app.settle(100);

        view(IdRes2.img_close).performClick();
        // Close finishes the activity instead of only hiding the controls.
        assertTrue(app.front().isFinishing());
    }

    @Test
    public void aStartOffsetIsKeptAndTheNextVideoStartsWhereItIsAsked() throws Exception {
        // Starts a 120 s clip at 30000 ms through the seekto_position extra.
        start(media(120000), 30000, false);
        app.until(() -> "02:00".equals(text(IdRes2.text_duration)));
        assertTrue(status().currentTime >= 30000);
        VideoPlayFragment fragment = (VideoPlayFragment) ((FragmentActivity) app.front())
                .getSupportFragmentManager().findFragmentById(IdRes.fragment);
        // A seek made just before another video loads must not carry over, so playVideo starts the
        // 60 s clip near 0.
        fragment.seekTo(50000);
        fragment.playVideo(media(60000));
        app.until(() -> "01:00".equals(text(IdRes2.text_duration)));
        assertTrue("at " + status().currentTime, status().currentTime < 2000);
        // startPlayback takes its own offset, so the 90 s clip starts at 20000 and has played
        // under 2 s when it is checked.
        fragment.startPlayback(media(90000), 20000);
        app.until(() -> "01:30".equals(text(IdRes2.text_duration)));
        assertTrue("at " + status().currentTime, status().currentTime >= 20000 && status().currentTime < 22000);
    }

    @Test
    public void aVideoThatCannotBeOpenedStopsTheLoadingAnimation() throws Exception {
        // The server cannot serve a path under /media/error; after 1 s both the loading image and
        // the mask must be GONE.
        start("https://" + ApiServer.shared() + "/media/error/none.mp4", 0, false);
        app.settle(1000);
        assertEquals(View.GONE, view(IdRes2.imvLoading).getVisibility());
        assertEquals(View.GONE, view(IdRes2.imvVideoMask).getVisibility());
    }

    @Test
    @Config(qualifiers = "land")
    public void fullScreenShowsTheFullScreenPlayIcon() throws Exception {
        // The landscape configuration plus forceland gives the full-screen layout, and the
        // assertion tells its play icon apart by bitmap width.
        start(media(120000), 0, true);
        app.until(() -> status().playing);
        assertEquals(64, ((BitmapDrawable) ((ImageView) view(IdRes2.img_pauseOrPlay)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void draggingTheSeekBarThumbReportsProgressAndTheEnd() {
        // This bar sits outside any activity, so measure and layout give it the 400 × 40 size that
        // drag's coordinates and the progress maths rely on.
        MediaPlayProgressView bar = new MediaPlayProgressView(RuntimeEnvironment.getApplication());
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 40);
        List<String> heard = new ArrayList<>();
        bar.setOnDragProgressListener(new PlayProgressView.DragProgressListener() {
            @Override
            public void onDragProgressing() {
                heard.add("progressing");
            }

            @Override
            public void onDragProgressEnd(float progress) {
                heard.add("end " + progress);
            }
        });
        // A drag across the full width must end at progress 1.0 and must report progress while the
        // finger is down.
        drag(bar, 0, 400);
        assertEquals("end 1.0", heard.get(heard.size() - 1));
        assertTrue(heard.contains("progressing"));
    }

    /**
     * The activity reads seekto_position and forceland along with the encoded path.
     */
    private void start(String url, int seekTo, boolean land) throws Exception {
        AppDriver.pointAtServer();
        AppDriver.agreePrivacy();
        app.start(new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("path", URLEncoder.encode(url, "UTF-8")).putExtra("seekto_position", seekTo)
                .putExtra("forceland", land));
    }

    private static String media(int duration) {
        return "https://" + ApiServer.shared() + "/media/story.mp4?duration=" + duration;
    }

    private AbstractControlView.PlayStatus status() {
        return ((CommonControlView) view(IdRes2.img_pauseOrPlay).getParent().getParent()).getPlayStatus();
    }

    /**
     * All four events share down time t, are 50 ms apart and sit at the view's vertical centre. A
     * move at the midpoint and one at the end come before the up, so the view sees an ongoing drag
     * and then its end.
     */
    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /**
     * The lookup runs on the current front activity every time, so it follows activity changes.
     */
    private View view(int id) {
        return app.front().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }
}
