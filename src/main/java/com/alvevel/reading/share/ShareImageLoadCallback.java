package com.alvevel.reading.share;

import android.graphics.Bitmap;

import app.image.ImageLoader;
import app.kit.share.ShareConfig;

/**
 * Runs after the mini-program image load and ignores its result. It shows the share like
 * ShareImageLoader: panel in portrait, dialog in landscape, finishWithScope for any other scope.
 */
class ShareImageLoadCallback implements ImageLoader.ImageLoadListener {

    final ShareImageLoader loader;

    ShareImageLoadCallback(ShareImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onLoadComplete(boolean isSuccess, Bitmap bitmap, String s) {
        if (loader.scope == ShareConfig.Channel.kAll) {
            if (WebShareHelper.isPortrait(loader.helper.activity)) {
                loader.helper.shareHelper.shareAll(loader.dialogTitle, loader.shareEnabled);
            } else {
                loader.helper.shareHelper.shareWithDialog(loader.dialogTitle, loader.shareEnabled, true, null);
            }
        } else {
            loader.helper.shareHelper.finishWithScope(loader.scope);
        }
    }

}
