/*
 * Sends shared content to WeChat, WeChat Moments or the in-app PalFish chat and logs a "share"
 * analytics event; for Qzone, QQ and Weibo only the event's channel is set. The per-type methods
 * take their content as arguments. An instance built with an Activity can instead hold content
 * from setContent or setShareInfo and a ContentType, show a share panel, turn the picked channel
 * number into a platform in shareToChannel, and let share() pick the per-type method. Several
 * methods fill an icon or thumbnail URL left null from ShareConfigs.
 */
package com.alvevel.business.share;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.analytics.Analytics;
import app.kit.share.Share;
import app.kit.share.ShareConfig;
import app.kit.share.event.ShareEvent;
import app.res.RecyclerResIds;

import cn.cydevex.web.WebBridge;

import com.alvevel.reading.tv.R;

import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import com.obvalia.utils.LogUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import common.base.widget.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Every share method overwrites the stored callback, calls onShare before any platform call, and
 * reports a ShareEvent. Platforms without a case report an event with no channel
 * set.
 */
public class ShareHelper {
    /**
     * Holds the callback of the latest share call or setCallback; each share method replaces it,
     * null included, before calling onShare.
     */
    private WebBridge.ShareCallback callback;

    /**
     * A plain holder for shareMiniProgram's arguments; type chooses between the mini-program card
     * and a video share.
     */
    public static class ShareParams {
        public Share.Platform type;

        public String title;
        public String content;
        public String url;
        public Bitmap thumbnail;
        public String thumbUrl;
    }


    public void shareMiniProgram(@NotNull final Activity activity, @NotNull ShareParams param, @Nullable Bitmap icon,
                                 @NotNull WXMiniProgramObject object, boolean shareAsMoments,
                                 @Nullable WebBridge.ShareCallback callback, Bitmap.CompressFormat format) {
        ShareEvent event = new ShareEvent();
        // The event's target is the mini-program page path, not a web URL.
        event.setTarget(object.path);
        // Only a WeChat chat gets a mini-program card. Any other platform goes to shareVideo,
        // which logs its own event, and this method returns before its own analytics call.
        if (param.type == Share.Platform.kWeiXin) {
            event.setChannel("WECAHT");
            this.callback = callback;
            // Icon order: the icon argument, then the params thumbnail, then the video icon
            // resource from the config service.
            Bitmap iconBitmap = icon == null ? param.thumbnail : icon;
            if (iconBitmap == null) {
                iconBitmap = BitmapFactory.decodeResource(activity.getResources(), ShareConfigs.getConfig().getVideoIconResId());
            }
            // onShare fires before the icon check, so the callback is told of the share even when
            // the return below sends nothing.
            if (this.callback != null) {
                this.callback.onShare(param.type);
            }

            // decodeResource yields null when the resource cannot be decoded; then nothing is sent
            // and no event is logged.
            if (iconBitmap == null) {
                return;
            }
            WeChatShare.getInstance().shareMiniProgram(param.title, param.content, iconBitmap, object, format);
        } else {
            event.setChannel("WECHAT_MOMENTS");
            // The mini-program object is not passed on and the chat content is null, so a PalFish
            // platform here only logs its event.
            shareVideo(param.type, activity, param.title, param.content, param.url, param.thumbnail,
                    param.thumbUrl, shareAsMoments, null, callback);
            return;
        }
        Analytics.onEvent("share", event.toString());
    }

