package com.alvevel.reading.share;

import android.graphics.Bitmap;

import app.image.ImageLoader;
import app.kit.share.ShareConfig;

/**
 * Runs after the mini-program image load and ignores its result. It shows the share like
 * ShareImageLoader: report panel for a read report source, else panel in portrait, dialog in
 * landscape; finishWithScope for any other scope.
 */
class ShareImageLoadCallback implements ImageLoader.ImageLoadListener {

    final ShareImageLoader loader;

    ShareImageLoadCallback(ShareImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onLoadComplete(boolean isSuccess, Bitmap bitmap, String url) {
        if (loader.scope == ShareConfig.Channel.kAll) {
            if ("read_report".equals(loader.source)) {
                loader.helper.shareHelper.shareWithReport(loader.dialogTitle, false,
                        true, new ShareChannelListener(loader));
            } else if (WebShareHelper.isPortrait(loader.helper.activity)) {
                loader.helper.shareHelper.shareAll(loader.dialogTitle, loader.shareEnabled);
            } else {
                loader.helper.shareHelper.shareWithDialog(loader.dialogTitle, loader.shareEnabled, true, null);
            }
        } else {
            loader.helper.shareHelper.finishWithScope(loader.scope);
        }
    }

}
