package com.obvalia.network;

import android.content.Context;

import com.obvalia.utils.AppContext;

/**
 * The API host lists, and the override-host setting (preferences "host_manager", key
 * "override_host", e.g. "localhost:8443") that, when set, points every request at that host.
 */
public final class HostManager {
    public static final String[] DEFAULT_HOSTS = {"api.main.example", "api.backup.example"};
    public static final String[] ALTERNATE_HOSTS = {"api.test.main.example"};

    private static String[] candidates = new String[0];
    private static String[] hosts = DEFAULT_HOSTS;
    private static boolean testEnv;

    private HostManager() {
    }

    public static synchronized void init(Context context, String[] hostCandidates, String[] fallbackHosts, boolean test) {
        candidates = hostCandidates;
        hosts = fallbackHosts;
        testEnv = test;
    }

    public static String getOverrideHost() {
        Context context = AppContext.get();
        return context == null ? null
                : context.getSharedPreferences("host_manager", Context.MODE_PRIVATE).getString("override_host", null);
    }
}