    /**
     * Only the WeChat cases reach WeChatShare here: the bitmap is sent as an image message. Other
     * platforms just set the event channel.
     */
    public void shareImage(@NotNull Share.Platform from, @NotNull final Activity activity, String title,
                           @Nullable String targetUrl, @Nullable final Bitmap iconBitmap,
                           @Nullable final String thumbUrl, @Nullable WebBridge.ShareCallback callback) {
        this.callback = callback;

        if (this.callback != null) {
            this.callback.onShare(from);
        }
        ShareEvent event = new ShareEvent();
        // The optional link is only the event target; no share call here receives it.
        event.setTarget(targetUrl);
        switch (from) {
            case kWeiXin: {
                // The bitmap is stored on WeChatShare before the send call, which takes no bitmap
                // of its own, so these two calls keep this order.
                WeChatShare.getInstance().setThumbnail(iconBitmap);
                WeChatShare.getInstance().shareImageMessage(false);
                event.setChannel("WECAHT");
                break;
            }
            case kWeiXinCircle: {
                // Moments reads its own stored thumbnail, separate from the one a chat share uses.
                WeChatShare.getInstance().setMomentsThumbnail(iconBitmap);
                WeChatShare.getInstance().shareImageMessage(true);
                event.setChannel("WECHAT_MOMENTS");
                break;
            }
            case kQzone: {
                event.setChannel("QZONE");
                break;
            }
            case kSina: {
                title += "（分享自@范例读物）";
                event.setChannel("SINA");
                break;
            }
            case kQQ: {
                event.setChannel("QQ");
                break;
            }
        }
        Analytics.onEvent("share", event.toString());
    }

    public void shareText(@NotNull Share.Platform from, @NotNull final Activity activity, String title,
                          @Nullable WebBridge.ShareCallback callback) {
        LogUtil.d("shareText type: " + from);
        this.callback = callback;
        if (this.callback != null) {
            this.callback.onShare(from);
        }
        ShareEvent event = new ShareEvent();
        // The title is the whole message; no link or image goes with it, and the event has no
        // target.
        switch (from) {
            case kWeiXin: {
                event.setChannel("WECAHT");
                WeChatShare.getInstance().shareTextMessage(false, title);
                break;
            }
            case kWeiXinCircle: {
                event.setChannel("WECHAT_MOMENTS");
                WeChatShare.getInstance().shareTextMessage(true, title);
                break;
            }
        }
        Analytics.onEvent("share", event.toString());
    }


    public void shareWebPage(@NotNull Share.Platform from, @NotNull final Activity activity, @Nullable String title, String description,
                          @Nullable String webPageUrl, @Nullable String musicUrl,
                          @Nullable Bitmap iconBitmap, @Nullable String thumbUrl,
                          boolean withTitle, @Nullable WebBridge.ShareCallback callback) {
        LogUtil.d("shareWebPage type: " + from + ", url: " + musicUrl + ", thumbUrl: "+ thumbUrl);

        this.callback = callback;

        // A missing icon falls back to the general icon resource, unlike the video icon in
        // shareVideo; both lookups need the config service.
        if (iconBitmap == null) {
            iconBitmap = BitmapFactory.decodeResource(activity.getResources(), ShareConfigs.getConfig().getIconResId());
        }

        if (thumbUrl == null) {
            thumbUrl = ShareConfigs.getConfig().getBonusShareLogoUrl();
        }

        if (this.callback != null) {
            this.callback.onShare(from);
        }
        ShareEvent event = new ShareEvent();
        // share() passes null as musicUrl for web pages, so events from that path carry no target.
        event.setTarget(musicUrl);
        switch (from) {
            case kWeiXin: {
                // true sends to Moments and false to a chat; the music URL goes along with the
                // page URL.
                WeChatShare.getInstance().shareWebPageMessage(false, title, description, webPageUrl, musicUrl, iconBitmap);
                event.setChannel("WECAHT");
                break;
            }
            case kWeiXinCircle: {
                WeChatShare.getInstance().shareWebPageMessage(true, title, description, webPageUrl, musicUrl, iconBitmap);
                event.setChannel("WECHAT_MOMENTS");
                break;
            }
            case kQzone: {
                event.setChannel("QZONE");
                break;
            }

            case kSina: {
                // Weibo text is composed but not sent
                StringBuilder builder = new StringBuilder();
                if (withTitle) {
                    // Example: title "A", description "B" and musicUrl "u" with withTitle on give
                    // "A — B u（分享自@范例）"; with it off, the text starts at "B".
                    builder.append(title).append(" — ");
                }
                builder.append(description).append(" ").append(musicUrl).append("（分享自@范例）");
                event.setChannel("SINA");
                break;
            }
            case kQQ: {
                event.setChannel("QQ");
                break;
            }
        }
        Analytics.onEvent("share", event.toString());
    }

