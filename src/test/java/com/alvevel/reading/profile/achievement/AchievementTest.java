/*
 * Checks achievement results on a picture-book web page. Each test signs a fresh server user in,
 * opens the page, and calls check, which sends the page a JSON achievement.check call and waits
 * for the wanted overlay on the activity's root. The server counts readings per user, so the order
 * of checks decides the result: plain gains first, a box on the third reading and a level-up on
 * the fifth. Each overlay is read by id and closed before the next check, because find returns
 * only overlays that are still attached.
 */
package com.alvevel.reading.profile.achievement;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvevel.business.util.openbox.BoxOpener;
import com.alvevel.business.util.openbox.ExpOpenBoxView;
import com.alvevel.reading.profile.achievement.ui.ExperienceGetAlert;
import com.alvevel.reading.tv.R;

import apiserver.ApiServer;
import app.bootstrap.AppInstances;
import cn.cydevex.webview.BaseWebView;
import cn.cydevex.webview.WebViewActivity;
import common.base.widget.ViewUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppDriver;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A finished reading: the page's achievement.check asks the growth system, and the screen shows what
 * was gained (exp and flowers), a box to open or a level-up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class AchievementTest {
    private final AppDriver app = new AppDriver();
    private BaseWebView page;

    @Before
    public void openPage() {
        AppDriver.pointAtServer();
        AppDriver.agreePrivacy();
        // A fresh user each test, signed in as the QR sign-in page does.
        ApiServer.User user = ApiServer.createUser("reader");
        AppInstances.getAccount().updateLoginInfo(false, user.uid, "", user.token);
        // onLogin follows updateLoginInfo so that login listeners see the user as signed in.
        AppInstances.getAccount().onLogin();
        WebViewActivity.open(app.start(Activity.class).front(), "https://www.storyhub.example/picturebook/book.html");
        app.until(() -> app.front() instanceof WebViewActivity);
        page = (BaseWebView) ((ViewGroup) app.front().findViewById(R.id.web_container)).getChildAt(0);
    }

    private <T extends View> T check(Class<T> overlay) {
        // Every call sends the same location 3 and callbackId 1.
        page.onJsCall("{\"module\":\"achievement\",\"method\":\"check\",\"params\":{\"location\":3},\"callbackId\":\"1\"}");
        app.until(() -> find(overlay) != null);
        return find(overlay);
    }

    private <T extends View> T find(Class<T> type) {
        ViewGroup root = ViewUtil.getRootView(app.front());
        // Scanning starts at the last child, the one drawn on top, so the newest overlay of the
        // type wins, and a child without a parent is skipped.
        for (int i = root.getChildCount() - 1; i >= 0; i--) {
            if (type.isInstance(root.getChildAt(i)) && root.getChildAt(i).getParent() != null) {
                return type.cast(root.getChildAt(i));
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void readingsGiveExpAndFlowersThenABoxThatOpensToItsReward() {
        ExperienceGetAlert alert = check(ExperienceGetAlert.class);
        assertEquals("恭喜获得10个贝壳和1朵小红花", text(alert, R.id.tvDesc));
        assertEquals("开通VIP，经验翻倍", text(alert, R.id.tvVip));
        // Confirm closes the alert so that the next check finds a new one.
        alert.findViewById(R.id.tvConfirm).performClick();
        check(ExperienceGetAlert.class).findViewById(R.id.tvConfirm).performClick();

        // Every third reading gives a box: tapping it opens it on the server and shows the reward.
        ExpOpenBoxView box = check(ExpOpenBoxView.class);
        // ivBoxClose is the view that opens the box, and vgResult becomes visible once the server
        // answers.
        box.findViewById(R.id.ivBoxClose).performClick();
        app.until(() -> box.findViewById(R.id.vgResult).getVisibility() == View.VISIBLE);
        assertEquals("获得绘本贴纸一张", text(box, R.id.tvDesc));
    }

    @Test
    public void theFifthReadingIsALevelUpWhoseButtonOpensTheFlowerPage() {
        for (int i = 0; i < 4; i++) {
            // The third reading (i == 2) gives a box, and the double cast lets either class pass
            // as Class<View>.
            View shown = check(i == 2 ? (Class<View>) (Class<?>) ExpOpenBoxView.class : (Class<View>) (Class<?>) ExperienceGetAlert.class);
            if (shown instanceof ExpOpenBoxView) {
                ((ExpOpenBoxView) shown).dismiss();
            } else {
                // Alerts close through confirm, and the box is dismissed without being opened.
                shown.findViewById(R.id.tvConfirm).performClick();
            }
        }
        // After four readings, the fifth check shows the level-up.
        LevelUpgradeAlert alert = check(LevelUpgradeAlert.class);
        assertEquals("恭喜升到2级", text(alert, R.id.tvDesc));
        Activity web = app.front();
        alert.findViewById(R.id.tvConfirm).performClick();
        app.until(() -> app.front() != web);
        BaseWebView flowers = (BaseWebView) ((ViewGroup) app.front().findViewById(R.id.web_container)).getChildAt(0);
        // The level-up's confirm opens the flower page from the shared server in a new web screen.
        assertEquals("https://" + ApiServer.shared() + "/picturebook/brand/redflower.html", flowers.getUrl());
    }

    @Test
    public void aBoxAlreadyOpenedElsewhereClosesWithTheServersMessage() {
        check(ExperienceGetAlert.class).findViewById(R.id.tvConfirm).performClick();
        check(ExperienceGetAlert.class).findViewById(R.id.tvConfirm).performClick();
        ExpOpenBoxView box = check(ExpOpenBoxView.class);
        AtomicBoolean opened = new AtomicBoolean();
        // Opens box 3 directly through BoxOpener before the shown box is tapped.
        BoxOpener.openBox(3, null, new BoxOpener.OpenBoxCallback() {
            @Override
            public void onRedirect(String imgUrl, String imgDes, Map<String, Object> extra) {
                opened.set(true);
            }

            @Override
            public void onError(String error) {
            }
        });
        // Waits until the server has answered that open.
        app.until(opened::get);

        box.findViewById(R.id.ivBoxClose).performClick();
        // The second open fails, so the box removes itself and shows the server's message as a
        // toast.
        app.until(() -> box.getParent() == null);
        assertEquals("没有可以打开的宝箱", ShadowToast.getTextOfLatestToast());
    }
}
