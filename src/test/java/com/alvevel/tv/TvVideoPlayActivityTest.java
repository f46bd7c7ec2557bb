/*
 * Robolectric tests for the TV video player, reached through the "/tv/play/video" route or from
 * the book detail in video mode. Playing state, time and duration are read from the control view,
 * found as the parent of vControlRoot. Videos are run to their end by moving the main looper's
 * clock. The After method restores ordinary playback and clears the current list key on the shared
 * route cache, so no later test goes on through a list.
 */
package com.alvevel.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.alvevel.reading.tv.R;
import com.alvevel.tv.bookroute.BookRouteCache;
import com.alvevel.tv.bookroute.BookListData;
import com.alvevel.tv.bookroute.LevelInfo;
import com.alvevel.tv.decoration.GsonCallback;
import com.alvevel.tv.utils.PlaybackCompat;
import com.alvevel.tv.view.TvVideoControlView;

import apiserver.ApiServer;
import app.kit.data.Param;
import cn.cydevex.webview.WebViewActivity;
import lib.kit.route.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppDriver;

import java.time.Duration;

/**
 * The TV player: plays the routed path, D-pad left/right seek 5 s, OK toggles play; at the end it
 * plays the next free book of the list after 5 s, or opens the VIP page for a paid one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class TvVideoPlayActivityTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        AppDriver.pointAtServer();
        AppDriver.agreePrivacy();
    }

    @After
    public void modernPlaybackNoList() {
        PlaybackCompat.INSTANCE.initPlaybackMode(AppDriver.pointAtServer());
        BookRouteCache.instance.setCurPageKey("");
    }

    @Test
    public void playsThePathSeeksWithTheDpadAndOkToggles() {
        Router.getInstance().open(app.start(Activity.class).front(), "/tv/play/video", new Param()
                .put("path", "https://" + ApiServer.shared() + "/media/clip.mp4?duration=120000").put("forceland", true));
        app.until(() -> app.front() instanceof TvVideoPlayActivity && "02:00".equals(text(R.id.text_duration)));
        TvVideoControlView controls = controls();
        assertTrue(controls.getPlayStatus().playing);

        app.press(KeyEvent.KEYCODE_DPAD_RIGHT).settle(500);
        // Sleeping past the wall-clock repeat window lets the following left press count as a new
        // seek and not as a dropped repeat.
        realPause(400);
        int at = controls.getPlayStatus().currentTime;
        // One right press seeks 5 s from near the start, so the time lands between 5000 and 6500
        // ms, allowing for playback during the settle.
        assertTrue("at " + at, at >= 5000 && at < 6500);
        app.press(KeyEvent.KEYCODE_DPAD_LEFT).settle(500);
        int back = controls.getPlayStatus().currentTime;
        // Left seeks back 5 s; the range allows up to 2 s of playback between reading at and this
        // press.
        assertTrue("back at " + back, back >= at - 5000 && back < at - 3000);

        app.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(controls.getPlayStatus().playing);
        assertEquals(View.VISIBLE, app.front().findViewById(R.id.ivPlay).getVisibility());
        int paused = controls.getPlayStatus().currentTime;
        app.settle(1000);
        // While paused, the time does not move over a settled second.
        assertEquals(paused, controls.getPlayStatus().currentTime);
        app.press(KeyEvent.KEYCODE_DPAD_CENTER).settle(600);
        assertTrue(controls.getPlayStatus().playing);
        assertEquals(View.GONE, app.front().findViewById(R.id.ivPlay).getVisibility());
    }

    @Test
    public void theEndPlaysTheNextFreeBookThenTheVipPageForAPaidOne() {
        TvBookDetailActivityTest.homeInVideoMode(app);
        // The all-books grid of level A, as the home's grid loads it and opens its second book.
        LevelInfo level = new LevelInfo();
        // Level 1 is level A; its list is loaded and cached before the detail opens, so the player
        // has a list to continue through.
        level.setLevelId(1);
        boolean[] listed = {false};
        BookRouteCache.instance.requestLevelList(level, new GsonCallback<BookListData>() {
            @Override
            public void onSuccess(BookListData result) {
                listed[0] = true;
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        app.until(() -> listed[0]);
        // Setting the current list key to this level makes the player go on to the next books of
        // this list after the current one.
        BookRouteCache.instance.setCurPageKey(level.getKey());
        TvBookDetailActivityTest.open(app, 100102L, true);
        app.press(KeyEvent.KEYCODE_DPAD_RIGHT).press(KeyEvent.KEYCODE_DPAD_CENTER);
        app.until(() -> app.front() instanceof TvVideoPlayActivity && controls().getPlayStatus().playing);
        app.settle(1000);

        // Book 2 listened to: book 3's explain video follows 5 s later, then its listen video.
        toEnd();
        // The end of book 2's listen video shows the toast and queues book 3's explain video; at
        // 4.5 s nothing plays yet, and playback resumes at about 5 s.
        assertEquals("5秒后将自动进行下一本趣味导读~", ShadowToast.getTextOfLatestToast());
        app.settle(4500);
        assertFalse(controls().getPlayStatus().playing);
        app.until(() -> controls().getPlayStatus().playing);
        toEnd();
        assertEquals("5秒后将自动进行听绘本~", ShadowToast.getTextOfLatestToast());
        // After the explain video, the same book's listen video follows once the 5 s delay has
        // passed.
        app.settle(5000).until(() -> controls().getPlayStatus().playing);

        // Book 4 is not free: the VIP page instead, and the player closes.
        toEnd();
        // Book 4 is not free, so its end opens the VIP page, and back returns to a detail that now
        // shows A-4.
        app.until(() -> app.front() instanceof WebViewActivity);
        app.press(KeyEvent.KEYCODE_BACK).until(() -> app.front() instanceof TvBookDetailActivity
                && TvBookDetailActivityTest.text(app, R.id.tvBookName).endsWith("A-4"));
    }

    @Test
    public void aRouteWithoutAPathClosesThePlayer() {
        // Without a path the player closes itself, leaving the plain activity in front.
        Router.getInstance().open(app.start(Activity.class).front(), "/tv/play/video", new Param().put("forceland", true));
        app.settle(300);
        assertFalse(app.front() instanceof TvVideoPlayActivity);
    }

    /** Seek keys within 400 ms (wall clock) of the last one are dropped, as a remote's repeats. */
    private static void realPause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the clock to the end of the playing video. */
    private void toEnd() {
        // The extra 100 ms moves the clock past the remaining time, so the end of the video is
        // reached; for example, at 3000 of 8000 ms the clock moves 5100 ms.
        int left = controls().getPlayStatus().duration - controls().getPlayStatus().currentTime;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(left + 100));
        app.settle(100);
    }

    private TvVideoControlView controls() {
        View root = app.front().findViewById(R.id.vControlRoot);
        // The control view is reached as the parent of its root layout.
        return (TvVideoControlView) root.getParent();
    }

    private String text(int id) {
        return TvBookDetailActivityTest.text(app, id);
    }
}
