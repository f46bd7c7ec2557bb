/*
 * Applies the environment stored under key_current_env in the default shared preferences,
 * defaulting to 1, to ApiHelper. It marks the network layer as a test environment only when that
 * value is 2.
 */
package com.alvevel.business.util;

import android.content.Context;
import android.preference.PreferenceManager;

import app.share.ApiHelper;

import com.obvalia.network.NetworkSettings;

public class EnvUtil {

    public static void switchEnv(Context context) {
        ApiHelper.setEnvironment(getCurrentEnv(context));
        NetworkSettings.setTestEnv(getCurrentEnv(context) == 2);
    }

    private static int getCurrentEnv(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("key_current_env", 1);
    }
}
