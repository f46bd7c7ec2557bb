/*
 * Robolectric tests for the login screen and the ways it leads into home: skipping as a guest,
 * signing in through the login web page, and a guest's profile update. The static helpers read
 * view text, count home's tabs and find the web view by a depth-first walk of the view tree.
 * pageSignsIn calls the page's "tv"/"login" handler directly with the user's data, so sign-in
 * happens without any page script running.
 */
package com.alvevel.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;

import apiserver.ApiServer;

import app.bootstrap.AppInstances;
import app.kit.data.Param;

import cn.cydevex.webview.BaseWebView;
import cn.cydevex.webview.WebViewActivity;

import com.alvevel.reading.profile.user.UserProfileManager;
import com.alvevel.reading.tv.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import testsupport.AppDriver;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class TvLoginActivityTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        // A new process each test: the profile manager follows this test's account.
        ReflectionHelpers.setStaticField(UserProfileManager.class, "instance", null);
        AppDriver.pointAtServer();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int tabCount(Activity home) {
        HorizontalGridView tabs = home.findViewById(R.id.tablayout);
        // Before the tabs load the grid has no adapter, so the count reads 0 and the waits keep
        // polling.
        return tabs.getAdapter() == null ? 0 : tabs.getAdapter().getItemCount();
    }

    static BaseWebView webView(View view) {
        if (view instanceof BaseWebView) {
            return (BaseWebView) view;
        }
        // The loop runs only for a ViewGroup; a leaf that is not a web view gives null, so the
        // first match in child order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            BaseWebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The page's tv.login call: the signed-in user as the QR login page sends it. */
    public static void pageSignsIn(Activity page, ApiServer.User user) throws Exception {
        // The handler gets the user's fields as one JSON string under "data", with the uid as
        // "mid"; its result callback is ignored, and callers wait on the screen instead.
        String data = new JSONObject().put("mid", user.uid).put("token", user.token).put("pw", "")
                .put("phone", "13800000000").toString();
        webView(page.getWindow().getDecorView()).findHandler("tv", "login")
                .handle(new Param().put("data", data), result -> { });
    }

    @Test
    public void skipFromTheLauncherEntersHomeAsGuestWithTheServersTabsAndBackTwiceExits() {
        // agreePrivacy is not called here, so starting from the launcher shows the consent dialog
        // first.
        app.start(AppDriver.launcher()).settle(300);
        app.press(KeyEvent.KEYCODE_DPAD_CENTER); // Agree on the consent dialog
        app.until(() -> app.front() instanceof TvLoginActivity);
        Activity login = app.front();
        assertEquals("登录", text(login, R.id.tvLoginLabel));
        assertEquals("跳过", text(login, R.id.tvSkipLabel));
        // Focus starts on the login button, so one right press reaches skip.
        assertEquals(R.id.ivLogin, app.focus().getId());

        app.press(KeyEvent.KEYCODE_DPAD_RIGHT).press(KeyEvent.KEYCODE_DPAD_CENTER);
        app.until(() -> app.front() instanceof HomePageActivity && tabCount(app.front()) == 6);
        // Skipping finishes the login screen, leaves the account a guest and stores the visitor
        // flag in preferences.
        assertTrue(login.isFinishing());
        assertTrue(AppInstances.getAccount().isGuest());
        assertTrue(AppInstances.getPreferences().getBoolean("has_enter_as_visitor", false));
        Activity home = app.front();
        app.until(() -> text(home, R.id.tvName).equals("登录"));
        HorizontalGridView tabs = home.findViewById(R.id.tablayout);
        assertEquals("每日一听", ((TextView) tabs.getChildAt(0).findViewById(R.id.tvTabTitle)).getText());
        assertEquals("精选英文绘本", ((TextView) tabs.getChildAt(1).findViewById(R.id.tvTabTitle)).getText());

        // The first back only warns with a toast and keeps home open; the second back closes it,
        // leaving the driver with no activities.
        app.press(KeyEvent.KEYCODE_BACK);
        assertEquals("再点击一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        app.press(KeyEvent.KEYCODE_BACK);
        assertTrue(app.isEmpty());
    }

    @Test
    public void loginPageSignsTheUserInAndHomeShowsTheName() throws Exception {
        AppDriver.agreePrivacy();
        app.start(TvLoginActivity.class).press(KeyEvent.KEYCODE_DPAD_CENTER);
        app.until(() -> app.front() instanceof WebViewActivity);
        assertTrue(webView(app.front().getWindow().getDecorView()).getUrl()
                .startsWith("https://www.reading.example/picturebook/tv/login.html?"));

        // The page's login call alone takes the app to home, showing the new user's name, and the
        // account is no longer a guest.
        pageSignsIn(app.front(), ApiServer.createUser("小明"));
        app.until(() -> app.front() instanceof HomePageActivity && text(app.front(), R.id.tvName).equals("小明"));
        assertFalse(AppInstances.getAccount().isGuest());
        Activity home = app.front();
        app.until(() -> tabCount(home) == 6);
    }

    @Test
    public void aGuestsProfileUpdateKeepsTheLoginPage() {
        AppDriver.agreePrivacy();
        boolean[] signedIn = {false};
        // The task reports through its callback only, so the flag array lets the test wait for the
        // sign-in before it opens the login screen.
        new app.account.LoginTask((ok, msg) -> signedIn[0] = ok).start();
        app.until(() -> signedIn[0]);
        app.start(TvLoginActivity.class);
        // A profile fetched for this account must not move the app away from the login screen.
        UserProfileManager.getInstance().fetchProfile();
        app.until(() -> UserProfileManager.getInstance().getProfile() != null);
        assertTrue(app.front() instanceof TvLoginActivity);
    }
}
