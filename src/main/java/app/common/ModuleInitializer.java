/*
 * Holds one shared instance. init keeps the given Config and pushes its testEnv flag into
 * NetworkSettings, so init must run before any request that depends on the environment.
 */
package app.common;

import android.content.Context;

import com.obvalia.network.NetworkSettings;

/**
 * Hands the build's config (environment, channel) to the modules that read it: the network
 * settings here; the maker's SDK modules are not part of this project.
 */
public class ModuleInitializer {
    private static final ModuleInitializer INSTANCE = new ModuleInitializer();
    private Config config;

    public static ModuleInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Config config) {
        this.config = config;
        NetworkSettings.setTestEnv(config.testEnv);
    }

    public static class Config {
        public boolean testEnv;
        public String channel;
    }
}
