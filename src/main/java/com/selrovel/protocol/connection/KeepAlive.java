/*
 * Repeating keep-alive timer: start submits a task that first runs after 1000 ms, calls the
 * callback and resubmits itself. While the app is in the foreground the delay is 2000 ms;
 * otherwise it grows by 2000 ms per run while below 300000 ms. stop only sets a flag, so the task
 * cancels itself on its next run, and ensureStarted restarts when there is no task or it was
 * cancelled.
 */
package com.selrovel.protocol.connection;

import com.selrovel.protocol.android.AppState;
import com.selrovel.protocol.task.TaskExecutor;

public class KeepAlive {
    KeepAliveTask task;
    private volatile boolean paused = false;
    TaskExecutor scheduler;
    KeepAliveCallback callback;

    public KeepAlive(TaskExecutor scheduler, KeepAliveCallback callback) {
        this.scheduler = scheduler;
        this.callback = callback;
    }

    public void start() {
        if (task != null) {
            task.cancel();
        }
        paused = false;
        task = new KeepAliveTask();
        scheduler.submit(task);
    }

    public void ensureStarted() {
        if (task == null || task.isCancelled()) {
            paused = false;
            start();
        }
    }

    public void stop() {
        paused = true;
    }

    class KeepAliveTask extends TaskExecutor.Task {
        KeepAliveTask() {
            // First run after 1000 ms.
            super("keep-alive", 1000L);
        }

        @Override
        public void run() {
            if (!KeepAlive.this.paused && !isCancelled()) {
                KeepAlive.this.callback.onKeepAlive();
                AppState state = AppState.getInstance();
                // short interval in the foreground, otherwise back off up to five minutes
                if (state != null && state.isForeground()) {
                    delay = 2000L;
                } else if (delay < 300000L) {
                    // For example, starting from 1000 ms in the background the delays run 3000,
                    // 5000, …, 299000, 301000, and then stay at 301000.
                    delay += 2000L;
                }
                KeepAlive.this.scheduler.submit(this);
            } else {
                cancel();
            }
        }
    }

    public interface KeepAliveCallback {
        void onKeepAlive();
    }
}
