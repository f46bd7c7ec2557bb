package com.alvevel.business.share.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevel.business.share.ShareContent;
import com.alvevel.reading.tv.R;

import apiserver.ApiServer;
import app.bootstrap.AppInstances;
import cn.ipalfish.im.chat.ChatManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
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
        sentBefore = ChatManager.instance().sentMessages().size();
    }

    private static TextView text(View root, String text) {
        return (TextView) WebPage.find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    private RecyclerView groups() {
        app.until(() -> app.front() instanceof CardClassShareActivity
                && app.front().findViewById(R.id.recycler_view) != null
                && ((RecyclerView) app.front().findViewById(R.id.recycler_view)).getAdapter().getItemCount() >= 10);
        return app.front().findViewById(R.id.recycler_view);
    }

    private void tapGroup(String name) {
        View row = (View) text(app.front().getWindow().getDecorView(), name).getParent();
        row.performClick();
        app.settle(100);
    }

    /** Nothing in the app starts this screen; it is opened as its initData reads its intent. */
    private void open(String text) {
        ShareContent content = new ShareContent();
        content.setText(text);
        app.start(new Intent(RuntimeEnvironment.getApplication(), CardClassShareActivity.class)
                .putExtra("share_content", content).putExtra("Share_source", "read_report"));
    }

    @Test
    public void theGroupsArePagedFromTheServerAndATapSendsTheContentIntoThatGroup() {
        open("我的阅读报告 https://www.storyhub.example/report.html");
        RecyclerView list = groups();
        assertEquals(10, list.getAdapter().getItemCount());
        // The list's end asks the server for the next page.
        list.smoothScrollToPosition(9);
        app.until(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(0);
        app.settle(100);

        Activity classes = app.front();
        tapGroup("绘本共读1班");
        app.until(classes::isFinishing);
        ChatManager.Message sent = ChatManager.instance().sentMessages().get(sentBefore);
        assertEquals(5001, sent.chat.chatId());
        assertEquals("我的阅读报告 https://www.storyhub.example/report.html", sent.text);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGroupMutedForEveryoneRefusesTheShare() {
        open("我读完了一本绘本");
        groups();
        tapGroup("绘本共读5班");
        assertEquals("群主已开启全员禁言！", ShadowToast.getTextOfLatestToast());
        assertFalse(app.front().isFinishing());
        assertEquals(sentBefore, ChatManager.instance().sentMessages().size());
    }
}
