/*
 * Checks that clicking the refresh control inside EngNoNetworkView calls the listener set through
 * setRefreshClickListener.
 */
package com.alvevel.business.errorui;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.alvevel.reading.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void noNetworkViewRefreshReachesTheListener() {
        EngNoNetworkView view = new EngNoNetworkView(context);
        // A one-element array lets the lambda record the click, since captured locals must be
        // effectively final.
        boolean[] clicked = {false};
        view.setRefreshClickListener(v -> clicked[0] = true);
        view.findViewById(R.id.eng_no_net_refresh).performClick();
        assertTrue(clicked[0]);
    }
}
