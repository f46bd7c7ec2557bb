/*
 * Checks how UserProfileManager follows the account. setUp rebuilds the singleton, counts its
 * update callbacks in updates, grants consent, and waits until the start-up work that consent sets
 * off has finished. Each test then signs a server user in, or a guest, and checks the update
 * count, the loaded profile's remark or the VIP answers.
 */
package com.alvevel.reading.profile.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import apiserver.ApiServer;

import app.account.Account;
import app.bootstrap.AppInstances;
import app.route.RouteService;
import app.route.event.VipListener;

import com.alvevel.reading.startup.high.UserCrashTask;
import com.obvalia.network.HttpCanceller;
import com.obvalia.network.NetworkExecutor;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import testsupport.AppDriver;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class UserProfileManagerTest {
    private final AppDriver app = new AppDriver();
    /**
     * This is an array so the listener lambda can increment it; each test instance starts it at
     * zero.
     */
    private final int[] updates = {0};

    @Before
    public void setUp() {
        // A new process each test: the profile manager follows this test's account.
        ReflectionHelpers.setStaticField(UserProfileManager.class, "instance", null);
        UserProfileManager.getInstance().addListener(() -> updates[0]++);
        AppDriver.pointAtServer();
        // The consent's start-up task fetches the profile on the pool (with no user yet, so it
        // fails quietly); each test begins once that task and its requests are over. Requests
        // that earlier tests left unanswered (their main looper is gone) are not waited for.
        Set<?> running = ReflectionHelpers.getStaticField(HttpCanceller.class, "RUNNING");
        // The copy is taken before consent, so only requests started by this setUp are waited for.
        Set<Object> earlier = new HashSet<>(running);
        AppDriver.agreePrivacy();
        // The field is read by reflection to know when the consent task has registered its status
        // listener.
        List<?> loginListeners = ReflectionHelpers.getField(AppInstances.getAccount(), "loginListeners");
        ThreadPoolExecutor pool = (ThreadPoolExecutor) NetworkExecutor.getExecutor();
        // Ready once that listener is registered, the network pool has no active task and no
        // request beyond the earlier ones is running.
        app.until(() -> loginListeners.contains(UserCrashTask.StatusListener.INSTANCE)
                && pool.getActiveCount() == 0 && earlier.containsAll(running));
    }

    @Test
    public void aSignedInUsersProfileLoadsAndTheProfileServiceAnswersVipFromIt() throws Exception {
        ApiServer.User user = ApiServer.createUser("小华");
        Account account = AppInstances.getAccount();
        // guest false together with uid and token makes a signed-in user, and onLogin then makes
        // the manager load the profile.
        account.updateFromJson(new JSONObject().put("uid", user.uid).put("token", user.token).put("guest", false));
        account.onLogin();
        app.until(() -> updates[0] == 1);
        // The remark comes from the name passed to createUser.
        assertEquals("小华", UserProfileManager.getInstance().getProfile().remark());
        // The profile route service answers VIP from the loaded profile, and a new user is not
        // VIP.
        VipListener service = (VipListener) RouteService.getService("/profile/user");
        assertFalse(service.isVip());
    }

    @Test
    public void askingBeforeAnyProfileAnswersNoAndLoadsIt() throws Exception {
        ApiServer.User user = ApiServer.createUser("小丽");
        AppInstances.getAccount().updateFromJson(new JSONObject().put("uid", user.uid).put("token", user.token));
        // Without onLogin the manager has no profile yet, so isVip2 answers false at once and
        // starts the load, which ends in one update.
        assertFalse(UserProfileManager.getInstance().isVip2());
        app.until(() -> updates[0] == 1);
        assertEquals("小丽", UserProfileManager.getInstance().getProfile().remark());
    }

    @Test
    public void aGuestSignInLoadsNoProfile() throws Exception {
        boolean[] done = {false};
        // A guest sign-in, where done is set once the task reports success.
        new app.account.LoginTask((ok, msg) -> done[0] = ok).start();
        // The extra 500 ms gives any profile update time to arrive, and none must.
        app.until(() -> done[0]).settle(500);
        assertEquals(0, updates[0]);
    }
}