    public void shareVideo(@NotNull Share.Platform from, @NotNull final Activity activity, @Nullable String title, String description,
                          @Nullable String webPageUrl, @Nullable Bitmap iconBitmap, @Nullable String thumbUrl,
                          boolean withTitle, ShareContent shareContent, @Nullable WebBridge.ShareCallback callback) {
        this.callback = callback;

        ShareEvent event = new ShareEvent();
        // The event targets the page URL, while the music and web page shares target musicUrl.
        event.setTarget(webPageUrl);
        // Falls back to the resource id from getVideoIconResId(), not getIconResId() as in
        // shareWebPage and shareMusic. The config service is required when iconBitmap is null.
        if (iconBitmap == null) {
            iconBitmap = BitmapFactory.decodeResource(activity.getResources(), ShareConfigs.getConfig().getVideoIconResId());
        }

        if (thumbUrl == null) {
            thumbUrl = ShareConfigs.getConfig().getShareLogoUrl();
        }

        if (this.callback != null) {
            this.callback.onShare(from);
        }
        switch (from) {
            case kWeiXin: {
                // withTitle is passed on to WeChatShare as well as used in the Weibo text.
                WeChatShare.getInstance().shareVideoMessage(false, title, description, webPageUrl, iconBitmap, withTitle);
                event.setChannel("WECAHT");
                break;
            }
            case kWeiXinCircle: {
                WeChatShare.getInstance().shareVideoMessage(true, title, description, webPageUrl, iconBitmap, withTitle);
                event.setChannel("WECHAT_MOMENTS");
                break;
            }
            case kQzone: {
                event.setChannel("QZONE");
                break;
            }

            case kSina: {
                // Weibo text is composed but not sent
                StringBuilder builder = new StringBuilder();
                // Example: title "T" and url "u" give "#范例读物学英语# T @范例读物 u"; with withTitle off,
                // two spaces stand where the title was.
                builder.append("#范例读物学英语# ");
                if (withTitle) {
                    builder.append(title);
                }
                builder.append(" ");

                builder.append("@范例读物").append(" ").append(webPageUrl);

                event.setChannel("SINA");
                break;
            }
            case kQQ: {
                event.setChannel("QQ");
                break;
            }
            case kPalfish: {
                event.setChannel("PALFISH");
                // PalFish is the only case that reads shareContent; with null content, only the
                // event is logged.
                if (shareContent != null) {
                    PalFishShareActivity.share(activity, shareContent);
                }
                break;
            }
        }
        Analytics.onEvent("share", event.toString());

    }


