package app.ui.base;

import android.content.SharedPreferences;

import app.kit.account.AccountManager;
import app.kit.image.ImageLoader;

import com.alvevel.business.share.ShareHelper;
import com.obvalia.network.NetworkSettings;
import com.obvalia.utils.AppUtils;

import common.base.share.ShareManager;

/**
 * Accessors for app-wide services: account, network, sharing, image loading, utilities and
 * preferences.
 */
public interface AppServices {

    ShareManager getShareManager();

    NetworkSettings getNetwork();

    ShareHelper getShare();

    AccountManager getAccount();

    AppUtils getUtils();

    ImageLoader getImageLoader();

    SharedPreferences getPreferences();
}
