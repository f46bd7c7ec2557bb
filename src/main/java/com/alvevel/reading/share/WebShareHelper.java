/*
 * Turns a web page's share request into a share through ShareHelper. share sends media_type 5 to
 * an image preview dialog and every other type to shareWebPage. shareWebPage fills in missing
 * fields from the page and takes a bitmap from Base64 image_data or by loading the avatar. It sets
 * the content type, then shows a panel, shows a dialog or calls finishWithScope. shareCard shares
 * a card through a channel dialog. buildReadReportJson and buildShareResult serve the read-report
 * path. activity and shareHelper are shared with the listener classes in this package.
 */
package com.alvevel.reading.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.web.WebBridge;

import com.alvevel.business.model.im.Action;
import com.alvevel.business.share.ShareDlg;
import com.alvevel.business.share.ShareContent;
import com.alvevel.business.share.ShareHelper;
import com.alvevel.business.share.ShareImagePreviewDialog;
import com.alvevel.business.share.card.CardClassShareActivity;
import com.alvevel.business.share.model.PalFishCard;
import com.alvevel.reading.tv.R;
import com.tencent.smtt.sdk.WebView;
import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpCanceller;
import com.obvalia.network.NetworkSettings;
import com.obvalia.utils.LogUtil;

import com.obvalia.utils.PathManager;

