/*
 * Drives the in-app chat share page, reached from ShareHelper's sheet, from shareWithCallback and
 * from a Router path, and checks which chats receive the shared text. setUp registers twelve
 * single chats in ChatManager and records how many messages were already sent, so sentTo lists
 * only this test's sends as "name: text". find searches the view tree, and tapChat scrolls the
 * ListView and clicks a row. Each test waits for the page to finish before reading what was sent.
 */
package com.alvevel.business.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alvevel.reading.tv.R;

import app.kit.data.Param;
import app.kit.share.ShareConfig;
import cn.cydevex.web.ShareSupport;
import cn.ipalfish.im.chat.ChatInfo;
import cn.ipalfish.im.chat.ChatManager;
import cn.ipalfish.im.chat.ChatType;
import lib.kit.route.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppDriver;

import java.util.ArrayList;
import java.util.List;

/**
 * Sharing to the user's chats in the app (the IM stand-in holds the recent chats and records what is
 * sent): search, single or multiple choice, send.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PalFishShareTest {
    private final AppDriver app = new AppDriver();
    private Activity host;
    /**
     * Messages sent before this test are skipped by reading from this index on.
     */
    private int sentBefore;

    @Before
    public void setUp() {
        AppDriver.pointAtServer();
        AppDriver.agreePrivacy();
        String[] names = {"Joanna", "Lee Anna", "Anna Lee"};
        // Chat ids run from 7001 to 7012. The first three take names from the array and the rest
        // are "同学" plus the number, for example "同学10" for id 7010.
        for (int i = 1; i <= 12; i++) {
            ChatManager.instance().addChat(new ChatInfo(ChatType.kSingle, 7000 + i, i <= 3 ? names[i - 1] : "同学" + i, null));
        }
        sentBefore = ChatManager.instance().sentMessages().size();
        host = app.start(FragmentActivity.class).front();
    }

    /**
     * Searches depth-first, parent before children, and returns the first match. A null text
     * matches any view of the type, and null is returned when nothing matches.
     */
    private static <T extends TextView> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static TextView text(View root, String text) {
        return find(root, TextView.class, text);
    }

    private PalFishShareActivity open() {
        app.until(() -> app.front() instanceof PalFishShareActivity);
        return (PalFishShareActivity) app.front();
    }

    /**
     * setSelection makes the row exist, since a ListView only has children for rows on screen. The
     * child index is the position minus the first visible position: position 10 with 4 first
     * visible is child 6.
     */
    private void tapChat(int position) {
        ListView list = app.front().findViewById(R.id.lvMessage);
        list.setSelection(position);
        app.settle(50);
        list.getChildAt(position - list.getFirstVisiblePosition()).performClick();
        app.settle(50);
    }

    private List<String> sentTo() {
        List<String> names = new ArrayList<>();
        for (ChatManager.Message m : ChatManager.instance().sentMessages().subList(sentBefore,
                ChatManager.instance().sentMessages().size())) {
            names.add(m.chat.name(null) + ": " + m.text);
        }
        return names;
    }

    @Test
    public void theInAppEntryOfTheSheetSendsToTheChatsFoundAndChosen() {
        ShareHelper helper = new ShareHelper(host);
        helper.setShareInfo("小猫钓鱼", "一起读绘本", "https://www.storyhub.example/book/1", null, null, true);
        helper.shareWithDialog("分享", true, true, null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        app.settle(100);
        // The third argument of shareWithDialog enabled the sheet's in-app entry, so this tap
        // opens the chat share page.
        text(sheet.getWindow().getDecorView(), "站内好友").performClick();
        PalFishShareActivity page = open();

        find(page.findViewById(R.id.navBar), EditText.class, null).setText("ann");
        // Two of the twelve chats match the typed text.
        assertEquals(2, ((ListView) page.findViewById(R.id.lvMessage)).getAdapter().getCount());
        text(page.findViewById(R.id.navBar), "多选").performClick();
        tapChat(0);
        tapChat(1);
        // The send button's label carries the number of chats chosen, so it reads 2 here.
        text(page.findViewById(R.id.navBar), "发送(2)").performClick();
        app.until(page::isFinishing);
        assertEquals(List.of("Anna Lee: 小猫钓鱼 https://www.storyhub.example/book/1",
                "Lee Anna: 小猫钓鱼 https://www.storyhub.example/book/1"), sentTo());
    }

    @Test
    public void atMostTenChatsAreChosenAndTheCallerHearsTheResult() {
        List<String> heard = new ArrayList<>();
        ShareContent content = new ShareContent();
        content.setText("读书报告");
        PalFishShareActivity.shareWithCallback(host, content, new ShareSupport.Callback() {
            @Override
            public void onShareStart(ShareConfig.Channel channel) {
                heard.add("start " + channel);
            }

            @Override
            public void onShareComplete(boolean success, ShareConfig.Channel channel) {
                heard.add("complete " + success + " " + channel);
            }
        });
        PalFishShareActivity page = open();
        text(page.findViewById(R.id.navBar), "多选").performClick();
        for (int i = 0; i < 11; i++) {
            tapChat(i);
        }
        // The eleventh tap is refused with a toast, and the count stays at ten, as the button
        // label below shows.
        assertEquals("最多只能选择10个聊天", ShadowToast.getTextOfLatestToast());
        text(page.findViewById(R.id.navBar), "发送(10)").performClick();
        app.until(page::isFinishing);
        assertEquals(10, sentTo().size());
        // The callback hears the start, then a successful completion, both for the kPalfish
        // channel.
        assertEquals(List.of("start kPalfish", "complete true kPalfish"), heard);
    }

    @Test
    public void forwardingSendsToTheOneChatTapped() {
        ShareContent content = new ShareContent();
        content.setText("转发一本书");
        Param param = new Param();
        param.put("content", content);
        // type=1, with the content in the Param, opens the page in the mode where a single tap
        // sends.
        assertTrue(Router.getInstance().open(host, "/share/palfish?type=1", param));
        PalFishShareActivity page = open();
        tapChat(2);
        app.until(page::isFinishing);
        // Row 2 holds the chat "同学10", and only that chat receives the text.
        assertEquals(List.of("同学10: 转发一本书"), sentTo());
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
    }
}
