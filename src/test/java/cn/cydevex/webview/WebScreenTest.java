/*
 * Opens pages in the app's web screen through its launchers and checks the title bar, the share
 * button, the corner button, back handling and the result, plus the system web screen built on the
 * platform WebView. Each test starts at the settings screen after pointing the app at the server
 * and agreeing privacy. AppDriver presses keys and lets time pass so that the new activity is in
 * front before it is inspected. WebPage wraps the front activity to read its URL and to push a
 * page title, which the tests compare with the title view through the title helper.
 */
package cn.cydevex.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import cn.obvalia.talk.ui.web.SysWebViewActivity;

import com.alvevel.business.share.model.PalFishCard;
import com.alvevel.business.widget.NavigationBar;
import com.alvevel.reading.tv.R;
import com.alvevel.tv.setting.TvSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.AppDriver;
import testsupport.WebPage;

/** The web screen the app opens pages in (through the launcher facade), and the system web screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class WebScreenTest {
    private static final String PAGE = "https://www.reading.example/picturebook/page.html";
    private final AppDriver app = new AppDriver();

    @Before
    public void startSettings() {
        AppDriver.pointAtServer();
        AppDriver.agreePrivacy();
        app.start(TvSettingActivity.class);
    }

    @Test
    public void settingsOpensThePrivacyPageWithTheTitleBarAndBackCloses() {
        // Two downs and a center on the settings screen select the entry that opens the privacy
        // policy page.
        app.press(KeyEvent.KEYCODE_DPAD_DOWN).press(KeyEvent.KEYCODE_DPAD_DOWN).press(KeyEvent.KEYCODE_DPAD_CENTER);
        Activity web = app.front();
        assertTrue(web instanceof WebViewActivity);
        WebPage page = new WebPage(web);
        // Checked by prefix, so anything appended after the expected query is allowed.
        assertTrue(page.view.getUrl(), page.view.getUrl().startsWith(
                "https://www.readingapp.example/picturebook/app/privacypolicy-details.html?palfish_fullscreen=1"));
        View bar = web.findViewById(R.id.web_title_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The title bar is shown with a solid color background of exactly this value.
        assertEquals(0xFF2D9CFF, ((ColorDrawable) bar.getBackground()).getColor());
        // With no title given by the opener, a title sent by the page replaces the bar text.
        page.title("隐私政策详情");
        assertEquals("隐私政策详情", title(web));

        // Back on this screen closes it and returns to settings.
        app.press(KeyEvent.KEYCODE_BACK);
        assertTrue(app.front() instanceof TvSettingActivity);
    }

    @Test
    public void givenTitleStaysAndTheShareButtonOpensTheSharePanel() {
        // The card carries the share data, and the title passed to open is fixed.
        PalFishCard card = new PalFishCard("绘本", "book", "", PAGE, "绘本", "", "好看的绘本", "");
        cn.obvalia.talk.ui.web.WebViewActivity.open(app.front(), "绘本", PAGE, card);
        app.settle(300);
        Activity web = app.front();
        new WebPage(web).title("page title");
        // The given title wins over the page's own title.
        assertEquals("绘本", title(web));
        View share = web.findViewById(R.id.web_share);
        assertTrue(share.isShown());
        // Tapping share adds the share panel to the web activity's views.
        share.performClick();
        assertNotNull(web.findViewById(R.id.dlg_share));
    }

    @Test
    public void backGoesBackInThePageUnlessJustCloseOnBackAndGivesTheUrl() {
        // Request code 7 opens the screen for a result.
        cn.obvalia.talk.ui.web.WebViewActivity.openWithResult(app.front(), PAGE, 7);
        app.settle(300);
        WebViewActivity web = (WebViewActivity) app.front();
        // With history to go back to, back moves within the page and the activity stays open.
        shadowOf((android.webkit.WebView) new WebPage(web).view.getView()).setCanGoBack(true);
        web.onBackPressed();
        assertFalse(web.isFinishing());

        // This launch passes a corner button with its own URL and true, after which back closes
        // the screen even though the page can go back.
        cn.obvalia.talk.ui.web.WebViewActivity.open(web, PAGE, new cn.obvalia.talk.ui.web.WebViewActivity
                .RightTopCornerClickData(R.drawable.icon_share_right, PAGE + "?corner=1"), true);
        app.settle(300);
        WebViewActivity closing = (WebViewActivity) app.front();
        shadowOf((android.webkit.WebView) new WebPage(closing).view.getView()).setCanGoBack(true);
        View corner = closing.findViewById(R.id.web_corner);
        assertEquals(View.VISIBLE, corner.getVisibility());
        // The corner opens its URL in a new web screen, which is then finished to bring closing
        // back to the front.
        corner.performClick();
        app.settle(300);
        assertEquals(PAGE + "?corner=1", new WebPage(app.front()).view.getUrl());
        app.front().finish();
        app.settle(100);

        // Back now finishes the screen despite setCanGoBack(true) and returns RESULT_OK with the
        // screen's URL under the url extra.
        closing.onBackPressed();
        assertTrue(closing.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(closing).getResultCode());
        assertEquals(PAGE, shadowOf(closing).getResultIntent().getStringExtra("url"));
    }

    @Test
    public void systemWebScreenLoadsThePageAndShowsItsTitle() {
        // The route launcher starts the system web screen, which must load the page with
        // JavaScript on and mixed content never allowed.
        SysWebViewActivity.openByRoute(app.front(), PAGE);
        app.settle(300);
        Activity sys = app.front();
        android.webkit.WebView view = sys.findViewById(R.id.webview);
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
        // The chrome client's title callback is called directly, and the title must then appear in
        // the navigation bar.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "系统页面");
        NavigationBar bar = sys.findViewById(R.id.navBar);
        assertNotNull(WebPage.text(bar, "系统页面"));

        // An empty URL starts no new screen, so the same activity stays in front.
        SysWebViewActivity.openByRoute(sys, "");
        app.settle(300);
        assertTrue(app.front() == sys);
    }

    /**
     * Reads the text of the web screen's title view.
     */
    private static String title(Activity web) {
        return ((TextView) web.findViewById(R.id.web_title)).getText().toString();
    }
}
