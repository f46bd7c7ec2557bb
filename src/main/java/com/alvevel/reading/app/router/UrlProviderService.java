package com.alvevel.reading.app.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.share.BaseUrlProvider;

import common.app.core.env.AppConfig;

@Route
public class UrlProviderService implements BaseUrlProvider {
    /**
     * Always passes false to AppConfig.Key.baseUrl; init needs no setup.
     */
    @Override
    public String getBaseUrl() {
        return AppConfig.Key.baseUrl(false);
    }

    @Override
    public void init(Context context) {
    }
}
