/*
 * Queues launch tasks and dispatches each one once all its predecessors are in the finished set.
 * start pulls ready tasks through nextReady until none is left. Each run marks its task finished
 * and calls start again, which releases the tasks that waited on it. The waiting list and the
 * finished set are touched only under the instance lock, while execute itself runs outside it.
 */
package app.launch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obvalia.network.NetworkExecutor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs the queued launch tasks: each once its predecessors have finished, the highest priority of
 * the ready ones first (ties in the order added); main-thread tasks on the main thread (at once
 * when start is called there), the others on the pool.
 */
public class LaunchManager {
    private static LaunchManager instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<LaunchTask> waiting = new ArrayList<>();
    private final Set<LaunchTask> finished = new HashSet<>();

    public static synchronized LaunchManager getInstance(Context context) {
        if (instance == null) {
            instance = new LaunchManager();
        }
        return instance;
    }

    public synchronized void addProject(TaskProject project) {
        waiting.addAll(project.tasks);
    }

    public synchronized void addTask(LaunchTask task) {
        waiting.add(task);
    }

    public synchronized void start() {
        // Ready tasks are drained now; a task whose predecessors are still running stays in
        // waiting until a finishing task's start call picks it up.
        for (LaunchTask task = nextReady(); task != null; task = nextReady()) {
            final LaunchTask ready = task;
            if (!ready.runOnMainThread()) {
                NetworkExecutor.getExecutor().execute(() -> run(ready));
            } else if (Looper.myLooper() == Looper.getMainLooper()) {
                // run re-enters start while this call holds the lock; the lock is reentrant, so
                // the nested call drains what this task released before this loop continues.
                run(ready);
            } else {
                main.post(() -> run(ready));
            }
        }
    }

    /**
     * Example: ready tasks A (priority 0, added first) and B (priority 5) give B; with equal
     * priorities the strict comparison keeps A, the earlier one. A task with no predecessors is
     * always ready.
     */
    private synchronized LaunchTask nextReady() {
        LaunchTask best = null;
        for (LaunchTask task : waiting) {
            if (finished.containsAll(task.predecessors)
                    && (best == null || task.getPriority() > best.getPriority())) {
                best = task;
            }
        }
        // Removing inside the lock hands each task out once even when start runs on several
        // threads.
        waiting.remove(best);
        return best;
    }

    /**
     * execute runs without the lock so a long task does not hold up the others; if it throws, the
     * task is never marked finished and its successors never run.
     */
    private void run(LaunchTask task) {
        task.execute();
        synchronized (this) {
            finished.add(task);
        }
        start();
    }
}
