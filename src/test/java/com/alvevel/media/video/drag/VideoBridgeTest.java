/*
 * Drives the web page's video bridge from the native side in a landscape TV configuration. A page
 * is opened in WebViewActivity, and bridge calls are injected through onJsCall as the JSON the
 * page's script would send. Answers are read back from the last JavaScript evaluated on the web
 * view. play() registers the "events" callback first and then plays a 4000 ms clip in a small
 * rect, so every test starts with a floating DragView on the root; later calls change its size and
 * state.
 */
package com.alvevel.media.video.drag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alvevel.reading.tv.R;
import com.obvalia.utils.DensityUtils;

import apiserver.ApiServer;
import app.media.video.IdRes2;
import cn.cydevex.webview.BaseWebView;
import cn.cydevex.webview.WebViewActivity;
import common.base.widget.ViewUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.AppDriver;

import java.time.Duration;

/**
 * A page's video.* calls show a floating player over the web screen and drive it; its events go
 * back to the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class VideoBridgeTest {
    private final AppDriver app = new AppDriver();
    /**
     * Set by play(); call() and answer() both go through this web view.
     */
    private BaseWebView page;

    @Test
    public void aPagePlaysPausesResumesReadsTimeAndFillsTheScreenWithAFloatingVideo() throws Exception {
        DragView video = play();
        assertNotNull(video);
        FrameLayout.LayoutParams small = (FrameLayout.LayoutParams) video.getLayoutParams();
        // The position's 320 width and 20 y are in dp and become the DragView's pixel width and
        // top margin.
        assertEquals(DensityUtils.dpToPx(320, video.getContext()), small.width);
        assertEquals(DensityUtils.dpToPx(20, video.getContext()), small.topMargin);
        // The player view is added and starts playing only after its media source is ready, so
        // this waits on both.
        app.until(() -> video.getChildCount() > 0 && ((VideoPlayDragView) video.getChildAt(0)).getIsPlaying());

        call("pause", "{}", "2");
        app.settle(500);
        assertFalse(((VideoPlayDragView) video.getChildAt(0)).getIsPlaying());
        call("getVideoCurrentTime", "{}", "3");
        JSONObject time = answer("3");
        // The total time of 4000 comes from the duration query parameter of the test server's
        // media URL.
        assertEquals(4000, time.getInt("totalTime"));
        int pausedAt = time.getInt("currentTime");
        assertTrue("at " + pausedAt, pausedAt > 0 && pausedAt < 4000);
        call("resume", "{}", "4");
        app.settle(500);
        assertTrue(((VideoPlayDragView) video.getChildAt(0)).getIsPlaying());

        call("setProperty", "{\"fullScreen\":true}", "5");
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, video.getLayoutParams().height);

        // Running the looper 4000 ms lets the clip reach its end, and the "completed" event is
        // answered to the "events" callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals("completed", answer("events").getString("event"));
        call("setProperty", "{}", "6"); // without fullScreen: back to the small rect
        assertEquals(small, video.getLayoutParams());
    }

    @Test
    public void inFullScreenThePlayersButtonsPauseAndCloseBackToTheSmallVideo() throws Exception {
        DragView video = play();
        FrameLayout.LayoutParams small = (FrameLayout.LayoutParams) video.getLayoutParams();
        call("setProperty", "{\"fullScreen\":true}", "2");
        VideoPlayDragView player = (VideoPlayDragView) video.getChildAt(0);
        app.until(player::getIsPlaying);
        // In full screen, the first child of the player's common view holds the controls, and they
        // are visible.
        View controls = player.getCommonView().getChildAt(0);
        assertEquals(View.VISIBLE, controls.getVisibility());

        controls.findViewById(IdRes2.img_pauseOrPlay).performClick();
        app.settle(100);
        assertFalse(player.getIsPlaying());
        // Pausing from the controls sends a "playing" event with value false to the page.
        assertEquals("playing", answer("events").getString("event"));
        assertFalse(answer("events").getBoolean("value"));

        controls.findViewById(IdRes2.img_close).performClick();
        app.settle(100);
        assertEquals("close", answer("events").getString("event"));
        // Close returns the view to the small rect and hides the controls, but the floating video
        // itself stays visible.
        assertEquals(small, video.getLayoutParams());
        assertEquals(View.GONE, controls.getVisibility());
        assertEquals(View.VISIBLE, video.getVisibility());
    }

    @Test
    public void leavingThePageStopsItsVideo() throws Exception {
        VideoPlayDragView player = (VideoPlayDragView) play().getChildAt(0);
        app.until(player::getIsPlaying);
        // Finishing the web activity stops playback.
        app.front().finish();
        app.settle(100);
        assertFalse(player.getIsPlaying());
    }

    /** Opens a web page that asks for its video events, then plays a video in a small rect. */
    private DragView play() throws Exception {
        AppDriver.pointAtServer();
        AppDriver.agreePrivacy();
        // The page is opened from a plain Activity, and the driver waits until the web activity is
        // in front.
        WebViewActivity.open(app.start(Activity.class).front(), "https://www.storyhub.example/picturebook/video.html");
        app.until(() -> app.front() instanceof WebViewActivity);
        // The web view is the first child of web_container.
        page = (BaseWebView) ((ViewGroup) app.front().findViewById(R.id.web_container)).getChildAt(0);

        // onVideoEvent is sent first so that events from the later calls are answered with
        // callbackId "events".
        call("onVideoEvent", "{}", "events");
        // position is a JSON string nested inside params, hence the escaped quotes.
        call("play", "{\"url\":\"https://" + ApiServer.shared() + "/media/intro.mp4?duration=4000\","
                + "\"position\":\"{\\\"x\\\":10,\\\"y\\\":20,\\\"width\\\":320,\\\"height\\\":180}\"}", "1");
        return find();
    }

    /** What the page's script sends through window.NativeBridge.call. */
    private void call(String method, String params, String callbackId) throws Exception {
        // Builds the message as module, method, params object and callbackId, then gives the main
        // looper 100 ms to act on it.
        page.onJsCall(new JSONObject().put("module", "video").put("method", method)
                .put("params", new JSONObject(params)).put("callbackId", callbackId).toString());
        app.settle(100);
    }

    /** The data of the last answer the page got, which must answer the given call. */
    private JSONObject answer(String callbackId) throws Exception {
        String js = shadowOf((WebView) page.getView()).getLastEvaluatedJavascript();
        // Takes the text after "onBridgeAnswer(", which is 15 characters long, up to the script's
        // last character and parses it as the answer. Only the most recently evaluated script is
        // read.
        JSONObject answer = new JSONObject(js.substring(js.indexOf("onBridgeAnswer(") + 15, js.length() - 1));
        assertEquals(callbackId, answer.getString("callbackId"));
        return answer.getJSONObject("data");
    }

    /**
     * Returns the first DragView directly under the front activity's root, or null if there is
     * none.
     */
    private DragView find() {
        ViewGroup root = ViewUtil.getRootView(app.front());
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof DragView) {
                return (DragView) root.getChildAt(i);
            }
        }
        return null;
    }
}
