/*
 * Checks the route modules from a TV web page. Before each test, a plain Activity opens
 * WebViewActivity on a page, and the page's web view helper or the Router is then given links,
 * JSON actions and routes. Results are read from the front activity and its URL, the latest shown
 * dialog, a dialog fragment found by tag, or the intents Robolectric records as started.
 * Parameters that hold URLs or further routes are URL-encoded once for each level of nesting.
 */
package com.alvevel.reading.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alvevel.business.widget.picdialog.PicModelDialog;
import com.alvevel.reading.tv.R;

import apiserver.ApiServer;
import app.kit.data.Param;
import app.settings.SettingsManager;
import cn.cydevex.webview.BaseWebView;
import cn.cydevex.webview.WebViewActivity;
import com.obvalia.utils.dialog.DialogCallbackAdapter;
import lib.kit.route.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppDriver;
import testsupport.WebPage;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The route modules the app registers at start (ListenerRegistry), reached as pages and the
 * server's data reach them: a page link, an action, a route.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class RoutesTest {
    /**
     * The page that a dialog's button or picture should open.
     */
    private static final String NEXT_PAGE = "https://www.storyhub.example/next.html";
    private final AppDriver app = new AppDriver();
    private Activity web;
    private BaseWebView page;

    @Before
    public void openPage() {
        AppDriver.pointAtServer();
        AppDriver.agreePrivacy();
        // The web screen is opened from a plain activity started by the driver, and until waits
        // for it to come to the front.
        WebViewActivity.open(app.start(Activity.class).front(), "https://www.storyhub.example/book.html");
        app.until(() -> app.front() instanceof WebViewActivity);
        web = app.front();
        page = pageOf(web);
    }

    private static BaseWebView pageOf(Activity activity) {
        // The web view is the first child of web_container.
        return (BaseWebView) ((ViewGroup) activity.findViewById(R.id.web_container)).getChildAt(0);
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static TextView text(View root, String text) {
        // Searches the tree for the TextView whose text equals the given string exactly.
        return (TextView) WebPage.find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    @Test
    public void pageLinksOpenTheCommonDialogWhoseButtonFollowsItsRouteAndNewUrlActions() throws Exception {
        // The router value is a /web route with its url encoded, and that route is encoded again
        // as a parameter of the dialog route.
        String dialog = "/utils/commondialog?dialogbg=" + enc("https://" + ApiServer.shared() + "/img/dialog-bg.png")
                + "&content=" + enc("读完啦，去看看下一本？") + "&router=" + enc("/web?url=" + enc(NEXT_PAGE))
                + "&leftbtnstr=" + enc("不了") + "&rightbtnstr=" + enc("去看看") + "&rightbtnbgcolor=FF8A3D";
        // The whole dialog route is encoded a third time as the route parameter of an app link;
        // true means the helper took the URL.
        assertTrue(page.getIWebViewHelper().handleUrl("storyapp-read://storyhub.example/applinks?route=" + enc(dialog)));
        app.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog shown = ShadowDialog.getLatestDialog();
        View root = shown.getWindow().getDecorView();
        assertTrue(text(root, "读完啦，去看看下一本？").isShown());
        // The right button follows the router, which opens a new web screen and dismisses the
        // dialog.
        text(root, "去看看").performClick();
        app.until(() -> app.front() != web);
        assertFalse(shown.isShowing());
        assertEquals(NEXT_PAGE, pageOf(app.front()).getUrl());

        // storyapp-link: an action; kNewUrl opens its url in the web screen.
        Activity next = app.front();
        // An action holds a type and data.url, and it travels URL-encoded in the json parameter.
        String action = "{\"type\":10,\"title\":\"\",\"data\":{\"url\":\"https://www.storyhub.example/third.html\"}}";
        assertTrue(pageOf(next).getIWebViewHelper().handleUrl("storyapp-link://?json=" + enc(action)));
        app.until(() -> app.front() != next);
        assertEquals("https://www.storyhub.example/third.html", pageOf(app.front()).getUrl());
    }

    @Test
    public void anActionLinkWhoseNumbersAreTooLargeIsIgnored() {
        // 18446744073709551616 is one more than the largest unsigned 64-bit value, so neither id
        // nor refer fits a long. The links are still taken (true), but nothing opens and the web
        // screen stays in front.
        assertTrue(page.getIWebViewHelper().handleUrl("storyapp-read://storyhub.example/applinks?type=2&id=18446744073709551616"));
        assertTrue(page.getIWebViewHelper().handleUrl("storyapp-read://storyhub.example/applinks?type=5&id=7&refer=18446744073709551616"));
        assertEquals(web, app.front());
    }

    @Test
    public void thePictureDialogShowsTheServersPictureAndATapFollowsItsRoute() throws Exception {
        // As an online config fetch stores it: /util/dialog shows pictures (rationew 1) in PicModelDialog.
        RuntimeEnvironment.getApplication().getSharedPreferences("online_config", Context.MODE_PRIVATE).edit()
                .putBoolean("use_only_picdlg", true).commit();
        // refresh makes SettingsManager read the flag that was just committed.
        SettingsManager.getInstance().refresh();
        // rationew=1 with a report picture selects the picture dialog, whose router opens
        // NEXT_PAGE.
        String route = "/util/dialog?dialogbg=" + enc("https://" + ApiServer.shared() + "/img/report-300x400.png")
                + "&rationew=1&gtype=report&router=" + enc("/web?url=" + enc(NEXT_PAGE));
        List<String> events = new ArrayList<>();
        // The callback travels in the Param under "callback", and the dialog calls onConfirm when
        // the picture is tapped.
        assertTrue(Router.getInstance().open(web, route, new Param().put("callback", new DialogCallbackAdapter() {
            @Override
            public void onConfirm() {
                events.add("confirm");
            }
        })));
        // PicModelDialog is added as a fragment tagged with its class name.
        app.until(() -> ((FragmentActivity) web).getSupportFragmentManager()
                .findFragmentByTag(PicModelDialog.class.getName()) != null);
        PicModelDialog dialog = (PicModelDialog) ((FragmentActivity) web).getSupportFragmentManager()
                .findFragmentByTag(PicModelDialog.class.getName());
        View picture = dialog.getView().findViewById(R.id.img_top);
        // Waits until the server picture has loaded before tapping it.
        app.until(() -> ((android.widget.ImageView) picture).getDrawable() != null);
        picture.performClick();
        app.until(() -> app.front() != web);
        assertEquals(NEXT_PAGE, pageOf(app.front()).getUrl());
        // The confirm callback runs once, in addition to the route being followed.
        assertEquals(List.of("confirm"), events);
    }

    @Test
    public void dialogRoutesMissingTheirPictureOrRouteAndASchemaNoAppOpensAreRefusedQuietly() {
        for (String route : new String[]{"/utils/commondialog?content=x", "/util/dialog?router=x", "/utils/lottiedialog"}) {
            // Each of these routes lacks its picture or router, yet still returns true: it is
            // handled and nothing is shown.
            assertTrue(route, Router.getInstance().open(web, route));
        }
        // From here on, Robolectric fails any start whose intent no installed activity resolves,
        // so the schema route reports false.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(Router.getInstance().open(web, "/util/schema/open"));
    }

    @Test
    public void utilityRoutesHandTheSystemTheirIntents() {
        // Without that check, started intents are recorded; opening a component that is not
        // installed falls back to a store details URI for that package.
        assertTrue(Router.getInstance().open(web, "/util/open?cmp=com.example.missing"));
        assertEquals("market://details?id=com.example.missing", shadowOf(web).getNextStartedActivity().getDataString());

        assertTrue(Router.getInstance().open(web, "/util/schema/open"));
        // The schema route starts its fixed app link.
        assertEquals("bookapp://books.example/applinks/", shadowOf(web).getNextStartedActivity().getDataString());

        assertTrue(Router.getInstance().open(web, "/app/setting/notification"));
        Intent settings = shadowOf(web).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        // The notification settings intent names this app's own package.
        assertEquals(web.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
