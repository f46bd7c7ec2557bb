/*
 * Supplies channel config at /app/channel/config: the feature is enabled on every channel except
 * googleplay, checked on each call by exact match against AppInfo's channel.
 */
package com.alvevel.reading.app.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.route.capability.ChannelConfigService.ChannelConfig;

import com.toolkit.core.AppInfo;

@Route(path = "/app/channel/config")
public class ChannelCheckService implements ChannelConfig {
    @Override
    public boolean isEnabled() {
        return !isGooglePlay();
    }

    /**
     * A null channel gives false, because equals is called on the literal.
     */
    public boolean isGooglePlay(){
        if ("googleplay".equals(AppInfo.getInstance().getChannel())){
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void init(Context context) {
    }
}
