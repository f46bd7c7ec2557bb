/*
 * One lazily made instance owns the SDK handle, which is registered once with the app id from
 * resources. Each share method builds a WXMediaMessage for its kind of content. fill sets the
 * common title, description and thumbnail bytes, and send wraps the message in a request for the
 * chosen scene. Image shares read one of two stored bitmaps, so the matching setter must run
 * first.
 */
package com.alvevel.business.share;

import android.content.Context;
import android.graphics.Bitmap;

import com.alvevel.reading.tv.R;
import com.obvalia.utils.AppContext;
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
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Sends messages to a WeChat chat (session) or to Moments (timeline) through the WeChat SDK. Each
 * send answers whether the SDK accepted the request; without WeChat installed it refuses.
 */
class WeChatShare {
    private static WeChatShare instance;
    private final IWXAPI api;
    /**
     * The chat image is kept until it is replaced, and every later chat image share sends it
     * again.
     */
    private Bitmap thumbnail;
    private Bitmap momentsThumbnail;

    private WeChatShare(Context context) {
        String appId = context.getString(R.string.wechat_app_id);
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    /**
     * Synchronized so that concurrent first calls still build only one instance. It takes its
     * context from AppContext.get(), so callers pass none.
     */
    static synchronized WeChatShare getInstance() {
        if (instance == null) {
            instance = new WeChatShare(AppContext.get());
        }
        return instance;
    }

    /**
     * The image sent by the next shareImageMessage to a chat.
     */
    void setThumbnail(Bitmap bitmap) {
        thumbnail = bitmap;
    }

    /**
     * Stored separately from the chat image, so each scene can get its own bitmap.
     */
    void setMomentsThumbnail(Bitmap bitmap) {
        momentsThumbnail = bitmap;
    }

    boolean shareImageMessage(boolean moments) {
        Bitmap bitmap = moments ? momentsThumbnail : thumbnail;
        // With no stored bitmap for that scene, nothing is sent and false is returned.
        if (bitmap == null) {
            return false;
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        // The preview is forced to 150 by 150, so a non-square image is stretched. compress then
        // encodes it as JPEG at quality 85.
        message.thumbData = compress(Bitmap.createScaledBitmap(bitmap, 150, 150, true), Bitmap.CompressFormat.JPEG);
        return send(message, moments);
    }

    boolean shareTextMessage(boolean moments, String text) {
        WXTextObject object = new WXTextObject();
        object.text = text;
        WXMediaMessage message = new WXMediaMessage(object);
        message.description = text;
        return send(message, moments);
    }

    /**
     * The page opens pageUrl, or musicUrl when there is no page url.
     */
    boolean shareWebPageMessage(boolean moments, String title, String description, String pageUrl,
                                String musicUrl, Bitmap thumb) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(pageUrl != null ? pageUrl : musicUrl));
        return send(fill(message, title, description, thumb), moments);
    }

    /**
     * Without withTitle the message carries only the description.
     */
    boolean shareVideoMessage(boolean moments, String title, String description, String videoUrl,
                              Bitmap thumb, boolean withTitle) {
        WXVideoObject object = new WXVideoObject();
        object.videoUrl = videoUrl;
        return send(fill(new WXMediaMessage(object), withTitle ? title : null, description, thumb), moments);
    }

    boolean shareMusicMessage(boolean moments, String title, String description, String pageUrl,
                              String musicUrl, Bitmap thumb) {
        WXMusicObject object = new WXMusicObject();
        object.musicUrl = pageUrl;
        object.musicDataUrl = musicUrl;
        return send(fill(new WXMediaMessage(object), title, description, thumb), moments);
    }

    /**
     * Mini programs go to chats only.
     */
    boolean shareMiniProgram(String title, String description, Bitmap icon, WXMiniProgramObject object,
                             Bitmap.CompressFormat format) {
        WXMediaMessage message = new WXMediaMessage(object);
        message.title = title;
        message.description = description;
        // icon must be non-null, since compress calls it directly. The message always goes to a
        // chat, never to Moments.
        message.thumbData = compress(icon, format == null ? Bitmap.CompressFormat.JPEG : format);
        return send(message, false);
    }

    boolean openMiniProgram(String userName, String path, int type) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = type;
        // This is not a message share, so it bypasses send and carries no transaction tag.
        return api.sendReq(req);
    }

    /**
     * title and description are always overwritten, even with null. Without a thumb, thumbData is
     * left untouched.
     */
    private WXMediaMessage fill(WXMediaMessage message, String title, String description, Bitmap thumb) {
        message.title = title;
        message.description = description;
        if (thumb != null) {
            message.thumbData = compress(thumb, Bitmap.CompressFormat.JPEG);
        }
        return message;
    }

    private boolean send(WXMediaMessage message, boolean moments) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The send time in milliseconds tags the request, so two sends in the same millisecond get
        // the same tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = moments ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }

    private static byte[] compress(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 85 applies to JPEG; PNG is lossless and ignores it. The whole encoded image is
        // held in memory.
        bitmap.compress(format, 85, out);
        return out.toByteArray();
    }
}
