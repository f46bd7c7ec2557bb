/*
 * Checks the bridge methods that the app's pages call and how links from the pages are handled. A
 * sign-in updates the shared account and profile, and logout ends it and closes settings. A
 * calendar alarm writes an event and its reminder only once permission is granted. nextRoute reads
 * the book-route cache, and links are either taken by the app or loaded by the web view. Each test
 * starts on the login page opened from the settings activity, which is kept so a test can see it
 * finish.
 */
package com.alvevel.reading.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CalendarContract;

import apiserver.ApiServer;

import app.bootstrap.AppInstances;

import cn.cydevex.webview.WebViewActivity;

import com.alvevel.reading.profile.achievement.ui.ExperienceGetAlert;
import com.alvevel.reading.profile.user.UserProfileManager;
import com.alvevel.tv.bookroute.BookListData;
import com.alvevel.tv.bookroute.BookRouteCache;
import com.alvevel.tv.bookroute.ProductInfo;
import com.alvevel.tv.home.model.BookInfo;
import com.alvevel.tv.setting.TvSettingActivity;
import com.alvevel.tv.utils.RouteHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;

import java.net.URLEncoder;
import java.util.List;

import testsupport.AppDriver;
import testsupport.WebPage;

/** The bridge APIs WebJsHandler gives the app's pages, and the app links it takes from them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class WebJsHandlerTest {
    /**
     * Target of the app links, so the URL loaded afterwards can be compared exactly.
     */
    private static final String PAGE = "https://www.reading.example/picturebook/page.html";
    private final AppDriver app = new AppDriver();
    private WebPage page;
    private Activity settings;

    @Before
    public void openLoginPage() {
        // One process, one profile manager: the one an earlier test's app made is gone.
        ReflectionHelpers.setStaticField(UserProfileManager.class, "instance", null);
        AppDriver.pointAtServer();
        AppDriver.agreePrivacy();
        // The settings activity is kept because the logout check expects it to finish.
        settings = app.start(TvSettingActivity.class).front();
        // The login page opens on top of settings, and after settling it is the front activity
        // wrapped as page.
        RouteHelper.INSTANCE.openLoginPage(app.front());
        app.settle(200);
        page = new WebPage(app.front());
    }

    @Test
    public void signedInPageRefreshesTheProfileChecksAchievementAndLogsOut() throws Exception {
        // The nanoTime suffix makes the nickname unique per run, so the profile check cannot match
        // a user left by an earlier test.
        String name = "小明" + System.nanoTime();
        ApiServer.User user = ApiServer.createUser(name);
        // The login data is a JSON string nested in the data field, with mid, token and an empty
        // pw; it must make the shared account a non-guest with that uid.
        page.call("tv", "login", new JSONObject().put("data", new JSONObject().put("mid", user.uid)
                .put("token", user.token).put("pw", "").toString()));
        assertEquals(user.uid, AppInstances.getAccount().getUserId());
        assertFalse(AppInstances.getAccount().isGuest());
        // refresh answers null at once, but the profile arrives later, so the test polls until its
        // remark equals the new nickname.
        String refresh = page.call("user", "refresh", new JSONObject());
        assertEquals(JSONObject.NULL, page.answerTo(refresh));
        app.until(() -> UserProfileManager.getInstance().getProfile() != null
                && name.equals(UserProfileManager.getInstance().getProfile().remark()));

        // The check for location 2 answers null at once; the experience alert appears later in the
        // front window.
        String check = page.call("achievement", "check", new JSONObject().put("location", 2));
        assertEquals(JSONObject.NULL, page.answerTo(check));
        app.until(() -> WebPage.find(app.front().getWindow().getDecorView(), ExperienceGetAlert.class::isInstance) != null);

        // After logout the account is no longer logged in and the kept settings activity is
        // finishing.
        String logout = page.call("user", "logout", new JSONObject());
        assertEquals(JSONObject.NULL, page.answerTo(logout));
        assertFalse(AppInstances.getAccount().isLogin());
        assertTrue("settings close on kLoggedOut", settings.isFinishing());
    }

    @Test
    public void calendarAlarmWritesAnEventWithItsReminderOnceAllowed() throws Exception {
        // The shadow resolver serves one calendar row with id 3 for the Calendars URI, so the
        // event must go to calendar 3.
        ShadowContentResolver calendar = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        RoboCursor calendars = new RoboCursor();
        calendars.setColumnNames(List.of(CalendarContract.Calendars._ID));
        calendars.setResults(new Object[][]{{3L}});
        calendar.setCursor(CalendarContract.Calendars.CONTENT_URI, calendars);
        // Times are in seconds; they are stored multiplied by 1000, for example 1700000000 becomes
        // 1700000000000 ms, and the end is 3600 s, one hour, after the start.
        JSONObject alarm = new JSONObject().put("name", "读绘本").put("startDate", 1700000000L).put("endDate", 1700003600L);
        // Without calendar permission the call still answers null but requests a permission and
        // inserts nothing.
        String denied = page.call("common", "addCalendarAlarm", alarm);
        assertEquals(JSONObject.NULL, page.answerTo(denied));
        assertTrue(shadowOf(app.front()).getLastRequestedPermission() != null);
        assertTrue(calendar.getInsertStatements().isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // With read and write granted, the call inserts two rows, the event and then its reminder,
        // which is why the last two inserts are read in that order.
        page.call("common", "addCalendarAlarm", alarm);
        List<ShadowContentResolver.InsertStatement> inserts = calendar.getInsertStatements();
        ContentValues event = inserts.get(inserts.size() - 2).getContentValues();
        ContentValues reminder = inserts.get(inserts.size() - 1).getContentValues();
        assertEquals(CalendarContract.Events.CONTENT_URI, inserts.get(inserts.size() - 2).getUri());
        assertEquals(3L, (long) event.getAsLong(CalendarContract.Events.CALENDAR_ID));
        assertEquals("读绘本", event.getAsString(CalendarContract.Events.TITLE));
        // The description is a fixed text, whatever name the page passes.
        assertEquals("书虫提醒", event.getAsString(CalendarContract.Events.DESCRIPTION));
        assertEquals(1700000000000L, (long) event.getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(1700003600000L, (long) event.getAsLong(CalendarContract.Events.DTEND));
        // The reminder alerts 5 minutes ahead.
        assertEquals(5, (int) reminder.getAsInteger(CalendarContract.Reminders.MINUTES));
        assertEquals(CalendarContract.Reminders.METHOD_ALERT, (int) reminder.getAsInteger(CalendarContract.Reminders.METHOD));
    }

    @Test
    public void nextRouteAnswersTheNextBooksRoute() throws Exception {
        // Books 901 and 902 are cached under page key level_9_0 with 901 selected, and a route is
        // added for 902, so nextRoute must answer book 902 with its listen route and title.
        BookListData list = new BookListData();
        for (long id : new long[]{901, 902}) {
            BookInfo book = new BookInfo();
            book.bookid = id;
            list.getBooks().add(book);
        }
        BookRouteCache.INSTANCE.cacheBookList(list, "level_9_0");
        BookRouteCache.INSTANCE.setCurPageKey("level_9_0");
        BookRouteCache.INSTANCE.selectBookById(901);
        ProductInfo next = new ProductInfo();
        next.setBookId(902);
        next.setTitle("下一本");
        next.setListenRoute("/tv/play/video?bookid=902");
        next.setListenVideo("/tv/play/video?bookid=902");
        BookRouteCache.INSTANCE.addBookRoute(next);

        JSONObject route = (JSONObject) page.answerTo(page.call("picbook", "nextRoute", new JSONObject()));
        assertEquals(902, route.getLong("bookid"));
        assertEquals("/tv/play/video?bookid=902", route.getString("route"));
        assertEquals("下一本", route.getString("title"));
    }

    @Test
    public void appLinksAreTakenAndOtherLinksLoad() throws Exception {
        Activity web = app.front();
        // A type 10 app link whose data url is PAGE with from=link must be taken, which returns
        // true, and it opens a web screen on that URL; finishing it returns to the first page.
        String json = new JSONObject().put("type", 10).put("data", new JSONObject().put("url", PAGE + "?from=link")).toString();
        assertTrue(page.follow("storyapp-link://?json=" + URLEncoder.encode(json, "utf-8")));
        app.settle(200);
        assertEquals(PAGE + "?from=link", new WebPage(app.front()).view.getUrl());
        app.front().finish();
        app.settle(100);

        // The storyapp-read route parameter is itself a web route carrying an encoded URL, so the
        // page URL is encoded twice; it must open a new web screen, not reuse the first.
        String route = "/web?url=" + URLEncoder.encode(PAGE + "?from=read", "utf-8");
        assertTrue(page.follow("storyapp-read://storyhub.example/applinks?route=" + URLEncoder.encode(route, "utf-8")));
        app.settle(200);
        assertEquals(PAGE + "?from=read", new WebPage(app.front()).view.getUrl());
        assertTrue(app.front() != web);

        // A storyhub link is taken and handed to the system as ACTION_VIEW with the same data
        // string.
        assertTrue(page.follow("storyhub://storyhub.example/applinks?id=3"));
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("storyhub://storyhub.example/applinks?id=3", view.getDataString());

        // A plain page URL is not taken, which returns false, so the web view loads it itself.
        assertFalse(page.follow(PAGE + "?next=1"));
        assertTrue(web instanceof WebViewActivity);
    }
}
