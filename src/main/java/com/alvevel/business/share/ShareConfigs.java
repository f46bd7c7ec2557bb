/*
 * Gives one-time lazy access to the share configuration service looked up through ARouter. If the
 * lookup finds no service, getConfig logs an error and returns null. Because the holder field is
 * static final, that null stays for the life of the process.
 */
package com.alvevel.business.share;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.utils.LogUtil;

public class ShareConfigs {

    // Resolved once, on first access, through the router's service lookup
    private static class ConfigHolder {
        private final static ShareTarget config = (ShareTarget) ARouter.getInstance().build("/app/share/config").navigation();
    }

    public static ShareTarget getConfig() {
        if (null == ConfigHolder.config) {
            LogUtil.e("should pronounce service /app/share/config");
        }

        return ConfigHolder.config;
    }
}
