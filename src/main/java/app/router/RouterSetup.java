/*
 * Writes ARouter's route-table cache from the table classes present in this build and then starts
 * ARouter. Each of the three table kinds is probed by name, and the found ones are stored together
 * with the app's version. Only after that write is ARouter.init called.
 */
package app.router;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.Consts;

import java.util.HashSet;
import java.util.Set;

/**
 * Starts ARouter.
 * <p>
 * ARouter finds the route tables its annotation processor generated for this module (app) by
 * scanning the APK's dex files, which a JVM host has none of. For an unchanged app version its
 * LogisticsCenter reads the table class names from its own cache instead (preferences
 * Consts.AROUTER_SP_CACHE_KEY, key AROUTER_SP_KEY_MAP, version under LAST_VERSION_NAME/CODE), so
 * the names of this build's tables (ARouter$$Root$$app, ARouter$$Providers$$app, ...) are put
 * there, with the version, and ARouter.init then loads them as usual.
 */
public final class RouterSetup {
    private static final String MODULE = "app";

    private RouterSetup() {
    }

    public static void init(Application application) {
        Set<String> tables = new HashSet<>();
        // Class.forName is tried on each name first, so the cache lists only tables that exist; a
        // missing kind is skipped rather than cached.
        for (String kind : new String[]{Consts.SUFFIX_ROOT, Consts.SUFFIX_PROVIDERS, Consts.SUFFIX_INTERCEPTORS}) {
            String name = Consts.ROUTE_ROOT_PAKCAGE + "." + Consts.SDK_NAME + Consts.SEPARATOR + kind
                    + Consts.SEPARATOR + MODULE;
            try {
                Class.forName(name);
                tables.add(name);
            } catch (ClassNotFoundException e) {
                // no table of this kind (e.g. no interceptors)
            }
        }
        try {
            // If the app's own package info cannot be read, an IllegalStateException is thrown, so
            // ARouter.init is never reached without the cache written.
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            SharedPreferences cache = application.getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, Context.MODE_PRIVATE);
            // commit writes synchronously before returning, so the table names and the version are
            // stored when ARouter.init reads them on the next step.
            cache.edit().putStringSet(Consts.AROUTER_SP_KEY_MAP, tables)
                    .putString(Consts.LAST_VERSION_NAME, info.versionName)
                    .putInt(Consts.LAST_VERSION_CODE, info.versionCode).commit();
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ARouter.init(application);
    }
}
