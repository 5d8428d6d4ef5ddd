/*
 * Runs tasks on a pool of four daemon threads: submit waits the task's own delay, post runs it at
 * once, and a repeating task reschedules itself after each run with the delay it holds at that
 * moment, until cancelled.
 */
package com.selrovel.protocol.task;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * {@link TaskExecutor} on a pool of daemon threads.
 */
public class DefaultTaskExecutor extends TaskExecutor {

    private final ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "lwp");
            // Daemon threads do not keep the JVM alive, so queued tasks do not delay exit.
            thread.setDaemon(true);
            return thread;
        }
    });

    private void schedule(final Task task, long delay) {
        pool.schedule(new Runnable() {
            @Override
            public void run() {
                if (task.isCancelled()) {
                    return;
                }
                try {
                    task.run();
                } finally {
                    // Rescheduling sits in finally, so a repeating task stays on schedule even
                    // when run throws; delay is reread here, so changing it affects the next
                    // round.
                    if (task.repeat && !task.isCancelled()) {
                        schedule(task, task.delay);
                    }
                }
            }
        }, Math.max(0, delay), TimeUnit.MILLISECONDS);
    }

    @Override
    public void submit(Task task) {
        schedule(task, task.delay);
    }

    @Override
    public void post(Task task) {
        schedule(task, 0);
    }
}
