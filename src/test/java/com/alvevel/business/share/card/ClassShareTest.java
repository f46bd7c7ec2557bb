/*
 * Tests sharing a read report from a web page into a class group chat. signIn creates a user on
 * ApiServer, logs the account in and records how many chat messages exist, so each test reads only
 * its own sends. openFromReport opens the report page, makes the page call the share bridge, and
 * taps the sheet's report entry. groups then waits for the class list's first page before a test
 * taps a row by its label.
 */
package com.alvevel.business.share.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.reading.tv.R;

import apiserver.ApiServer;
import app.bootstrap.AppInstances;
import cn.cydevex.webview.WebViewActivity;
import cn.ipalfish.im.chat.ChatManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppDriver;
import testsupport.WebPage;

/**
 * Sharing into one of the user's class groups: the groups are listed page by page from the server and
 * a tap sends the content to that group's chat, unless the group is muted for everyone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class ClassShareTest {
    private final AppDriver app = new AppDriver();
    private int sentBefore;

    @Before
    public void signIn() {
        AppDriver.pointAtServer();
        AppDriver.agreePrivacy();
        ApiServer.User user = ApiServer.createUser("reader");
        AppInstances.getAccount().updateLoginInfo(false, user.uid, "", user.token);
        AppInstances.getAccount().onLogin();
        // Messages already in ChatManager are skipped by starting reads at this index.
        sentBefore = ChatManager.instance().sentMessages().size();
    }

    private static TextView text(View root, String text) {
        return (TextView) WebPage.find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    private RecyclerView groups() {
        // Waits for the class share activity, its recycler view and at least ten groups, the size
        // of the first page.
        app.until(() -> app.front() instanceof CardClassShareActivity
                && app.front().findViewById(R.id.recycler_view) != null
                && ((RecyclerView) app.front().findViewById(R.id.recycler_view)).getAdapter().getItemCount() >= 10);
        return app.front().findViewById(R.id.recycler_view);
    }

    private void tapGroup(String name) {
        // Finds the group's label and clicks its parent, the row.
        View row = (View) text(app.front().getWindow().getDecorView(), name).getParent();
        row.performClick();
        app.settle(100);
    }

    /** A page shares the user's read report; the sheet's report channel opens the class list. */
    private void openFromReport(String miniImage) throws Exception {
        WebViewActivity.open(app.start(Activity.class).front(), "https://www.storyhub.example/picturebook/report.html");
        app.until(() -> app.front() instanceof WebViewActivity);
        // The page calls its share bridge with a title, the report URL, the source read_report and
        // the mini program image.
        new WebPage(app.front()).call("share", "share", new JSONObject().put("title", "我的阅读报告")
                .put("url", "https://www.storyhub.example/report.html").put("source", "read_report").put("miniprogram_image", miniImage));
        // Waits until the share sheet is showing, then settles so its entries are laid out before
        // the tap.
        app.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        app.settle(100);
        WebPage.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "学习报告").performClick();
    }

    @Test
    public void theGroupsArePagedFromTheServerAndATapSendsTheReportIntoThatGroup() throws Exception {
        openFromReport("");
        RecyclerView list = groups();
        assertEquals(10, list.getAdapter().getItemCount());
        // The list's end asks the server for the next page.
        list.smoothScrollToPosition(9);
        // Item 9 is the last of the first page, and the next page brings the total to 12.
        app.until(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(0);
        app.settle(100);

        Activity classes = app.front();
        tapGroup("绘本共读1班");
        app.until(classes::isFinishing);
        // The first message after sentBefore goes to chat 5001. Its text is JSON carrying the
        // share URL, the signed-in user's id and the scene under result.ent.
        ChatManager.Message sent = ChatManager.instance().sentMessages().get(sentBefore);
        assertEquals(5001, sent.chat.chatId());
        JSONObject report = new JSONObject(sent.text);
        assertEquals("https://www.storyhub.example/report.html", report.getString("share_url"));
        assertEquals(AppInstances.getAccount().getUserId(), report.getLong("user_id"));
        assertEquals("read_report", report.getJSONObject("result").getJSONObject("ent").getString("scene"));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReportWithAMiniProgramImageOffersTheReportChannelToo() throws Exception {
        // The image URL points at the shared ApiServer host, and the class list still opens with
        // its first page of ten.
        openFromReport("https://" + ApiServer.shared() + "/img/dialog-bg.png");
        assertEquals(10, groups().getAdapter().getItemCount());
    }

    @Test
    public void aGroupMutedForEveryoneRefusesTheShare() throws Exception {
        openFromReport("");
        groups();
        tapGroup("绘本共读5班");
        // The muted group gets a toast, the class list stays open and no message is sent.
        assertEquals("群主已开启全员禁言！", ShadowToast.getTextOfLatestToast());
        assertFalse(app.front().isFinishing());
        assertEquals(sentBefore, ChatManager.instance().sentMessages().size());
    }
}
