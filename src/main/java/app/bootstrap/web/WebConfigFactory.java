/*
 * Builds a fresh WebBridge.Config on each call. useNewChannel follows the online flag and is false
 * until the config holds it.
 */
package app.bootstrap.web;

import cn.cydevex.web.WebBridge;

import app.settings.SettingsManager;

/**
 * The JS bridge config, from the online config: "web_bridge_timing" turns on the timed channel.
 */
public final class WebConfigFactory {
    private WebConfigFactory() {
    }

    public static WebBridge.Config create() {
        WebBridge.Config config = new WebBridge.Config();
        config.useNewChannel = SettingsManager.getInstance().getBoolean("web_bridge_timing", false);
        return config;
    }
}
