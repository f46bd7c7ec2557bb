/*
 * Walks the TV launcher on a 960×540 landscape television configuration. The first start shows the
 * privacy consent dialog; agreeing enables the network and moves on, while declining leaves the
 * app. The splash tests first call cacheSplashOnAFirstStart, which signs a user in and lets the
 * splash config and picture be cached. They then start the launcher again and read splash outcomes
 * from log lines under the "reading" tag through splashEvents. Clearing the SplashManager
 * singleton makes the next start load the splash as a new process would.
 */
package com.alvevel.reading.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import apiserver.ApiServer;
import cn.cydevex.splash.SplashManager;
import cn.cydevex.splash.SplashMediaPicker;
import cn.cydevex.splash.SplashModel;
import com.google.gson.Gson;

import com.alvevel.reading.tv.R;
import com.alvevel.tv.HomePageActivity;
import com.alvevel.tv.TvLoginActivity;
import com.alvevel.tv.utils.PrivacyManager;
import com.obvalia.network.NetworkSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import app.bootstrap.AppInstances;
import com.obvalia.utils.PathManager;
import testsupport.AppDriver;

/**
 * The launcher: the privacy consent dialog on the first start, then the cached splash, then login
 * or home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SplashActivityTest {
    private final AppDriver app = new AppDriver();

    @Test
    public void agreeOnTheConsentDialogOpensTheGateAndTheNextStartSkipsIt() {
        AppDriver.pointAtServer();
        // The settle lets the dialog appear, and the agree button must hold focus so that a single
        // DPAD_CENTER accepts.
        app.start(AppDriver.launcher()).settle(300);
        TextView agree = app.front().findViewById(R.id.textConfirm);
        assertTrue(agree.isShown());
        assertEquals(agree, app.focus());
        assertEquals("同意并使用", agree.getText().toString());
        // The network stays disabled until consent is given.
        assertFalse(NetworkSettings.isNetworkEnabled());

        // With no user signed in, agreeing leads to TvLoginActivity.
        app.press(KeyEvent.KEYCODE_DPAD_CENTER).until(() -> app.front() instanceof TvLoginActivity);
        assertTrue(PrivacyManager.isPrivacyAgreed(app.front()));
        assertTrue(NetworkSettings.isNetworkEnabled());

        app.start(AppDriver.launcher());
        // The consent is stored, so the second start shows no dialog.
        assertNull(app.front().findViewById(R.id.textConfirm));
        app.until(() -> app.front() instanceof TvLoginActivity);
    }

    @Test
    public void disagreeLeavesTheAppWithoutConsent() {
        AppDriver.pointAtServer();
        app.start(AppDriver.launcher()).settle(300);
        // DPAD_LEFT moves focus from agree to cancel.
        app.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(R.id.textCancel, app.focus().getId());
        app.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // Declining finishes every activity, and the network stays off.
        assertTrue(app.isEmpty());
        assertFalse(NetworkSettings.isNetworkEnabled());
    }

    @Test
    public void splashCachedOnOneStartShowsOnTheNextUntilItsTimeThenHome() {
        cacheSplashOnAFirstStart();
        // A new process: the splash config comes from the cache file, the image from the cache.
        ReflectionHelpers.setStaticField(SplashManager.class, "instance", null);
        ImageView image = startUntilSplashImage();
        // The cached picture is decoded at its full 1920 px width.
        assertEquals(1920, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertNotNull(((ImageView) app.front().findViewById(R.id.img_logo)).getBackground());
        assertEquals(List.of("show 2"), splashEvents());
        // After 2 s the splash still shows; home comes only when its time runs out, which adds the
        // timeout event.
        app.settle(2000);
        assertTrue(app.front() instanceof SplashActivity);
        app.until(() -> app.front() instanceof HomePageActivity);
        assertEquals(List.of("show 2", "timeout 2"), splashEvents());
    }

    @Test
    public void skipKeyAndImageClickEachEndTheSplashOnce() {
        cacheSplashOnAFirstStart();
        startUntilSplashImage();
        // DPAD_UP moves focus to the skip label.
        app.press(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(R.id.tvSplashSkip, app.focus().getId());
        app.press(KeyEvent.KEYCODE_DPAD_CENTER).until(() -> app.front() instanceof HomePageActivity);

        startUntilSplashImage().performClick();
        // The extra 4 s would let any pending timeout fire, so the event list proves each splash
        // ended exactly once, by skip or by click.
        app.until(() -> app.front() instanceof HomePageActivity).settle(4000);
        assertEquals(List.of("show 2", "skip 2", "show 2", "click 2"), splashEvents());
    }

    @Test
    public void padPicksThePhoneVideoWhenOnlyItsFirstFrameWasRead() {
        SplashModel model = new Gson().fromJson("{video_url: 'phone.mp4', video_url_ipad: 'pad.mp4'}", SplashModel.class);
        Bitmap frame = Bitmap.createBitmap(108, 234, Bitmap.Config.ARGB_8888);
        // Given a 108×234 frame and a null third argument, the picker returns the phone video even
        // though a pad URL is set.
        assertEquals("phone.mp4", new SplashMediaPicker(RuntimeEnvironment.getApplication()).pickVideoUrl(model, frame, null));
    }

    /** A signed-in user's start (consent given on the dialog) that loads and caches the splash. */
    private void cacheSplashOnAFirstStart() {
        // The singleton is cleared so the manager is built again for this test's user.
        ReflectionHelpers.setStaticField(SplashManager.class, "instance", null);
        AppDriver.pointAtServer();
        ApiServer.User user = ApiServer.createUser("Lily");
        // The user is signed in before launch, so this start goes home and fetches that user's
        // splash.
        AppInstances.getAccount().updateLoginInfo(false, user.uid, "", user.token);
        // DPAD_CENTER accepts the consent dialog that every first start shows.
        app.start(AppDriver.launcher()).settle(300).press(KeyEvent.KEYCODE_DPAD_CENTER);
        app.until(() -> app.front() instanceof HomePageActivity);
        app.until(() -> SplashManager.getInstance().getPictureResource() != null
                && SplashManager.getInstance().getPictureResource().isLoaded());
        // The cache path joins the files dir, the uid and "Splash.dat", so each user gets a
        // separate file.
        File cache = new File(PathManager.getInstance().getFilesDir() + user.uid + "Splash.dat");
        // Waits for a non-empty cache, then 4 s more so this start's own splash work is over.
        app.until(() -> cache.length() > 0).settle(4000);
        // Clears the log so splashEvents sees only events from later starts.
        ShadowLog.clear();
    }

    private ImageView startUntilSplashImage() {
        // The image exists, is shown and has a drawable only once the cached picture has been set.
        app.start(AppDriver.launcher()).until(() -> app.front().findViewById(R.id.imgSplashImage) != null
                && app.front().findViewById(R.id.imgSplashImage).isShown()
                && ((ImageView) app.front().findViewById(R.id.imgSplashImage)).getDrawable() != null);
        return app.front().findViewById(R.id.imgSplashImage);
    }

    private static List<String> splashEvents() {
        // Keeps lines that start with "event splash " and strips that prefix, leaving entries such
        // as "show 2".
        return ShadowLog.getLogsForTag("reading").stream().filter(l -> l.msg.startsWith("event splash "))
                .map(l -> l.msg.substring("event splash ".length())).collect(Collectors.toList());
    }
}
