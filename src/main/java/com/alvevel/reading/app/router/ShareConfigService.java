/*
 * Serves share settings at /app/share/config: logo URLs come from SettingsManager with an empty
 * default, and the plain and video icons both point to the launcher icon.
 */
package com.alvevel.reading.app.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alvevel.business.share.ShareTarget;
import com.alvevel.reading.tv.R;

import app.settings.SettingsManager;

@Route(path = "/app/share/config")
public class ShareConfigService implements ShareTarget {

    /**
     * Each getter reads its setting on every call; this service stores nothing itself.
     */
    @Override
    public String getBonusShareLogoUrl() {
        return SettingsManager.getInstance().getString("kBounesShareLogoUrl", "");
    }

    @Override
    public String getShareLogoUrl() {
        return SettingsManager.getInstance().getString("kShareLogoUrl", "");
    }

    @Override
    public int getIconResId() {
        // Same launcher mipmap as getVideoIconResId; the two return identical ids.
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getVideoIconResId() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public void init(Context context) {
    }
}
