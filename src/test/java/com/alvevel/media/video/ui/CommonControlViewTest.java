package com.alvevel.media.video.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.obvalia.utils.AppContext;

import app.media.video.IdRes2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonControlViewTest {

    @Test
    public void showsTimesInWholeSecondsAndAToggleHidesTheShownControls() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        CommonControlView view = new CommonControlView(app);
        AbstractControlView.PlayStatus status = new AbstractControlView.PlayStatus();
        status.currentTime = 65999;
        status.duration = 120000;
        view.setPlayStatus(status);
        assertEquals("01:05", ((TextView) view.findViewById(IdRes2.text_current)).getText().toString());

        view.toggleControls();
        assertEquals(View.INVISIBLE, view.getVisibility());
    }
}
