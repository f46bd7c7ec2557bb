/*
 * Continues a web-page share once the avatar image has loaded. It sets the text, URL, loaded
 * bitmap, avatar and callback on the share helper. It then waits for the mini-program image
 * through ShareImageLoadCallback, or shows the share at once. With scope kAll, a read_report
 * source gets the report panel with ShareChannelListener, and other sources get the panel in
 * portrait or a dialog in landscape. Any other scope calls finishWithScope.
 */
package com.alvevel.reading.share;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.cydevex.web.WebBridge;

import app.bootstrap.AppInstances;
import app.image.ImageLoader;
import app.kit.share.ShareConfig;

class ShareImageLoader implements ImageLoader.ImageLoadListener {

    final WebShareHelper helper;
    final String title;
    final String description;
    final String url;
    final String avatar;
    final WebBridge.ShareCallback callback;
    final String miniImage;
    final ShareConfig.Channel scope;
    final String dialogTitle;
    final boolean shareEnabled;
    final String source;

    ShareImageLoader(
            WebShareHelper helper, String title, String description, String url,
            String avatar, WebBridge.ShareCallback callback, String miniImage, ShareConfig.Channel scope,
            String dialogTitle, boolean shareEnabled, String source
    ) {
        this.helper = helper;
        this.title = title;
        this.description = description;
        this.url = url;
        this.avatar = avatar;
        this.callback = callback;
        this.miniImage = miniImage;
        this.scope = scope;
        this.dialogTitle = dialogTitle;
        this.shareEnabled = shareEnabled;
        this.source = source;
    }


    @Override
    public void onLoadComplete(boolean isSuccess, final Bitmap bitmap, String loadedUrl) {
        // bitmap may be null when the load failed; it is passed on as it is.
        helper.shareHelper.setContent(title, description, url, bitmap, avatar);
        helper.shareHelper.setCallback(callback);
        if (!TextUtils.isEmpty(miniImage)) {
            // The mini-program image's own result is not used; the share is shown only once its
            // load completes.
            AppInstances.getImageEngine().load(miniImage, new ShareImageLoadCallback(this));
        } else {
            // The image data is taken from the engine's cache by the loaded URL, not from the
            // bitmap argument. It is set only when the load succeeded with a bitmap.
            if (isSuccess && bitmap != null) {
                helper.shareHelper.setImageData(AppInstances.getImageEngine().getCachedBitmap(loadedUrl));
            }
            if (scope == ShareConfig.Channel.kAll) {
                if ("read_report".equals(source)) {
                    helper.shareHelper.shareWithReport(dialogTitle, false,
                            true, new ShareChannelListener(this));
                } else {
                    if (WebShareHelper.isPortrait(helper.activity)) {
                        helper.shareHelper.shareAll(dialogTitle, shareEnabled);
                    } else {
                        helper.shareHelper.shareWithDialog(dialogTitle, shareEnabled, true, null);
                    }
                }
            } else {
                helper.shareHelper.finishWithScope(scope);
            }
        }
    }
}
