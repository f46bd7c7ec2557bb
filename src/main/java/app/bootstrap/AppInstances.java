/*
 * Gives static access to shared objects. Account and preferences come through the
 * ActivityResultHub singleton; the image engine, settings and app info come from their own
 * singletons. The three nested services are created anew on each call, so they hold no state
 * between calls, and each start or upload runs again every time it is invoked.
 */
package app.bootstrap;

import android.content.SharedPreferences;

import com.alvevel.reading.profile.user.UserProfileManager;
import com.obvalia.network.NetworkMonitor;
import com.obvalia.utils.AppContext;
import com.toolkit.core.AppInfo;

import java.util.HashMap;
import java.util.Map;

import app.account.Account;
import app.analytics.Analytics;
import app.common.ModuleInitializer;
import app.image.ImageEngine;
import app.image.ImageLoader;
import app.settings.SettingsManager;
import app.share.ApiHelper;
import app.ui.base.ActivityResultHub;

/**
 * Static access to the app's shared objects.
 */
public final class AppInstances {
    private AppInstances() {
    }

    public static Account getAccount() {
        return ActivityResultHub.getInstance().getAccount();
    }

    public static SharedPreferences getPreferences() {
        return ActivityResultHub.getInstance().getPreferences();
    }

    public static ImageEngine getImageEngine() {
        return ImageLoader.getInstance();
    }

    public static SettingsManager getSettingsManager() {
        return SettingsManager.getInstance();
    }

    public static AppInfo getAppInfo() {
        return AppInfo.getInstance();
    }

    public static ModuleInitializer.Config getModuleConfig() {
        // A new Config is built on each call from the current test-environment flag and channel,
        // so a Config already handed out does not see later changes to either.
        ModuleInitializer.Config config = new ModuleInitializer.Config();
        config.testEnv = ApiHelper.isTestEnv();
        config.channel = getAppInfo().getChannel();
        return config;
    }

    public static AppInstanceUploader getAppInstanceUploader() {
        return new AppInstanceUploader();
    }

    public static StartupService getStartupService() {
        return new StartupService();
    }

    public static BackgroundService getBackgroundService() {
        return new BackgroundService();
    }

    /**
     * Reports this app instance (channel, version, user). The install statistics service is
     * outside this project, so the report goes to the analytics log.
     */
    public static final class AppInstanceUploader {
        public void upload() {
            // params carry the version and uid. The channel goes in as the event label, so the log
            // line reads event app_instance <channel> {...}.
            Map<String, Object> params = new HashMap<>();
            params.put("version", getAppInfo().getVersionName());
            params.put("uid", getAccount().getUserId());
            Analytics.onEvent(AppContext.get(), "app_instance", getAppInfo().getChannel(), params);
        }
    }

    /**
     * Once launch is done: reloads the online config and the user's profile.
     */
    public static final class StartupService {
        public void start() {
            getSettingsManager().refresh();
            // The profile is fetched only for a signed-in user (uid not 0); the settings refresh
            // runs either way.
            if (getAccount().isLogin()) {
                UserProfileManager.getInstance().fetchProfile();
            }
        }
    }

    /**
     * Keeps watching the network state in the background.
     */
    public static final class BackgroundService {
        public void start() {
            // Uses the application context from AppContext, so the monitor is not tied to any
            // screen.
            NetworkMonitor.getInstance().init(AppContext.get());
        }
    }
}