import app.bootstrap.AppInstances;
import app.image.ImageLoader;
import app.kit.data.Param;
import app.kit.share.ShareConfig;
import app.ui.base.ActivityResultHub;
import app.ui.base.BaseActivity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class WebShareHelper {
    /**
     * Package-visible so that ShareImageLoader and the listeners drive this same helper. It is
     * created once, with the activity, in the constructor.
     */
    ShareHelper shareHelper;
    /**
     * The card from the latest shareCard call; the channel listener reads it when a channel is
     * picked.
     */
    private PalFishCard card;
    /**
     * The card image download, kept so that cancelShare can stop it.
     */
    private DownloadTask imageRequest;
    private static String mediaTypeKey = "media_type";
    private static String urlKey = "url";

    WebShareHelper(Activity activity) {
        this.activity = activity;
        shareHelper = new ShareHelper(activity);
    }

    /**
     * Body of the report share-info request, {scene: read_report}; null is returned if put throws.
     */
    final JSONObject buildReadReportJson() {
        try {
            JSONObject json = new JSONObject();

            json.put("scene", "read_report");
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A fixed file in the cache dir that each card download overwrites. The name is appended with
     * no separator, so the cache dir string must end with one.
     */
    private String getBitmapPath() {
        return PathManager.getInstance().getCacheDir() + "web_shared_bitmap.png";
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Wraps the report as {share_url, user_id, result} and passes its JSON text as a ShareContent
     * to the class share screen, tagged with source read_report.
     */
    final void buildShareResult(JSONObject readReport, String url) {
        try {
            JSONObject json = new JSONObject();
            json.put("share_url", url);
            json.put("user_id", ActivityResultHub.getInstance().getAccount().getUserId());
            json.put("result", readReport);
            // The report goes to the class group the user picks.
            ShareContent content = new ShareContent();
            content.setText(json.toString());
            activity.startActivity(new Intent(activity, CardClassShareActivity.class)
                    .putExtra("share_content", content).putExtra("Share_source", "read_report"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty fields fall back to the page: an empty title uses the page title, an empty url the
     * page URL, and an empty description the final title. Example: title "" and description "" on
     * a page titled "Book" share title and description "Book".
     */
    private void shareWebPage(WebView webView, final Param pjson, final WebBridge.ShareCallback shareCallback,
                              final ShareConfig.Channel shareScope) {

        String shareTitle = pjson.getString("title", "");
        if (shareTitle.length() == 0) {
            shareTitle = webView.getTitle();
        }
        final String title = shareTitle;
        String shareUrl = pjson.getString(urlKey, "");
        if (shareUrl.length() == 0) {
            shareUrl = webView.getUrl();
        }
        final String url = shareUrl;

        String shareDesc = pjson.getString("description", "");

        if (shareDesc.length() == 0) {
            shareDesc = title;
        }

        final String description = shareDesc;

        // The avatar and the share image fill each other. With image_url empty but avatar set, the
        // share image takes the avatar URL.
        String shareImageUrl = pjson.getString("image_url", "");
        String avatarUrl = pjson.getString("avatar", "");
        // without an avatar the share image is used
        if (avatarUrl.length() == 0 && shareImageUrl.length() > 0) {
            avatarUrl = shareImageUrl;
        }
        final String avatar = avatarUrl;

        shareImageUrl = shareImageUrl.length() == 0 && avatar.length() > 0 ? avatar : shareImageUrl;
        final String shareImage = shareImageUrl.length() == 0 && avatar.length() > 0 ? avatar : shareImageUrl;
        final String imageData = pjson.getString("image_data", "");

        // image_data is Base64. If it decodes to a bitmap, that bitmap is shared directly and no
        // avatar is loaded. Data that is not Base64, or bytes decodeByteArray cannot decode, leave
        // bmp null, which leads to the avatar path below.
        Bitmap bmp = null;
        if (imageData != null && imageData.length() > 0) {
            try {
                byte[] data = Base64.decode(imageData, Base64.DEFAULT);
                bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        String actionStr = pjson.getString("action", "");
        // show_type defaults to the large card value.
        final int showType = pjson.getInt("show_type", PalFishCard.ShowType.kLargeCard.value());
        final String route = pjson.getString("route", "");
        // 0 maps to web page, 1 to image, 2 to text, 3 to video and 4 to music. Any other value
        // leaves the helper's current content type in place.
        int mediaType = pjson.getInt(mediaTypeKey, 0);
        if (mediaType == 1) {
            shareHelper.setContentType(ShareHelper.ContentType.kImage);
        } else if (mediaType == 0) {
            shareHelper.setContentType(ShareHelper.ContentType.kWebPage);
        } else if (mediaType == 2) {
            shareHelper.setContentType(ShareHelper.ContentType.kText);
        } else if (mediaType == 3) {
            shareHelper.setContentType(ShareHelper.ContentType.kVideo);
        } else if (mediaType == 4) {
            shareHelper.setContentType(ShareHelper.ContentType.kMusic);
        }

        // The in-app share switch defaults to true; source and miniprogram_image default to empty.
        final boolean shareEnabled = pjson.getBoolean("palfish_share_enable",true);
        final String source = pjson.getString("source", "");
        final String miniImage = pjson.getString("miniprogram_image", "");

        // title fills three of the card's text fields. The action and show type are set below.
        final PalFishCard palFishCard = new PalFishCard(title, title, shareImage, url, title, route,
                description, avatar, imageData);
        // An action string that is not valid JSON is logged, and the card gets no action.
        if (!TextUtils.isEmpty(actionStr)) {
            try {
                JSONObject actionJson = new JSONObject(actionStr);
                palFishCard.setAction(new Action().parse(actionJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        palFishCard.setShowType(PalFishCard.ShowType.fromValue(showType));
        // With no decoded bitmap, the avatar is loaded even when empty, and ShareImageLoader
        // finishes the share with the title as dialog title.
        if (bmp == null) {
            AppInstances.getImageEngine()
                    .load(avatar, new ShareImageLoader(
                            this, title, description, url, avatar, shareCallback, miniImage,
                            shareScope, title, shareEnabled, source
                    ));
        } else {
            shareHelper.setContent(title, description, url, bmp, avatar);
            shareHelper.setCallback(shareCallback);
            if (!TextUtils.isEmpty(miniImage)) {
                // The decoded bitmap from setContent stays in place; the mini image load only
                // decides when the share is shown. A read_report source takes the same
                // portrait/landscape path as any other source here.
                AppInstances.getImageEngine().load(miniImage, new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onLoadComplete(boolean isSuccess, Bitmap bitmap, String loadedUrl) {
                        if (shareScope == ShareConfig.Channel.kAll) {
                            if (isPortrait(activity)) {
                                shareHelper.shareAll(title, shareEnabled);
                            } else {
                                shareHelper.shareWithDialog(title, shareEnabled, true, null);
                            }
                        } else {
                            shareHelper.finishWithScope(shareScope);
                        }
                    }
                });
            } else {
                if (bmp != null) {
                    shareHelper.setBitmap(bmp);
                }
                if (shareScope == ShareConfig.Channel.kAll) {
                    // The share UI is shown after 50 ms through the web view's message queue
                    // rather than within this call.
                    webView.postDelayed(() -> {
                        if (isPortrait(activity)) {
                            shareHelper.shareAll(title, shareEnabled);
                        } else {
                            shareHelper.shareWithDialog(title, shareEnabled, true, null);
                        }
                    }, 50);
                } else {
                    shareHelper.finishWithScope(shareScope);
                }
                LogUtil.debug("share time end " + System.currentTimeMillis());
            }
        }
    }

    /**
     * Ignores anything that is not a card, and ignores a destroyed activity. It sets the share
     * info from the card and shows the channel dialog. When a channel is picked, it shows a
     * progress HUD, gets the image from the card's Base64 data or by download, then shares to that
     * channel.
     */
    public void shareCard(Serializable params) {
        if (!(params instanceof PalFishCard)) {
            return;
        }
        if (BaseActivity.isDestroy(activity)) {
            return;
        }
        // Stored in the field, so the channel listener works with the card from the latest call.
        card = (PalFishCard) params;

        shareHelper.setShareInfo(card.getShareTitle(), card.getShareContent(), card.getShareUrl(), null, card.getShareImageStr(), true);
        shareHelper.showShareDialog(activity.getString(R.string.share), true, new ShareDlg.OnShareItemListener() {
            @Override
            public void onItemSelected(int channel, boolean isShareFriend) {
                NetworkSettings settings = ActivityResultHub.getInstance().getNetwork();
                XCProgressHUD.show(activity);
                String imageData = card.getmImageData();
                if (imageData != null && imageData.length() > 0) {
                    // This decode is synchronous, so the HUD is dismissed right after it and the
                    // share runs at once.
                    byte[] data = Base64.decode(imageData, Base64.DEFAULT);
                    Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                    shareHelper.setBitmap(bmp);
                    XCProgressHUD.dismiss(activity);
                    shareHelper.shareToChannel(channel, isShareFriend);
                } else {
                    // Otherwise the image is downloaded to getBitmapPath() and decoded from there.
                    // The HUD is dismissed either way and the share made only on success. The task
                    // is kept so cancelShare can stop it.
                    imageRequest = new DownloadTask(
                            card.getShareImageStr(), settings, getBitmapPath(),
                            null, false, false, new HttpCanceller.Listener() {
                        @Override
                        public void onTaskFinish(HttpCanceller canceller) {
                            XCProgressHUD.dismiss(activity);
                            if (canceller.result.success) {
                                shareHelper.setBitmap(BitmapFactory.decodeFile(getBitmapPath()));
                                shareHelper.shareToChannel(channel, isShareFriend);
                            }
                        }

                    });
                    imageRequest.start();
                }

            }
        });
    }


    /**
     * True only when both the given activity and the helper's own activity are alive and the share
     * UI is showing on the helper's activity. The argument is only checked for being destroyed.
     */
    public boolean isShareReady(Activity activity) {
        if (BaseActivity.isDestroy(activity)) {
            return false;
        }
        return shareHelper != null &&
                !BaseActivity.isDestroy(this.activity) &&
                shareHelper.isShowing(this.activity);
    }

    /**
     * Has no effect when no card download has been started.
     */
    public void cancelShare() {
        if (imageRequest != null) {
            imageRequest.cancel();
        }
    }

    /**
     * Set in the constructor. It is used for orientation checks, dialogs, the HUD and starting the
     * report share screen.
     */
    Activity activity;

    public void share(final WebView webView, final Param pjson, final WebBridge.ShareCallback shareCallback,
                      final ShareConfig.Channel shareScope) {
        // Every media_type other than 5 goes through shareWebPage; 5 previews the image at url.
        int mediaType = pjson.getInt(mediaTypeKey, 0);
        // The preview is a dialog fragment, so the activity must be a FragmentActivity. Its first
        // argument is true when the screen is not in portrait.
        if (mediaType == 5) {
            String url = pjson.getString(urlKey, "");
            ShareImagePreviewDialog.Companion.newInstance(!isPortrait(activity), url)
                    .show(((FragmentActivity) activity).getSupportFragmentManager(), "share_preview");
        } else {
            shareWebPage(webView, pjson, shareCallback, shareScope);
        }
    }

}
