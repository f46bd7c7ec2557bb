/*
 * Builds a fixed list of launch tasks, recording their order as predecessor links on the tasks
 * themselves.
 */
package app.launch;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of launch tasks with their order.
 */
public class TaskProject {
    final List<LaunchTask> tasks;

    private TaskProject(List<LaunchTask> tasks) {
        this.tasks = tasks;
    }

    public static class Builder {
        private final List<LaunchTask> tasks = new ArrayList<>();
        /**
         * The task that after attaches to; it is null until the first add, so calling after before
         * any add throws NullPointerException.
         */
        private LaunchTask last;

        public Builder add(LaunchTask task) {
            tasks.add(task);
            last = task;
            return this;
        }

        /**
         * The task added last runs after the given one.
         */
        public Builder after(LaunchTask task) {
            // Example: add(a).add(b).after(a) makes b wait for a; further after calls add more
            // predecessors to the same task.
            last.predecessors.add(task);
            return this;
        }

        public TaskProject create() {
            // The list is copied, so tasks added to the builder later do not change a project
            // already created.
            return new TaskProject(new ArrayList<>(tasks));
        }
    }
}
