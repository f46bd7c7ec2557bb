/*
 * Receives the read-report share data requested by ShareChannelListener. It hands the data, with
 * the loader's page URL, to buildShareResult, which opens the class share screen. Errors are
 * ignored.
 */
package com.alvevel.reading.share;

import com.alvevel.business.share.ShareJsonCallback;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import app.base.common.AppError;

class ShareReportCallback implements ShareJsonCallback {

    final ShareChannelListener channelListener;

    ShareReportCallback(ShareChannelListener channelListener) {
        this.channelListener = channelListener;
    }

    @Override
    public void onError(@NotNull AppError errorInfo) {
    }

    @Override
    public void onShareData(@NotNull JSONObject jsonObject) {
        channelListener.loader.helper.buildShareResult(jsonObject, channelListener.loader.url);
    }
}
