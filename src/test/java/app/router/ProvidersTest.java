/*
 * Checks that, once the app is pointed at the test server and privacy is agreed, each route path
 * and each facade lookup returns the app's own service implementation. The lookups must come after
 * those two calls, since the router tables are only in place once the app has started.
 */
package app.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvevel.business.guest.service.GuestLoginService;
import com.alvevel.business.share.ShareConfigs;
import com.alvevel.reading.app.router.ActivityRouteService;
import com.alvevel.reading.app.router.ChannelCheckService;
import com.alvevel.reading.app.router.ShareConfigService;
import com.alvevel.reading.profile.user.UserVipService;
import com.alvevel.reading.tv.R;

import apiserver.ApiServer;
import app.route.RouteService;
import app.route.capability.CapabilityService;
import app.route.capability.ChannelConfigService;
import app.share.BaseUrlService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppDriver;

/**
 * The app's ARouter providers, looked up through the app's own service facades once the app has
 * started (its start initialises ARouter with the generated route tables).
 */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    @Test
    public void eachProviderPathResolvesToItsService() {
        // Pointing at the server first makes ApiServer.shared() the host that the base URL check
        // below expects.
        AppDriver.pointAtServer();
        AppDriver.agreePrivacy();

        assertTrue(RouteService.getService("/profile/user") instanceof UserVipService);
        assertTrue(RouteService.getService("/login/guest/login") instanceof GuestLoginService);
        assertTrue(CapabilityService.getCapabilityService() instanceof ActivityRouteService);
        assertTrue(ChannelConfigService.getChannelConfig() instanceof ChannelCheckService);
        // Besides its type, the channel config must report itself enabled.
        assertTrue(ChannelConfigService.getChannelConfig().isEnabled());
        // The web pages' base follows the override host the app is pointed at.
        assertEquals("https://" + ApiServer.shared(), BaseUrlService.getService().getBaseUrl());
        assertTrue(ShareConfigs.getConfig() instanceof ShareConfigService);
        // The share config's icon must be this app's launcher icon resource.
        assertEquals(R.mipmap.ic_launcher, ShareConfigs.getConfig().getIconResId());
    }
}