    public void shareMusic(@NotNull Share.Platform from, @NotNull final Activity activity, @Nullable String title, String description,
                           String webPageUrl, @Nullable String musicUrl, @Nullable Bitmap iconBitmap, @Nullable String thumbUrl,
                           boolean withTitle, @Nullable WebBridge.ShareCallback callback) {
        LogUtil.d("shareMusic type: " + from + ", url: " + musicUrl + ", thumbUrl: "+ thumbUrl);
        this.callback = callback;

        // The same fallbacks as shareWebPage: the general icon resource and the bonus logo URL
        // from the config service.
        if (iconBitmap == null) {
            iconBitmap = BitmapFactory.decodeResource(activity.getResources(), ShareConfigs.getConfig().getIconResId());
        }

        if (thumbUrl == null) {
            thumbUrl = ShareConfigs.getConfig().getBonusShareLogoUrl();
        }


        if (this.callback != null) {
            this.callback.onShare(from);
        }
        ShareEvent event = new ShareEvent();
        // share() passes its url as both webPageUrl and musicUrl, so the event targets that url.
        event.setTarget(musicUrl);
        switch (from) {
            case kWeiXin: {
                event.setChannel("WECAHT");
                WeChatShare.getInstance().shareMusicMessage(false, title, description, webPageUrl, musicUrl, iconBitmap);
                break;
            }
            case kWeiXinCircle: {
                event.setChannel("WECHAT_MOMENTS");
                WeChatShare.getInstance().shareMusicMessage(true, title, description, webPageUrl, musicUrl, iconBitmap);
                break;
            }
            case kQzone: {
                event.setChannel("QZONE");
                break;
            }
            case kSina: {
                event.setChannel("SINA");
                // Weibo text is composed but not sent
                StringBuilder builder = new StringBuilder();
                if (withTitle) {
                    builder.append(title).append(" — ");
                }
                builder.append(description).append(" ").append(musicUrl).append("（分享自@范例）");
                break;
            }
            case kQQ: {
                event.setChannel("QQ");
                break;
            }
        }
        Analytics.onEvent("share", event.toString());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // The content a page asked to share, shared on the channel the user or the page picks.
    public enum ContentType {
        kImage, kWebPage, kText, kVideo, kMusic
    }

    /**
     * State for the panel flow. showShareDialog, showSheet and share() use activity, so that flow
     * needs the Activity constructor; the no-arg one leaves it null.
     */
    private Activity activity;
    /**
     * Web page is the default, so content set without a type is shared as a link.
     */
    private ContentType contentType = ContentType.kWebPage;
    private String title;
    private String description;
    private String url;
    private String imageUrl;
    private Bitmap bitmap;
    /**
     * Kept apart from bitmap so an image share can send a full picture while the other types still
     * use bitmap as their icon.
     */
    private Bitmap imageData;
    /**
     * Starts true; only setShareInfo changes it.
     */
    private boolean withTitle = true;

    /**
     * Enough for the per-type share methods, which take their Activity as an argument.
     */
    public ShareHelper() {
    }

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public static void openMiniProgram(Activity activity, String userName, String path, int type) {
        WeChatShare.getInstance().openMiniProgram(userName, path, type);
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    /**
     * Leaves withTitle and imageData unchanged.
     */
    public void setContent(String title, String description, String url, Bitmap bitmap, String imageUrl) {
        this.title = title;
        this.description = description;
        this.url = url;
        this.bitmap = bitmap;
        this.imageUrl = imageUrl;
    }

    public void setShareInfo(String title, String description, String url, Bitmap bitmap, String imageUrl,
                             boolean withTitle) {
        setContent(title, description, url, bitmap, imageUrl);
        this.withTitle = withTitle;
    }

    /**
     * Handed to whichever share method the panel flow calls, which stores it again.
     */
    public void setCallback(WebBridge.ShareCallback callback) {
        this.callback = callback;
    }

    // The thumbnail of the shared content.
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    // The picture an image share sends; without it the thumbnail is sent.
    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }

    /**
     * The full share panel over the activity. The in-app (palfish) entry shows only when enabled.
     */
    public void shareAll(String title, boolean palfishEnabled) {
        // Every pick is passed on as enabled; shareToChannel still drops numbers that map to no
        // platform.
        showShareDialog(title, palfishEnabled, new ShareDlg.OnShareItemListener() {
            @Override
            public void onItemSelected(int type, boolean autoDismiss) {
                shareToChannel(type, true);
            }
        });
    }

    public void showShareDialog(String title, boolean palfish, ShareDlg.OnShareItemListener listener) {
        // Asks ShareDlg to clear any panel already in the activity before this one is added.
        ShareDlg.removeFrom(activity);
        ViewGroup root = ViewUtil.getRootView(activity);
        // Inflated without attaching, then added to the root by hand.
        ShareDlg dlg = (ShareDlg) LayoutInflater.from(activity).inflate(R.layout.share_dlg, root, false);
        root.addView(dlg);
        dlg.setTitle(title);
        dlg.setShareItem(palfish);
        dlg.setListener(listener);
    }

    /**
     * The bottom sheet. A tap on a disabled item does nothing; any other tap closes the sheet and
     * goes to the listener, or without one shares on that channel.
     */
    public void shareWithDialog(String title, boolean palfishEnabled, boolean cancelOnTouchOutside,
                                @Nullable ShareDlg.OnShareItemListener listener) {
        showSheet(palfishEnabled, cancelOnTouchOutside, listener, false);
    }

    // The sheet with the read report channel (8) added.
    public void shareWithReport(String title, boolean palfishEnabled, boolean cancelOnTouchOutside,
                                @Nullable ShareDlg.OnShareItemListener listener) {
        showSheet(palfishEnabled, cancelOnTouchOutside, listener, true);
    }

    private void showSheet(boolean palfishEnabled, boolean cancelOnTouchOutside,
                           @Nullable final ShareDlg.OnShareItemListener listener, boolean report) {
        List<ShareDialog.ShareItem> items = new ArrayList<>();
        // Item ids are the channel numbers read by shareToChannel. Id 8 maps to no platform there,
        // so without a listener a report tap closes the sheet and shares nothing.
        items.add(new ShareDialog.ShareItem(1, R.drawable.share_wechat, activity.getString(R.string.share_wechat), true));
        items.add(new ShareDialog.ShareItem(2, R.drawable.share_moments, activity.getString(R.string.share_moments), true));
        // The PalFish item is listed even when disabled; its taps are dropped at the enabled check
        // below.
        items.add(new ShareDialog.ShareItem(7, R.drawable.share_palfish, activity.getString(R.string.share_palfish), palfishEnabled));
        if (report) {
            items.add(new ShareDialog.ShareItem(8, R.drawable.share_report, activity.getString(R.string.share_report), true));
        }
        final ShareDialog sheet = new ShareDialog();
        // Portrait gives the sheet the shorter screen side as its width; any other orientation
        // uses the longer side.
        boolean portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        sheet.show(activity, cancelOnTouchOutside, portrait, new ShareDlg.OnShareItemListener() {
            @Override
            public void onItemSelected(int type, boolean enabled) {
                if (!enabled) {
                    return;
                }
                // The sheet closes before the share starts, and the listener always receives true
                // because disabled taps never get here.
                sheet.dismiss();
                if (listener != null) {
                    listener.onItemSelected(type, true);
                } else {
                    shareToChannel(type, true);
                }
            }
        }, items);
    }

    /**
     * Channels as the panels number them: 1 WeChat, 2 Moments, 3 Weibo, 7 PalFish. A disabled
     * item or another number shares nothing.
     */
    public void shareToChannel(int channel, boolean enabled) {
        // Example: 3 gives kSina, which neither sheet offers, while 8 or any other unlisted number
        // gives null and nothing is shared.
        Share.Platform platform = channel == 1 ? Share.Platform.kWeiXin : channel == 2 ? Share.Platform.kWeiXinCircle
                : channel == 3 ? Share.Platform.kSina : channel == 7 ? Share.Platform.kPalfish : null;
        if (enabled && platform != null) {
            share(platform);
        }
    }

    // A scope other than kAll names the one channel to share on.
    public void finishWithScope(ShareConfig.Channel scope) {
        // valueOf needs a platform constant spelled exactly like the scope's name; a name without
        // a match throws IllegalArgumentException.
        share(Share.Platform.valueOf(scope.name()));
    }

    public boolean isShowing(Activity activity) {
        // Looks in the activity passed in, not the stored one, and returns true while a view with
        // the dlg_share id is in its tree.
        ViewGroup root = ViewUtil.getRootView(activity);
        return root != null && root.findViewById(RecyclerResIds.dlg_share) != null;
    }

    // PalFish takes the content as a chat message, which only shareVideo hands on.
    private void share(Share.Platform platform) {
        // PalFish takes this path whatever the content type: a kImage helper picking 7 still goes
        // through shareVideo.
        if (platform == Share.Platform.kPalfish || contentType == ContentType.kVideo) {
            ShareContent content = new ShareContent();
            // Example: title "Cat" and url "u" give the chat text "Cat u".
            content.setText(title + " " + url);
            shareVideo(platform, activity, title, description, url, bitmap, imageUrl, withTitle, content, callback);
        } else if (contentType == ContentType.kImage) {
            // imageData is used when set; otherwise the thumbnail bitmap is sent as the image.
            shareImage(platform, activity, title, url, imageData != null ? imageData : bitmap, imageUrl, callback);
        } else if (contentType == ContentType.kText) {
            shareText(platform, activity, title, callback);
        } else if (contentType == ContentType.kMusic) {
            // The one url fills both the page URL and the music URL.
            shareMusic(platform, activity, title, description, url, url, bitmap, imageUrl, withTitle, callback);
        } else {
            // Web pages send no music URL.
            shareWebPage(platform, activity, title, description, url, null, bitmap, imageUrl, withTitle, callback);
        }
    }
}
