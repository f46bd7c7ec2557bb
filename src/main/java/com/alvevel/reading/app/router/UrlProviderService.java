package com.alvevel.reading.app.router;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvalia.network.HostManager;

import app.share.BaseUrlService.BaseUrlProvider;

@Route(path = "/app/hardcode/baseurl")
public class UrlProviderService implements BaseUrlProvider {
    /**
     * The web pages' base: the override host when one is set, else the release site; init needs
     * no setup.
     */
    @Override
    public String getBaseUrl() {
        String host = HostManager.getOverrideHost();
        return "https://" + (TextUtils.isEmpty(host) ? "www.reading.example" : host);
    }

    @Override
    public void init(Context context) {
    }
}
