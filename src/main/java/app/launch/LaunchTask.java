/*
 * Describes one start-up task: its name, priority, predecessors and the thread it asks for, with
 * execute as the work.
 */
package app.launch;

import java.util.ArrayList;
import java.util.List;

/**
 * One piece of start-up work. It runs once every task it was put after has finished; among ready
 * tasks a higher priority goes first (default 0).
 */
public abstract class LaunchTask {
    protected final String name;
    private int priority;
    /**
     * Filled by TaskProject.Builder.after; a predecessor never added to the manager never
     * finishes, so this task would never run.
     */
    final List<LaunchTask> predecessors = new ArrayList<>();

    public LaunchTask(String name) {
        this.name = name;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    int getPriority() {
        return priority;
    }

    /**
     * False runs the task on the launch pool.
     */
    public boolean runOnMainThread() {
        return false;
    }

    public abstract void execute();
}
