/*
 * Opens pages in the app's WebViewActivity from the settings screen and drives the JavaScript
 * bridge through WebPage, which sends module.method calls and reads their answers. A null answer
 * means the page got no reply, which is how the tests detect a page outside the allowed hosts, a
 * disabled bridge or an unknown method. startApp points the app at the server, agrees privacy and
 * starts the settings screen before each test, so open always has a front activity to launch from.
 */
package cn.cydevex.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import apiserver.ApiServer;

import cn.cydevex.webview.WebViewActivity;

import com.alvevel.tv.setting.TvSettingActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testsupport.AppDriver;
import testsupport.WebPage;

/** A page's bridge call module.method reaches its handler and gets its answer, only on the app's own pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class BridgeTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void startApp() {
        AppDriver.pointAtServer();
        AppDriver.agreePrivacy();
        app.start(TvSettingActivity.class);
    }

    @Test
    public void timingChannelAddsTheCallsTimesExceptToHttpPost() throws Exception {
        // useNewChannel turns the timing channel on; WebBridge.init is global, so the finally
        // block restores a default Config for later tests.
        WebBridge.Config timed = new WebBridge.Config();
        timed.useNewChannel = true;
        WebBridge.init(RuntimeEnvironment.getApplication(), timed);
        try {
            WebPage page = open("https://www.reading.example/picturebook/tv/login.html");
            page.call("core", "info", new JSONObject().put("bridgeRequestTime", 1234));
            JSONObject answer = page.answer();
            assertEquals(1234, answer.getLong("bridgeRequestTime"));
            // The call's own bridgeRequestTime comes back unchanged, and the bridge adds
            // requestTime and callbackTime, in that order.
            assertTrue(answer.getLong("requestTime") <= answer.getLong("callbackTime"));

            // A handler registered here for http.post responds with null; its answer must not
            // carry the timing fields.
            page.view.registerHandler("http", "post", (data, responder) -> {
                responder.respond(null);
                return true;
            });
            page.call("http", "post", new JSONObject().put("bridgeRequestTime", 1234));
            assertFalse(page.answer().has("requestTime"));
        } finally {
            WebBridge.init(RuntimeEnvironment.getApplication(), new WebBridge.Config());
        }
    }

    @Test
    public void onlyTheAppsOwnPagesAndAnEnabledBridgeGetAnswers() throws Exception {
        // the login page, the VIP page on the web base (the server's host) and a page elsewhere
        assertNotNull(info(open("https://www.reading.example/picturebook/tv/login.html")));
        // The server's host counts as the app's own, because the web base follows it.
        assertNotNull(info(open("https://" + ApiServer.shared() + "/picturebook/tv/vip.html")));
        assertNull(info(open("https://pages.other.example/a.html")));

        WebPage own = open("https://www.readingapp.example/picturebook/app/account-cancel.html");
        // Disabling the bridge silences even an allowed page; the finally block enables it again
        // because the instance is shared.
        WebBridge.getInstance().setEnabled(false);
        try {
            assertNull(info(own));
        } finally {
            WebBridge.getInstance().setEnabled(true);
        }
        // An unknown method on an allowed page with the bridge enabled also gets no answer.
        assertNull("unknown method", own.answerTo(own.call("core", "nothing", new JSONObject())));
    }

    /**
     * Calls core.info and returns its answer, null if none came.
     */
    private static Object info(WebPage page) throws Exception {
        return page.answerTo(page.call("core", "info", new JSONObject()));
    }

    /**
     * Launches from the current front activity, lets 200 ms pass so that the new screen loads,
     * then wraps whatever is in front.
     */
    private WebPage open(String url) {
        Activity host = app.front();
        WebViewActivity.open(host, url);
        app.settle(200);
        return new WebPage(app.front());
    }
}
