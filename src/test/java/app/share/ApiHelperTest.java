/*
 * Sends real requests through ApiHelper to the test server and waits until each listener has
 * received its HttpCanceller, whose result field holds the outcome. setUp points the app at the
 * server and agrees privacy before every test, because requests go out only after that.
 * AppDriver.until keeps running the app until the listener has stored a value, so the assertions
 * run only after the answer has arrived.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvalia.network.HttpCanceller;
import com.obvalia.network.NetworkSettings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import testsupport.AppDriver;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ApiHelperTest {

    @Before
    public void setUp() {
        AppDriver.pointAtServer();
        AppDriver.agreePrivacy();
    }

    @Test
    public void requestReachesTheServerAndTheListenerGetsItsAnswer() throws Exception {
        AtomicReference<HttpCanceller> done = new AtomicReference<>();
        // btype 0 asks for the difficulty list, and the server answers with five items under ent.
        ApiHelper.requestAsync("/ugc/picturebook/difficulty/list", new JSONObject().put("btype", 0), done::set);
        new AppDriver().until(() -> done.get() != null);
        NetworkSettings.Result result = done.get().result;
        // The error message is passed as the assertion text, so a failure shows what the server
        // said.
        assertTrue(result.errorMessage(), result.success);
        assertEquals(5, result.data.getJSONObject("ent").getJSONArray("items").length());
    }

    @Test
    public void errorAnswerReachesTheListenerAsFailureWithItsMessage() throws Exception {
        AtomicReference<HttpCanceller> done = new AtomicReference<>();
        ApiHelper.requestLegacy("/ugc/picturebook/boutique/detail", new JSONObject().put("bookid", 1), done::set);
        new AppDriver().until(() -> done.get() != null);
        NetworkSettings.Result result = done.get().result;
        assertFalse(result.success);
        // The server's refusal arrives as a failed result with error code -2 and a non-empty
        // message, not as an exception.
        assertEquals(-2, result.errorCode);
        assertFalse(result.errorMessage().isEmpty());
    }

    @Test
    public void cancellingByTagStopsTheRequest() throws Exception {
        Object tag = new Object();
        AtomicReference<HttpCanceller> cancelled = new AtomicReference<>();
        AtomicReference<HttpCanceller> other = new AtomicReference<>();
        ApiHelper.requestWithTag(tag, "/ugc/picturebook/difficulty/list", new JSONObject(), cancelled::set);
        // The untagged request is a marker: once it has answered, the tagged one would have
        // answered too if the cancel had no effect.
        ApiHelper.requestWithTag(null, "/ugc/picturebook/difficulty/list", new JSONObject(), other::set);
        // Cancels right after sending, before the looper has run, so the tagged listener must
        // never be called.
        HttpCanceller.cancel(tag);
        new AppDriver().until(() -> other.get() != null);
        assertNull(cancelled.get());
    }

    @Test
    public void networkOffFailsWithoutSending() {
        // The finally block turns the network back on, because the setting is static and would
        // leave later tests offline.
        NetworkSettings.setNetworkEnabled(null, false);
        try {
            AtomicReference<HttpCanceller> done = new AtomicReference<>();
            ApiHelper.requestAsync("/ugc/picturebook/difficulty/list", new JSONObject(), done::set);
            new AppDriver().until(() -> done.get() != null);
            // With the network off, the listener still gets a result, marked as failed.
            assertFalse(done.get().result.success);
        } finally {
            NetworkSettings.setNetworkEnabled(null, true);
        }
    }
}
