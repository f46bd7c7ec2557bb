/*
 * One process-wide cached pool: it starts a new thread when none is idle, reuses idle ones, and
 * puts no cap on how many run at once.
 */
package com.obvalia.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The thread pool that network and other background work runs on.
 */
public final class NetworkExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private NetworkExecutor() {
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
