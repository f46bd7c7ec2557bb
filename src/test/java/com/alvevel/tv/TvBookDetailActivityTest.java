/*
 * Robolectric tests for the book detail screen, each starting with the test server and privacy set
 * up in setUp. open starts the detail from the front activity, or from a fresh plain one, and
 * waits until the shown name belongs to the asked book. homeInVideoMode signs a reader in, loads
 * home and switches the playback mode. TvVideoPlayActivityTest reuses both helpers. The After
 * method re-runs initPlaybackMode so that a test which forced video mode leaves ordinary playback
 * for the next test.
 */
package com.alvevel.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.reading.tv.R;
import com.alvevel.tv.login.VipGate;
import com.alvevel.tv.utils.PlaybackCompat;

import apiserver.ApiServer;
import app.bootstrap.AppInstances;
import cn.cydevex.webview.BaseWebView;
import cn.cydevex.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import testsupport.AppDriver;

import java.util.ArrayList;
import java.util.List;

/**
 * Book detail: the server's detail fills the screen, a word plays its audio, and Explain/Listen open
 * the page or player the playback mode picks (the VIP page for a paid book in video mode).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class TvBookDetailActivityTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() {
        AppDriver.pointAtServer();
        AppDriver.agreePrivacy();
    }

    @After
    public void modernPlayback() {
        PlaybackCompat.INSTANCE.initPlaybackMode(AppDriver.pointAtServer());
    }

    @Test
    public void showsTheBookPlaysAWordAndExplainOpensTheCocosPage() {
        List<MediaPlayer> players = new ArrayList<>();
        // The create listener records every MediaPlayer the app builds, so the test can check that
        // the word click made exactly one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        open(app, 100101L);
        assertEquals("Little Reader A-1", text(R.id.tvBookName));
        assertEquals("A", text(R.id.tvLevelValue));
        assertEquals("9.9", text(R.id.tvPaperBookPriceValue));
        assertEquals("美音|分级阅读|动画", text(R.id.tvTag1) + "|" + text(R.id.tvTag2) + "|" + text(R.id.tvTag3));
        ImageView badge = app.front().findViewById(R.id.ivVip);
        assertEquals(R.drawable.tv_book_vip_status_free, shadowOf(badge.getDrawable()).getCreatedFromResId());

        RecyclerView words = app.front().findViewById(R.id.recView);
        assertEquals(3, words.getChildCount());
        // The audio URL is built from the first word's shown text, so it follows whichever word
        // the server lists first.
        String audio = "https://" + ApiServer.shared() + "/media/word-" + ((TextView) words.getChildAt(0).findViewById(R.id.tvText)).getText() + ".mp3";
        // The shadow player needs media info registered for a data source before it can play it;
        // 800 ms of audio lets the word start playing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(800, 0));
        words.getChildAt(0).performClick();
        app.settle(100);
        assertEquals(1, players.size());
        assertEquals(DataSource.toDataSource(audio), shadowOf(players.get(0)).getDataSource());
        assertTrue(players.get(0).isPlaying());

        // Focus starts on the explain button, so a center press opens the explain page for this
        // book.
        assertEquals(R.id.tutorRoot, app.focus().getId());
        app.press(KeyEvent.KEYCODE_DPAD_CENTER);
        app.until(() -> app.front() instanceof WebViewActivity);
        assertEquals("https://" + ApiServer.shared() + "/cocos-picturebook-tv/play.html?bookid=100101&mode=explain", pageUrl());
    }

    @Test
    public void videoModePlaysAFreeBookAndSendsAPaidOneToTheVipPage() {
        homeInVideoMode(app);
        open(app, 100101L);
        // Right moves focus from explain to listen; in video mode, listening to a free book opens
        // the video player with the book's listen video as its path.
        app.press(KeyEvent.KEYCODE_DPAD_RIGHT).press(KeyEvent.KEYCODE_DPAD_CENTER);
        app.until(() -> app.front() instanceof TvVideoPlayActivity);
        assertEquals("https://" + ApiServer.shared() + "/media/book-100101-listen.mp4",
                app.front().getIntent().getStringExtra("path"));
        app.press(KeyEvent.KEYCODE_BACK).until(() -> app.front() instanceof TvBookDetailActivity);

        open(app, 100104L);
        ImageView badge = app.front().findViewById(R.id.ivVip);
        // Book 100104 shows the VIP badge, and in video mode listen opens the VIP card page
        // instead of the player.
        assertEquals(R.drawable.tv_book_vip_status_vip, shadowOf(badge.getDrawable()).getCreatedFromResId());
        app.press(KeyEvent.KEYCODE_DPAD_RIGHT).press(KeyEvent.KEYCODE_DPAD_CENTER);
        app.until(() -> app.front() instanceof WebViewActivity);
        assertTrue(pageUrl(), pageUrl().startsWith("https://" + ApiServer.shared() + "/picturebook/tv/vip.html?from=card"));
    }

    @Test
    public void aBookTheServerLacksShowsItsMessageAndTheButtonsDoNothing() {
        // The server has no book with id 1, so its message appears as a toast, the name stays
        // empty, and clicks on both buttons leave the detail in front.
        TvBookDetailActivity.Companion.startWithBookId(app.start(Activity.class).front(), 1L);
        app.until(() -> "绘本不存在: 1".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(app.front() instanceof TvBookDetailActivity);
        assertEquals("", text(R.id.tvBookName));
        app.front().findViewById(R.id.tutorRoot).performClick();
        app.front().findViewById(R.id.listenerRoot).performClick();
        app.settle(300);
        assertTrue(app.front() instanceof TvBookDetailActivity);
    }

    /**
     * A signed-in reader's home (it caches the VIP card's route), on a device whose Android version
     * makes the home pick video playback.
     */
    static void homeInVideoMode(AppDriver app) {
        ApiServer.User user = ApiServer.createUser("reader");
        AppInstances.getAccount().updateLoginInfo(false, user.uid, "", user.token);
        AppInstances.getAccount().onLogin();
        // The real level is saved here and restored in finally, so the faked SDK level holds only
        // while initPlaybackMode runs, even if that call throws.
        int real = Build.VERSION.SDK_INT;
        // Waiting for a non-empty VIP route ensures the home has cached the route that the
        // paid-book case later opens.
        app.start(HomePageActivity.class).until(() -> !VipGate.INSTANCE.getVipRoute().isEmpty());
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        try {
            PlaybackCompat.INSTANCE.initPlaybackMode(app.front());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", real);
        }
    }

    /** Opens a book's detail (in "next" mode when next) and waits for it to show. */
    static void open(AppDriver app, long bookId, boolean... next) {
        // When the driver holds no activity yet, a plain Activity is started to launch from.
        Activity from = app.isEmpty() ? app.start(Activity.class).front() : app.front();
        TvBookDetailActivity.Companion.startWithNext(from, bookId, next.length > 0);
        // The suffix check ties the wait to this book: 100104 % 100 is 4, so the name must end in
        // "-4", as "Little Reader A-4" does. A detail still showing an earlier book does not end
        // the wait.
        app.until(() -> app.front() instanceof TvBookDetailActivity
                && text(app, R.id.tvBookName).endsWith("-" + bookId % 100));
    }

    private String pageUrl() {
        // The page's web view is taken as the first child of the web container.
        return ((BaseWebView) ((ViewGroup) app.front().findViewById(R.id.web_container)).getChildAt(0)).getUrl();
    }

    private String text(int id) {
        return text(app, id);
    }

    static String text(AppDriver app, int id) {
        return ((TextView) app.front().findViewById(id)).getText().toString();
    }
}
