package com.selrovel.protocol.task;

/**
 * Runs the LWP engine's tasks: {@link #submit} after the task's delay, {@link #post} and
 * {@link #execute} at once. A repeating task runs again after its (changeable) delay until it is
 * cancelled.
 */
public abstract class TaskExecutor {

    public abstract static class Task implements Runnable {
        public final String name;
        /**
         * Volatile so a new delay set from any thread applies to the next repeat.
         */
        public volatile long delay;
        public final boolean repeat;
        /**
         * Volatile so a cancel from another thread is seen when the task comes due.
         */
        private volatile boolean cancelled;

        public Task(String name) {
            this(name, 0, false);
        }

        public Task(String name, boolean repeat) {
            this(name, 0, repeat);
        }

        public Task(String name, long delay) {
            this(name, delay, false);
        }

        public Task(String name, long delay, boolean repeat) {
            this.name = name;
            this.delay = delay;
            this.repeat = repeat;
        }

        public void cancel() {
            cancelled = true;
        }

        /** Cancels the task; the name timers use. */
        public void stop() {
            cancel();
        }

        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** Runs the task after its delay. */
    public abstract void submit(Task task);

    /** Runs the task at once. */
    public abstract void post(Task task);

    public void execute(Task task) {
        post(task);
    }

    public void cancel(Task task) {
        // Null is ignored.
        if (task != null) {
            task.cancel();
        }
    }
}
