package com.alvevel.tv.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import apiserver.ApiServer;

import app.account.Account;
import app.bootstrap.AppInstances;

import cn.cydevex.ui.widget.XCProgressHUD;

import com.alvevel.tv.RetryingPoster;
import com.obvalia.network.HttpCanceller;
import com.obvalia.network.NetworkSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import testsupport.AppDriver;

/** Guest login before the screens load, and the one re-login when the server says the login expired. */
@RunWith(RobolectricTestRunner.class)
public class LoginGateTest {
    private static final String TABS = "/ugc/picturebook/tv/homepage/tab/get";
    private final AppDriver app = new AppDriver();
    /**
     * A bare activity, used only as the context VipGate needs for the login.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void setUp() {
        AppDriver.pointAtServer();
        AppDriver.agreePrivacy();
    }

    private void requireLogin() {
        // A one-element array, since the lambda can only capture effectively final locals but must
        // report that the gate opened.
        boolean[] allowed = {false};
        VipGate.INSTANCE.requireLogin(activity, () -> allowed[0] = true);
        app.until(() -> allowed[0]);
    }

    private List<HttpCanceller> send(RetryingPoster poster) {
        List<HttpCanceller> answers = new ArrayList<>();
        poster.sendRequest(answers::add);
        return answers;
    }

    @Test
    public void nobodySignedInLogsInAsGuestAndAnExpiredLoginIsRenewedOnceForTheRequest() {
        Account account = AppInstances.getAccount();
        assertEquals(0, account.getUserId());
        requireLogin();
        assertTrue(account.isGuest());
        // The guest login is also recorded in the app's preferences under has_enter_as_visitor.
        assertTrue(AppInstances.getPreferences().getBoolean("has_enter_as_visitor", false));

        String token = account.getToken();
        // The server now rejects this user's token. The request must renew the login and retry,
        // which the single successful answer and the changed token confirm.
        ApiServer.expireToken(account.getUserId());
        List<HttpCanceller> answers = send(new RetryingPoster(TABS));
        // The extra 300 ms after the first answer gives a second answer time to arrive, so the
        // size check below means something.
        app.until(() -> !answers.isEmpty()).settle(300);
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).result.errorMessage(), answers.get(0).result.success);
        assertEquals(5, answers.get(0).result.data.optJSONObject("ent").optJSONArray("tablist").length());
        assertNotEquals(token, account.getToken());
    }

    @Test
    public void aFailedReloginGivesTheCallerTheOriginalError() {
        requireLogin();
        Account account = AppInstances.getAccount();
        // The stored token is replaced with one the server does not know. Renewing fails, the
        // caller gets the first request's error (code -11 here) and the token stays as set.
        account.updateLoginInfo(true, account.getUserId(), "", "revoked");
        List<HttpCanceller> answers = send(new RetryingPoster(TABS));
        app.until(() -> !answers.isEmpty()).settle(300);
        assertEquals(1, answers.size());
        assertEquals(-11, answers.get(0).result.errorCode);
        assertEquals("revoked", account.getToken());
    }

    @Test
    public void aNewRequestCancelsThePendingOne() {
        requireLogin();
        RetryingPoster poster = new RetryingPoster(TABS);
        List<HttpCanceller> first = send(poster);
        // The second send on the same poster goes out before the first is answered. Only its
        // answer arrives; the first list stays empty.
        List<HttpCanceller> second = send(poster);
        app.until(() -> !second.isEmpty()).settle(300);
        assertTrue(first.isEmpty());
        assertTrue(second.get(0).result.success);
    }

    @Test
    public void aFailedGuestLoginKeepsTheGateClosedAndSaysWhy() {
        // With networking off the guest login cannot succeed. The finally block turns networking
        // back on even when an assertion fails.
        NetworkSettings.setNetworkEnabled(null, false);
        try {
            boolean[] allowed = {false};
            VipGate.INSTANCE.requireLogin(activity, () -> allowed[0] = true);
            app.until(() -> ShadowToast.getTextOfLatestToast() != null);
            assertFalse(allowed[0]);
            assertFalse(AppInstances.getAccount().isLogin());
            // dismiss returning false is taken as no progress indicator still up for this activity
            // once the failure toast shows.
            assertFalse(XCProgressHUD.dismiss(activity));
        } finally {
            NetworkSettings.setNetworkEnabled(null, true);
        }
    }
}
