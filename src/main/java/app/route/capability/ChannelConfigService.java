/*
 * Looks up the channel configuration provider through ARouter once and hands out that single
 * result, logging on each call where it is null.
 */
package app.route.capability;

import com.obvalia.utils.LogUtil;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChannelConfigService {

    public interface ChannelConfig extends IProvider {
        boolean isEnabled();
    }

    /**
     * The holder class is loaded on the first getChannelConfig call, and a null lookup result
     * stays cached without being retried.
     */
    private static class ConfigHolder {
        private static final ChannelConfig instance = 
            (ChannelConfig) ARouter.getInstance().build("/app/channel/config").navigation();
    }

    public static ChannelConfig getChannelConfig() {
        ChannelConfig config = ConfigHolder.instance;
        if (config == null) {
            LogUtil.log("should pronounce service /app/channel/config");
        }
        return config;
    }
}
