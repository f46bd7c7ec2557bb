/*
 * Supplies app-wide services to ActivityResultHub. The path, settings, share and preference
 * objects are created on first request, and later calls return the same instance. Each of those
 * getters uses double-checked locking on a volatile field, with this object's monitor as the lock,
 * so concurrent first calls create only one object. The account is kept in AppGlobals rather than
 * here, and the constructor seeds it.
 */
package app.bootstrap;

import android.content.SharedPreferences;

import com.alvevel.business.share.ShareHelper;
import com.obvalia.network.NetworkSettings;
import com.obvalia.utils.AccountProvider;
import com.obvalia.utils.AppGlobals;
import com.obvalia.utils.PathManager;
import com.obvalia.utils.PreferenceStore;

import app.account.Account;
import app.account.AccountConfig;
import app.image.ImageEngine;
import app.image.ImageLoader;
import app.settings.SettingsManager;
import app.ui.base.AppServices;

public class AppComponentProvider implements AppServices {
    private volatile PathManager pathManager;
    private volatile SettingsManager configManager;
    private volatile PreferenceStore preferencesHolder;
    private volatile ShareHelper shareManager;

    public AppComponentProvider() {
        // Seeding the global account in the constructor lets getAccount take its lock-free branch
        // in the normal case. It replaces any account already stored there.
        AppGlobals.account = Account.create(new AccountConfig());
    }

    @Override
    public PathManager getUtils() {
        // The unlocked read avoids synchronizing once the field is set. The second null check
        // inside the lock stops two threads that both saw null from each calling getInstance.
        if (pathManager != null) {
            return pathManager;
        }
        synchronized (this) {
            if (pathManager == null) {
                pathManager = PathManager.getInstance();
            }
        }
        return pathManager;
    }

    @Override
    public SettingsManager getSettingsManager() {
        if (configManager != null) {
            return configManager;
        }
        synchronized (this) {
            if (configManager == null) {
                configManager = SettingsManager.getInstance();
            }
        }
        return configManager;
    }

    @Override
    public Account getAccount() {
        // The global is read once into a local so the null check and the return see the same
        // value. The cast assumes the stored provider is an Account.
        AccountProvider account = AppGlobals.account;
        if (account != null) {
            return (Account) account;
        }
        synchronized (this) {
            if (AppGlobals.account == null) {
                AppGlobals.account = Account.create(new AccountConfig());
            }
        }
        return (Account) AppGlobals.account;
    }

    @Override
    public ImageEngine getShareManager() {
        return ImageLoader.getInstance();
    }

    @Override
    public ImageEngine getImageLoader() {
        return ImageLoader.getInstance();
    }

    @Override
    public ShareHelper getShare() {
        if (shareManager != null) {
            return shareManager;
        }
        synchronized (this) {
            if (shareManager == null) {
                shareManager = new ShareHelper();
            }
        }
        return shareManager;
    }

    @Override
    public NetworkSettings getNetwork() {
        // A new NetworkSettings is built from the application instance on every call, with no
        // caching.
        return NetworkSettings.with(AppController.getInstance().self());
    }

    @Override
    public SharedPreferences getPreferences() {
        if (preferencesHolder != null) {
            return preferencesHolder.getSharedPreferences();
        }
        synchronized (this) {
            if (preferencesHolder == null) {
                // Wraps the application instance, so AppController.getInstance must already return
                // it when this getter is first called.
                preferencesHolder = new PreferenceStore(AppController.getInstance().self());
            }
        }
        return preferencesHolder.getSharedPreferences();
    }
}
