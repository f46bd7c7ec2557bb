/*
 * Drives the home activity as a signed-in user or as a guest. It checks the header and VIP card
 * texts, tab changes on key presses, and the VIP route the card caches. It also covers the
 * settings rows, logout confirmation that reloads home as a guest, a deep link that opens its
 * route and selects a tab, and the back-key exit tip. signIn fills the shared account directly
 * instead of going through the login page. home() waits for all six tabs before any key is
 * pressed.
 */
package com.alvevel.tv;

import static com.alvevel.tv.TvLoginActivityTest.tabCount;
import static com.alvevel.tv.TvLoginActivityTest.text;
import static com.alvevel.tv.TvLoginActivityTest.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import apiserver.ApiServer;

import app.account.Account;
import app.bootstrap.AppInstances;

import cn.cydevex.webview.WebViewActivity;

import com.alvevel.reading.profile.user.UserProfileManager;
import com.alvevel.reading.tv.R;
import com.alvevel.tv.login.VipGate;
import com.alvevel.tv.setting.TvSettingActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;

import testsupport.AppDriver;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class HomePageActivityTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        // The profile manager is a process-wide singleton; clearing it lets each test build one
        // for its own app.
        ReflectionHelpers.setStaticField(UserProfileManager.class, "instance", null);
        AppDriver.pointAtServer();
        AppDriver.agreePrivacy();
    }

    /**
     * Creates a server user, writes it into the shared account as a non-guest with nickname and
     * login identity, then calls onLogin; the user is returned so tests can compare uid.
     */
    private static ApiServer.User signIn(String nickname) throws Exception {
        ApiServer.User user = ApiServer.createUser(nickname);
        Account account = AppInstances.getAccount();
        account.updateFromJson(new JSONObject().put("uid", user.uid).put("token", user.token).put("guest", false)
                .put("nickname", nickname).put("login_identify", "13800000000"));
        account.onLogin();
        return user;
    }

    /**
     * Waits for six tabs so that later key presses land on a built tab row.
     */
    private Activity home() {
        app.start(HomePageActivity.class);
        Activity home = app.front();
        app.until(() -> tabCount(home) == 6);
        return home;
    }

    /**
     * URL of the web view in the front activity, also used as the assertion message when a prefix
     * check fails.
     */
    private String url() {
        return webView(app.front().getWindow().getDecorView()).getUrl();
    }

    @Test
    public void focusingATabSwitchesThePageAndTheVipCardCachesItsRouteForPaidContent() throws Exception {
        signIn("小红");
        Activity home = home();
        // Name and VIP card text load asynchronously, so both are polled; a non-VIP user is
        // offered membership.
        app.until(() -> text(home, R.id.tvName).equals("小红") && text(home, R.id.vipText).equals("开通VIP会员"));
        assertEquals("畅读全部绘本", text(home, R.id.vipDes));
        ViewPager pager = home.findViewById(R.id.viewPaper);
        // Down from the top row enters the tabs at the selected one.
        app.press(KeyEvent.KEYCODE_DPAD_DOWN);
        // Down from the top row focuses the first tab.
        assertEquals("每日一听", ((TextView) app.focus()).getText());
        // Two rights focus the third tab, and focus alone moves the pager to index 2 without a
        // click.
        app.press(KeyEvent.KEYCODE_DPAD_RIGHT).press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("精选中文绘本", ((TextView) app.focus()).getText());
        assertEquals(2, pager.getCurrentItem());

        String vip = "https://" + ApiServer.host() + "/picturebook/tv/vip.html";
        // By the time the header shows, VipGate has cached the card's route as a web route to the
        // VIP page with from=card.
        assertEquals("/web?url=" + vip + "?from=card", VipGate.INSTANCE.getVipRoute());
        home.findViewById(R.id.vipView).requestFocus();
        app.press(KeyEvent.KEYCODE_DPAD_CENTER);
        app.until(() -> app.front() instanceof WebViewActivity);
        // Clicking the card opens the bare VIP page, with the fullscreen flag as the first query
        // parameter.
        assertTrue(url(), url().startsWith(vip + "?palfish_fullscreen=1"));
        app.press(KeyEvent.KEYCODE_BACK);
        // Content that is not free opens the card's route.
        VipGate.INSTANCE.openVipRoute(home, null);
        app.until(() -> app.front() instanceof WebViewActivity);
        assertTrue(url(), url().startsWith(vip + "?from=card&palfish_fullscreen=1"));
    }

    @Test
    public void settingsShowTheAccountAndLogoutAfterConfirmingReloadsHomeAsGuest() throws Exception {
        ApiServer.User user = signIn("小刚");
        Activity home = home();
        home.findViewById(R.id.tvSetting).requestFocus();
        app.press(KeyEvent.KEYCODE_DPAD_CENTER);
        app.until(() -> app.front() instanceof TvSettingActivity);
        Activity settings = app.front();
        VerticalGridView rows = settings.findViewById(R.id.recView);
        // A signed-in user sees six rows: row 0 is the version, 1.0.0, and row 1 is the uid.
        assertEquals(6, rows.getAdapter().getItemCount());
        assertEquals("版本号", text(rows.getChildAt(0), R.id.tvName));
        assertEquals("1.0.0", text(rows.getChildAt(0), R.id.tvValue));
        assertEquals(String.valueOf(user.uid), text(rows.getChildAt(1), R.id.tvValue));

        // Two downs then center open the privacy policy web page, and back returns to settings.
        app.press(KeyEvent.KEYCODE_DPAD_DOWN).press(KeyEvent.KEYCODE_DPAD_DOWN).press(KeyEvent.KEYCODE_DPAD_CENTER);
        app.until(() -> app.front() instanceof WebViewActivity);
        assertTrue(url(), url().startsWith("https://www.readingapp.example/picturebook/app/privacypolicy-details.html?"));
        app.press(KeyEvent.KEYCODE_BACK);
        app.until(() -> app.front() == settings);

        // Three downs reach the logout row, and center shows a confirmation with Cancel focused.
        app.press(KeyEvent.KEYCODE_DPAD_DOWN).press(KeyEvent.KEYCODE_DPAD_DOWN).press(KeyEvent.KEYCODE_DPAD_DOWN);
        app.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("确定退出当前账户？", text(app.top(), R.id.tvTitle));
        assertEquals("取消", ((TextView) app.focus()).getText());
        // Confirming Cancel keeps the user signed in.
        app.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(user.uid, AppInstances.getAccount().getUserId());

        app.press(KeyEvent.KEYCODE_DPAD_CENTER).press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("确认", ((TextView) app.focus()).getText());
        // The pager adapter is kept before confirming, so its replacement on reload can be
        // detected.
        PagerAdapter pages = ((ViewPager) home.findViewById(R.id.viewPaper)).getAdapter();
        app.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // Confirming brings home back as a guest with six rebuilt tabs, and the name shows the
        // login text while settings finishes.
        app.until(() -> app.front() == home && AppInstances.getAccount().isGuest() && tabCount(home) == 6
                && text(home, R.id.tvName).equals("登录"));
        assertTrue(settings.isFinishing());
        assertNotSame(pages, ((ViewPager) home.findViewById(R.id.viewPaper)).getAdapter());
    }

    @Test
    public void aGuestsSettingsHaveNoAccountRows() {
        app.start(TvSettingActivity.class);
        // A guest gets 4 rows, two fewer than a signed-in user's 6.
        assertEquals(4, ((VerticalGridView) app.front().findViewById(R.id.recView)).getAdapter().getItemCount());
    }

    @Test
    public void theDeepLinkOpensItsRouteOnceAndSelectsItsTab() throws Exception {
        String page = "https://" + ApiServer.host() + "/picturebook/tv/activity.html";
        // The route parameter is a web route carrying an encoded page URL, so the page URL is
        // encoded twice, and tabIndex 3 selects the fourth tab.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("picturebooktv://home?route="
                + URLEncoder.encode("/web?url=" + URLEncoder.encode(page, "UTF-8"), "UTF-8") + "&tabIndex=3"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Setting the package and the resolved component makes the intent target this app's
        // link-handling activity explicitly.
        link.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0)
                .getComponentInfo().getComponentName());
        app.start(link);
        // The route opens a web screen first; back returns to home.
        app.until(() -> app.front() instanceof WebViewActivity);
        assertTrue(url(), url().startsWith(page + "?palfish_fullscreen=1"));
        app.press(KeyEvent.KEYCODE_BACK);
        Activity home = app.front();
        assertTrue(home instanceof HomePageActivity);
        // Once six tabs exist, down enters the tabs at the linked index 3.
        app.until(() -> tabCount(home) == 6).press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(3, ((ViewPager) home.findViewById(R.id.viewPaper)).getCurrentItem());
        // The intent's data is cleared after use, so the route is not opened a second time.
        assertNull(home.getIntent().getData());
    }

    @Test
    public void aSecondBackAfterTwoSecondsOnlyShowsTheTipAgain() {
        // The first back press is followed by a 2100 ms wait, longer than the two-second window,
        // and toasts are then reset so only the next toast counts.
        app.start(HomePageActivity.class).press(KeyEvent.KEYCODE_BACK).settle(2100);
        ShadowToast.reset();
        // This second back press shows the tip again and the activity does not finish.
        app.press(KeyEvent.KEYCODE_BACK);
        assertEquals("再点击一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(app.front().isFinishing());
    }
}
