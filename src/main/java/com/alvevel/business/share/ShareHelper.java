package com.alvevel.business.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.kit.share.Analytics;
import app.kit.share.Share;
import app.kit.share.event.ShareEvent;

import cn.cydevex.web.WebShare;

import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import com.obvalia.utils.LogUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every share method overwrites the stored callback, calls onShare before any platform call, and
 * reports a ShareEvent with success true. Platforms without a case report an event with no channel
 * set.
 */
public class ShareHelper {
    private WebShare.ShareCallback callback;

    public static class ShareParams {
        public Share.Platform type;

        public String title;
        public String content;
        public String url;
        public Bitmap thumbnail;
        public String thumbUrl;
    }


    /**
     * On WeChat, the icon is taken from icon, then param.thumbnail, then a resource decoded via
     * the config. Any other platform goes to shareVideo, which reports its own event, so that path
     * reports two.
     */
    public void shareMiniProgram(@NotNull final Activity activity, @NotNull ShareParams param, @Nullable Bitmap icon,
                                 @NotNull WXMiniProgramObject object, boolean shareAsMoments,
                                 @Nullable WebShare.ShareCallback callback, Bitmap.CompressFormat type) {
        ShareEvent event = new ShareEvent();
        event.setTarget(object.path);
        if (param.type == Share.Platform.kWeiXin) {
            event.setChannel("WECAHT");
            this.callback = callback;
            Bitmap iconBitmap = icon == null ? param.thumbnail : icon;
            if (iconBitmap == null) {
                // If this decode also yields null, onShare has already fired, but the method
                // returns before sending or reporting.
                iconBitmap = BitmapFactory.decodeResource(activity.getResources(), ShareConfigs.getConfig().getType());
            }
            if (this.callback != null) {
                this.callback.onShare(param.type);
            }

            if (iconBitmap == null) {
                return;
            }
            WeChatShare.getInstance().shareMiniProgram(param.title, param.content, iconBitmap, object, type);
        } else {
            event.setChannel("WECHAT_MOMENTS");
            // shareAsMoments is passed as withTitle, and no ShareContent is given, so kPalfish
            // opens nothing here.
            shareVideo(param.type, activity, param.title, param.content, param.url, param.thumbnail,
                    param.thumbUrl, shareAsMoments, null, callback);
        }
        Analytics.report(true, event, null);
    }

    /**
     * Only the WeChat cases reach WeChatShare here, and only to set a thumbnail. Other platforms
     * just set the event channel.
     */
    public void shareImage(@NotNull Share.Platform from, @NotNull final Activity activity, String title,
                           @Nullable String targetUrl, @Nullable final Bitmap iconBitmap,
                           @Nullable final String distUrl, @Nullable WebShare.ShareCallback callback) {
        this.callback = callback;

        if (this.callback != null) {
            this.callback.onShare(from);
        }
        ShareEvent event = new ShareEvent();
        event.setTarget(targetUrl);
        switch (from) {
            case kWeiXin: {
                WeChatShare.getInstance().setThumbnail(iconBitmap);
                event.setChannel("WECAHT");
                break;
            }
            case kWeiXinCircle: {
                WeChatShare.getInstance().setMomentsThumbnail(iconBitmap);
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
        Analytics.report(true, event, null);
    }

    /**
     * Only WeChat sends; the boolean argument is true for Moments. Other platforms still fire
     * onShare and report a channel-less event.
     */
    public void shareText(@NotNull Share.Platform from, @NotNull final Activity activity, String title,
                          @Nullable WebShare.ShareCallback callback) {
        LogUtil.d("shareText type: " + from);
        this.callback = callback;
        if (this.callback != null) {
            this.callback.onShare(from);
        }
        ShareEvent event = new ShareEvent();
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
        Analytics.report(true, event, null);
    }


    public void shareWebPage(@NotNull Share.Platform from, @NotNull final Activity activity, @Nullable String title, String description,
                          @Nullable String webPageUrl, @Nullable String musicUrl,
                          @Nullable Bitmap iconBitmap, @Nullable String distUrl,
                          boolean withTitle, @Nullable WebShare.ShareCallback callback) {
        LogUtil.d("shareWebPage type: " + from + ", url: " + musicUrl + ", thumbUrl: "+ distUrl);

        this.callback = callback;

        // Requires the /app/share/config service whenever iconBitmap is null, since getConfig()
        // may return null.
        if (iconBitmap == null) {
            iconBitmap = BitmapFactory.decodeResource(activity.getResources(), ShareConfigs.getConfig().getIconResId());
        }

        if (distUrl == null) {
            distUrl = ShareConfigs.getConfig().getTitle();
        }

        if (this.callback != null) {
            this.callback.onShare(from);
        }
        ShareEvent event = new ShareEvent();
        event.setTarget(musicUrl);
        switch (from) {
            case kWeiXin: {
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
        Analytics.report(true, event, null);
    }

    public void shareVideo(@NotNull Share.Platform from, @NotNull final Activity activity, @Nullable String title, String description,
                          @Nullable String webPageUrl, @Nullable Bitmap iconBitmap, @Nullable String distUrl,
                          boolean withTitle, ShareContent shareContent, @Nullable WebShare.ShareCallback callback) {
        this.callback = callback;

        ShareEvent event = new ShareEvent();
        event.setTarget(webPageUrl);
        // Falls back to the resource id from getType(), not getIconResId() as in shareWebPage and
        // shareMusic. The config service is required when iconBitmap is null.
        if (iconBitmap == null) {
            iconBitmap = BitmapFactory.decodeResource(activity.getResources(), ShareConfigs.getConfig().getType());
        }

        if (distUrl == null) {
            distUrl = ShareConfigs.getConfig().getContent();
        }

        if (this.callback != null) {
            this.callback.onShare(from);
        }
        switch (from) {
            case kWeiXin: {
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
            // The only case that opens an in-app screen. With null shareContent, nothing opens,
            // but the event is still reported.
            case kPalfish: {
                event.setChannel("PALFISH");
                if (shareContent != null) {
                    PalFishShareActivity.share(activity, shareContent);
                }
                break;
            }
        }
        Analytics.report(true, event, null);

    }


    public void shareMusic(@NotNull Share.Platform from, @NotNull final Activity activity, @Nullable String title, String description,
                           String webPageUrl, @Nullable String musicUrl, @Nullable Bitmap iconBitmap, @Nullable String distUrl,
                           boolean withTitle, @Nullable WebShare.ShareCallback callback) {
        LogUtil.d("shareMusic type: " + from + ", url: " + musicUrl + ", thumbUrl: "+ distUrl);
        this.callback = callback;

        if (iconBitmap == null) {
            iconBitmap = BitmapFactory.decodeResource(activity.getResources(), ShareConfigs.getConfig().getIconResId());
        }

        if (distUrl == null) {
            distUrl = ShareConfigs.getConfig().getTitle();
        }


        if (this.callback != null) {
            this.callback.onShare(from);
        }
        ShareEvent event = new ShareEvent();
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
        Analytics.report(true, event, null);
    }

    /**
     * Empty: no platform result is processed, so callbacks only ever get onShare.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
