/*
 * Checks that the push client id is sent to the test server for the signed-in user and cleared at
 * logout, reading the server's record through ApiServer.pushClientId. setUp clears
 * UserProfileManager's static instance, so no user carries over between tests, and points the app
 * at the server. pushServiceSends repeats the client id broadcast until the id is saved in
 * preferences, since the receiver only exists once the push task has run. The second test reverses
 * the order: the guest signs in first and the id arrives later, and it must still be bound at
 * once.
 */
package cn.obvalia.talk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import apiserver.ApiServer;

import app.account.LoginTask;
import app.bootstrap.AppInstances;

import cn.cydevex.webview.WebViewActivity;

import com.alvevel.reading.profile.user.UserProfileManager;
import com.alvevel.reading.tv.R;
import com.alvevel.tv.HomePageActivity;
import com.alvevel.tv.TvLoginActivity;
import com.alvevel.tv.TvLoginActivityTest;
import com.alvevel.tv.setting.TvSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import testsupport.AppDriver;

/** The push client id is bound to the signed-in user on the server and unbound at logout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PushBinderTest {
    private final AppDriver app = new AppDriver();
    private Context context;

    @Before
    public void setUp() {
        // Reflection sets the singleton field to null so that a profile from an earlier test is
        // not reused.
        ReflectionHelpers.setStaticField(UserProfileManager.class, "instance", null);
        context = AppDriver.pointAtServer();
    }

    /** The push service hands over its client id (once the push task has registered the receiver). */
    private void pushServiceSends(String clientId) {
        // The broadcast is sent again on every check, because one sent before the receiver is
        // registered is not delivered to it.
        app.until(() -> {
            context.sendBroadcast(new Intent(PushReceiver.ACTION_CLIENT_ID).setPackage(context.getPackageName())
                    .putExtra("clientid", clientId));
            // The id saved under PushBinder.ClientID is the sign that the receiver took it.
            return clientId.equals(AppInstances.getPreferences().getString("PushBinder.ClientID", null));
        });
    }

    @Test
    public void signingInOnTheLoginPageBindsTheClientIdAndLogoutInSettingsUnbindsIt() throws Exception {
        AppDriver.agreePrivacy();
        pushServiceSends("cid-login");
        // Center on the login screen opens the sign-in web page, where the helper signs the new
        // user in.
        app.start(TvLoginActivity.class).press(KeyEvent.KEYCODE_DPAD_CENTER);
        app.until(() -> app.front() instanceof WebViewActivity);
        ApiServer.User user = ApiServer.createUser("小推");
        TvLoginActivityTest.pageSignsIn(app.front(), user);
        // The binding is checked on the server side, keyed by the user's uid.
        app.until(() -> "cid-login".equals(ApiServer.pushClientId(user.uid)));

        app.until(() -> app.front() instanceof HomePageActivity);
        app.front().findViewById(R.id.tvSetting).requestFocus();
        app.press(KeyEvent.KEYCODE_DPAD_CENTER);
        app.until(() -> app.front() instanceof TvSettingActivity);
        // Five downs, then center, right and center, reach the logout entry and confirm it.
        for (int i = 0; i < 5; i++) {
            app.press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        app.press(KeyEvent.KEYCODE_DPAD_CENTER).press(KeyEvent.KEYCODE_DPAD_RIGHT).press(KeyEvent.KEYCODE_DPAD_CENTER);
        app.until(() -> ApiServer.pushClientId(user.uid) == null);
    }

    @Test
    public void anIdArrivingAfterLoginIsBoundAtOnceAndForbiddenPushOnAVendorRomSetsItsStatus() {
        // The manufacturer and the forbid push preference are set before privacy is agreed, so the
        // push task sees them; the push status is then expected to be 1.
        ShadowBuild.setManufacturer("Xiaomi");
        AppInstances.getPreferences().edit().putBoolean("key_forbid_palfish_push", true).commit();
        AppDriver.agreePrivacy();
        boolean[] signedIn = {false};
        new LoginTask((ok, msg) -> signedIn[0] = ok).start();
        app.until(() -> signedIn[0]);
        long guest = AppInstances.getAccount().getUserId();
        // Waits 300 ms before any id is sent, so the server must have nothing bound for the guest
        // yet.
        app.settle(300);
        assertNull(ApiServer.pushClientId(guest));

        pushServiceSends("cid-late");
        app.until(() -> "cid-late".equals(ApiServer.pushClientId(guest)));
        assertEquals(1, AppInstances.getPreferences().getInt("key_push_status", -1));
    }
}
