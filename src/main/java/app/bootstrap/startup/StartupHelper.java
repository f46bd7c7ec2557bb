/*
 * Writes start counters to the "startup" preferences each time run is called.
 */
package app.bootstrap.startup;

import android.content.Context;
import android.content.SharedPreferences;

import app.bootstrap.AppController;

/**
 * Records each finished start: the number of starts, and whether this is the first start of the
 * app's current startup version.
 */
public class StartupHelper {
    private final Context context;

    private StartupHelper(Context context) {
        this.context = context;
    }

    public static StartupHelper with(Context context) {
        return new StartupHelper(context);
    }

    public void run() {
        SharedPreferences prefs = context.getSharedPreferences("startup", Context.MODE_PRIVATE);
        int version = AppController.getInstance().getStartupVersion();
        // launch_count rises by one on each run, from 0 before the first. first_of_version
        // compares the version stored last time (-1 when none) with the current one, then stores
        // the current one: stored 1 and current 2 gives true, and a second run with 2 gives false.
        prefs.edit().putInt("launch_count", prefs.getInt("launch_count", 0) + 1)
                .putBoolean("first_of_version", prefs.getInt("version", -1) != version)
                .putInt("version", version).apply();
    }
}
