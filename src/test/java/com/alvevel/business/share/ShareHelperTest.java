/*
 * Checks the WeChat requests ShareHelper builds: from both share panels, from shareToChannel for
 * each content type, from shareMiniProgram and from a Router path. setUp replaces the private api
 * field of the WeChatShare singleton with a dynamic proxy whose sendReq appends each request to
 * sent. It also registers a callback that appends each reported platform to results. Tests read
 * requests back by index through message, which also checks the WeChat scene, so the order of
 * share calls in a test fixes the indexes it reads.
 */
package com.alvevel.business.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alvevel.reading.tv.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.kit.share.Share;
import app.settings.SettingsManager;
import common.base.widget.ViewUtil;
import lib.kit.route.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import testsupport.AppDriver;
import testsupport.WebPage;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Sharing to WeChat: the panels a user picks a channel in, and the request ShareHelper builds and hands
 * to the WeChat SDK. The host has no WeChat app, so the SDK's api object is replaced by one that keeps
 * the requests it is handed (and accepts them, as an installed WeChat would).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class ShareHelperTest {
    private final AppDriver app = new AppDriver();
    /**
     * Every request handed to sendReq, in order; index 0 is the first share of the test.
     */
    private final List<BaseReq> sent = new ArrayList<>();
    /**
     * Platforms reported to the helper's callback, compared as a whole list.
     */
    private final List<Share.Platform> results = new ArrayList<>();
    private Activity activity;
    private ShareHelper helper;

    @Before
    public void setUp() throws Exception {
        AppDriver.pointAtServer();
        AppDriver.agreePrivacy();
        // Reflection is needed because api is private. It is set before the helper is created, so
        // every share in the test goes through the proxy.
        Field api = WeChatShare.class.getDeclaredField("api");
        api.setAccessible(true);
        api.set(WeChatShare.getInstance(), Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        // Returns what List.add returns, true, so sendReq reports the request as
                        // accepted.
                        return sent.add((BaseReq) args[0]);
                    }
                    // Every other boolean method answers false, and all other methods return null.
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        activity = app.start(FragmentActivity.class).front();
        helper = new ShareHelper(activity);
        helper.setCallback(results::add);
    }

    private static TextView text(View root, String text) {
        return (TextView) WebPage.find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /**
     * Fails with a ClassCastException when the request at that index is not a SendMessageToWX.Req,
     * such as the launch request at index 5; otherwise it checks the scene before returning the
     * message.
     */
    private WXMediaMessage message(int index, int scene) {
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(index);
        assertEquals(scene, req.scene);
        return req.message;
    }

    @Test
    public void aWebPagePickedOnTheSheetGoesToAWeChatChat() {
        Bitmap thumb = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        helper.setShareInfo("小猫钓鱼", "一起读绘本", "https://www.storyhub.example/book/1", thumb, null, true);
        // With the third argument false, the sheet's in-app entry is off.
        helper.shareWithDialog("分享", false, true, null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        app.settle(100);

        // The in-app entry is off here: a tap on it does nothing.
        text(sheet.getWindow().getDecorView(), "站内好友").performClick();
        assertTrue(sheet.isShowing());
        text(sheet.getWindow().getDecorView(), "微信好友").performClick();
        // Picking the WeChat chat entry dismisses the sheet and sends one request with the chat
        // scene.
        assertFalse(sheet.isShowing());

        WXMediaMessage message = message(0, SendMessageToWX.Req.WXSceneSession);
        assertEquals("https://www.storyhub.example/book/1", ((WXWebpageObject) message.mediaObject).webpageUrl);
        assertEquals("小猫钓鱼", message.title);
        assertEquals("一起读绘本", message.description);
        // The 60 by 60 bitmap passed to setShareInfo becomes the message's thumbnail data.
        assertTrue(message.thumbData.length > 0);
        assertEquals(List.of(Share.Platform.kWeiXin), results);
        // ShadowLog keeps the app's log lines, so the share event can be matched by substring.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("event share channel=WECAHT")));
    }

    @Test
    public void eachContentTypeBuildsItsWeChatMessage() {
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        helper.setShareInfo("读书笔记", "今天读了三本", "https://www.storyhub.example/v.mp4", picture, null, false);
        helper.setContentType(ShareHelper.ContentType.kText);
        // Channel 2 sends to the timeline scene and reports kWeiXinCircle. Channel 1 sends to the
        // chat scene and reports kWeiXin, as the checks below show.
        helper.shareToChannel(2, true);
        helper.setContentType(ShareHelper.ContentType.kImage);
        helper.shareToChannel(1, true);
        helper.setContentType(ShareHelper.ContentType.kVideo);
        helper.shareToChannel(1, true);
        helper.setContentType(ShareHelper.ContentType.kMusic);
        helper.shareToChannel(2, true);
        // No channel number 9, and a disabled channel: nothing is shared.
        helper.shareToChannel(9, true);
        helper.shareToChannel(1, false);

        assertEquals("读书笔记", ((WXTextObject) message(0, SendMessageToWX.Req.WXSceneTimeline).mediaObject).text);
        WXMediaMessage image = message(1, SendMessageToWX.Req.WXSceneSession);
        // The image type sends the 300 by 200 picture as image data and also carries a thumbnail.
        assertTrue(((WXImageObject) image.mediaObject).imageData.length > 0);
        assertTrue(image.thumbData.length > 0);
        WXMediaMessage video = message(2, SendMessageToWX.Req.WXSceneSession);
        assertEquals("https://www.storyhub.example/v.mp4", ((WXVideoObject) video.mediaObject).videoUrl);
        // The video message has no title even though one was set, while the music message below
        // keeps it.
        assertNull(video.title);
        WXMediaMessage music = message(3, SendMessageToWX.Req.WXSceneTimeline);
        assertEquals("https://www.storyhub.example/v.mp4", ((WXMusicObject) music.mediaObject).musicDataUrl);
        assertEquals("读书笔记", music.title);
        assertEquals(4, sent.size());
        assertEquals(List.of(Share.Platform.kWeiXinCircle, Share.Platform.kWeiXin, Share.Platform.kWeiXin,
                Share.Platform.kWeiXinCircle), results);

        // A mini program card, its icon from the app's share config, and a route that opens one.
        ShareHelper.ShareParams params = new ShareHelper.ShareParams();
        params.type = Share.Platform.kWeiXin;
        params.title = "绘本小程序";
        WXMiniProgramObject program = new WXMiniProgramObject();
        program.userName = "gh_reading";
        program.path = "pages/book?id=1";
        // No thumbnail is passed, yet the card carries thumbnail data, taken from the app's share
        // config.
        helper.shareMiniProgram(activity, params, null, program, false, null, null);
        WXMediaMessage card = message(4, SendMessageToWX.Req.WXSceneSession);
        assertEquals("pages/book?id=1", ((WXMiniProgramObject) card.mediaObject).path);
        assertTrue(card.thumbData.length > 0);
        // The path parameter is URL-encoded in the route and arrives decoded, and type=1 becomes
        // miniprogramType 1. This launch request is index 5 and is cast directly, since it is not
        // a SendMessageToWX.Req.
        assertTrue(Router.getInstance().open(activity, "/weixin/miniprogram/gh_reading?path=pages%2Fbook%3Fid%3D2&type=1"));
        WXLaunchMiniProgram.Req launch = (WXLaunchMiniProgram.Req) sent.get(5);
        assertEquals("gh_reading", launch.userName);
        assertEquals("pages/book?id=2", launch.path);
        assertEquals(1, launch.miniprogramType);
    }

    @Test
    public void thePanelOffersItsChannelsAndLeavesOnAChoice() {
        helper.setShareInfo("小猫钓鱼", "一起读绘本", "https://www.storyhub.example/book/1", null, null, true);
        helper.shareAll("分享给朋友", true);
        // The panel is found by id under the activity's root view rather than in a dialog window.
        View panel = ViewUtil.getRootView(activity).findViewById(R.id.dlg_share);
        assertTrue(helper.isShowing(activity));
        assertEquals("分享给朋友", ((TextView) panel.findViewById(R.id.text_title)).getText().toString());
        assertEquals(View.GONE, panel.findViewById(R.id.text_qq).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.text_palfish).getVisibility());
        panel.findViewById(R.id.text_circle).performClick();
        // Tapping the timeline entry hides the panel and sends one timeline request for the shared
        // page.
        assertFalse(helper.isShowing(activity));
        assertTrue(((WXWebpageObject) message(0, SendMessageToWX.Req.WXSceneTimeline).mediaObject)
                .webpageUrl.endsWith("/book/1"));

        // Restricted sharing (online config): only the in-app entry is left.
        RuntimeEnvironment.getApplication().getSharedPreferences("online_config", Context.MODE_PRIVATE).edit()
                .putBoolean("share_restricted", true).commit();
        // commit() has already written the flag synchronously, and this refresh comes before the
        // panel is shown again, so the panel is built with sharing restricted.
        SettingsManager.getInstance().refresh();
        helper.shareAll(null, true);
        panel = ViewUtil.getRootView(activity).findViewById(R.id.dlg_share);
        // A null title hides the title view.
        assertEquals(View.GONE, panel.findViewById(R.id.text_title).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.text_friends).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.text_circle).getVisibility());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.text_palfish).getVisibility());
    }
}
