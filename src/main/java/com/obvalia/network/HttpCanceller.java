/*
 * Base of the HTTP tasks. execute records the task in RUNNING, runs perform on the NetworkExecutor
 * pool and posts finish to the main looper. finish drops the result if the task was cancelled in
 * between. Cancelling sets a volatile flag that finish checks, so a cancelled task's listener is
 * never called, even when the pool thread has already finished.
 */
package com.obvalia.network;

import android.os.Handler;
import android.os.Looper;

import com.obvalia.utils.EventMessage;

import de.greenrobot.event.EventBus;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

/**
 * A request that runs on the network pool and reports to its listener on the main thread, unless
 * it is cancelled first (by itself or through its tag).
 */
public abstract class HttpCanceller {
    /**
     * A concurrent set, so cancel(tag) can remove entries while iterating, and the pool, main and
     * caller threads can add and remove without locking.
     */
    private static final Set<HttpCanceller> RUNNING = ConcurrentHashMap.newKeySet();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The server's error code for a guest calling something only a signed-in user may use. */
    public static final int VISITOR_AUTH_FAIL = -12;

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
            // With the network switched off, perform is skipped and the task fails with code -1.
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
        // Posted before the listener runs, for any task whose failed result carries that code.
        if (!r.success && r.errorCode == VISITOR_AUTH_FAIL) {
            EventBus.getDefault().post(new EventMessage(NetworkEventType.kVisitorAuthFail));
        }
        if (listener != null) {
            listener.onTaskFinish(this);
        }
    }

    public void cancel() {
        cancelled = true;
        RUNNING.remove(this);
        if (future != null) {
            // Interrupts the pool thread if perform is still running.
            future.cancel(true);
        }
    }

    /**
     * Cancels every running request carrying this tag.
     */
    public static void cancel(Object tag) {
        for (HttpCanceller task : RUNNING) {
            // Tags match by identity, and untagged tasks never match.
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
