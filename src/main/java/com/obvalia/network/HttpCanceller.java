package com.obvalia.network;

import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

/**
 * A request that runs on the network pool and reports to its listener on the main thread, unless
 * it is cancelled first (by itself or through its tag).
 */
public abstract class HttpCanceller {
    private static final Set<HttpCanceller> RUNNING = ConcurrentHashMap.newKeySet();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public NetworkSettings.Result result;
    private final Listener listener;
    private volatile boolean cancelled;
    private volatile Object tag;
    private Future<?> future;

    protected HttpCanceller(Listener listener) {
        this.listener = listener;
    }

    public void execute() {
        RUNNING.add(this);
        future = NetworkExecutor.getExecutor().submit(() -> {
            NetworkSettings.Result r = NetworkSettings.isNetworkEnabled() ? perform()
                    : new NetworkSettings.Result(false, null, -1, "network disabled");
            MAIN.post(() -> finish(r));
        });
    }

    /**
     * Does the request on a pool thread.
     */
    protected abstract NetworkSettings.Result perform();

    private void finish(NetworkSettings.Result r) {
        RUNNING.remove(this);
        if (cancelled) {
            return;
        }
        result = r;
        if (listener != null) {
            listener.onTaskFinish(this);
        }
    }

    public void cancel() {
        cancelled = true;
        RUNNING.remove(this);
        if (future != null) {
            future.cancel(true);
        }
    }

    /**
     * Cancels every running request carrying this tag.
     */
    public static void cancel(Object tag) {
        for (HttpCanceller task : RUNNING) {
            if (task.tag != null && task.tag == tag) {
                task.cancel();
            }
        }
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public interface Listener {
        void onTaskFinish(HttpCanceller task);
    }
}
