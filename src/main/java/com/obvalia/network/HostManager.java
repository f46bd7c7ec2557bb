/*
 * Static host state shared by the network layer. init swaps in the candidate and fallback lists,
 * getHosts joins them, and getOverrideHost reads a single preference. The methods that touch the
 * lists are synchronized, so a reader never sees the candidates from one init with the fallbacks
 * from another.
 */
package com.obvalia.network;

import android.content.Context;

import com.obvalia.utils.AppContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The API host lists, and the override-host setting (preferences "host_manager", key
 * "override_host", e.g. "localhost:8443") that, when set, points every request at that host.
 */
public final class HostManager {
    public static final String[] DEFAULT_HOSTS = {"api.main.example", "api.backup.example"};
    public static final String[] ALTERNATE_HOSTS = {"api.test.main.example"};

    /**
     * Until init runs there are no candidates, and the defaults act as the fallbacks.
     */
    private static String[] candidates = new String[0];
    private static String[] hosts = DEFAULT_HOSTS;
    private static boolean testEnv;

    private HostManager() {
    }

    /**
     * Both arrays are kept as given and must be non-null, because getHosts wraps them with
     * Arrays.asList.
     */
    public static synchronized void init(Context context, String[] hostCandidates, String[] fallbackHosts, boolean test) {
        candidates = hostCandidates;
        hosts = fallbackHosts;
        testEnv = test;
    }

    /**
     * Every known host: the candidates first, then the fallbacks.
     */
    public static synchronized List<String> getHosts() {
        // Returns a fresh list on each call, so callers may change it. Duplicates are kept; for
        // example, candidates {a} and fallbacks {a, b} give [a, a, b].
        List<String> all = new ArrayList<>(Arrays.asList(candidates));
        all.addAll(Arrays.asList(hosts));
        return all;
    }

    public static String getOverrideHost() {
        Context context = AppContext.get();
        // Null when no application context is available yet or when the key is not set.
        return context == null ? null
                : context.getSharedPreferences("host_manager", Context.MODE_PRIVATE).getString("override_host", null);
    }
}
