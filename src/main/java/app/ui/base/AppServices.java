/*
 * Getters for app-wide services: image engines, network settings, sharing, the account, path
 * utilities, settings and shared preferences, for screens to reach without building them.
 */
package app.ui.base;

import android.content.SharedPreferences;

import app.account.Account;
import app.image.ImageEngine;
import app.settings.SettingsManager;

import com.alvevel.business.share.ShareHelper;
import com.obvalia.network.NetworkSettings;
import com.obvalia.utils.PathManager;

public interface AppServices {

    /**
     * Returns the same ImageEngine type as getImageLoader.
     */
    ImageEngine getShareManager();

    NetworkSettings getNetwork();

    ShareHelper getShare();

    Account getAccount();

    PathManager getUtils();

    ImageEngine getImageLoader();

    SettingsManager getSettingsManager();

    SharedPreferences getPreferences();
}
