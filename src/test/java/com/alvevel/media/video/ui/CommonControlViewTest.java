package com.alvevel.media.video.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obvalia.utils.AppContext;

import app.media.video.IdRes2;
import app.player.control.VideoControlListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppDriver;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonControlViewTest {

    @Test
    public void showsTimesAndSendsClicksToTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        AppDriver.enableClicks();
        CommonControlView view = new CommonControlView(app);
        List<String> calls = new ArrayList<>();
        view.setOnActionListener(new VideoControlListener() {
            @Override public void onClose() { calls.add("close"); }
            @Override public void onPlayPauseClick() { calls.add("playPause"); }
            @Override public void onSeek(float progress) { calls.add("seek " + progress); }
            @Override public void onFullScreenClick() { calls.add("full"); }
        });
        AbstractControlView.PlayStatus status = new AbstractControlView.PlayStatus();
        status.playing = true;
        status.currentTime = 65999;
        status.duration = 120000;
        view.setPlayStatus(status);
        assertEquals("01:05", ((TextView) view.findViewById(IdRes2.text_current)).getText().toString());
        assertEquals("02:00", ((TextView) view.findViewById(IdRes2.text_duration)).getText().toString());

        view.findViewById(IdRes2.img_pauseOrPlay).performClick();
        assertEquals(View.VISIBLE, view.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        view.findViewById(IdRes2.img_close).performClick();
        assertEquals(List.of("playPause", "close"), calls);
    }

    @Test
    public void toggleHidesThenShowsTheControls() {
        AppContext.init(RuntimeEnvironment.getApplication());
        CommonControlView view = new CommonControlView(RuntimeEnvironment.getApplication());
        view.toggleControls();
        assertEquals(View.INVISIBLE, view.getVisibility());
        view.toggleControls();
        assertEquals(View.VISIBLE, view.getVisibility());
    }
}
