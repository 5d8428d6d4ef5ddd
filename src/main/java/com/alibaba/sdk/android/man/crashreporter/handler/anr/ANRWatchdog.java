/*
 * Watches whether the main thread stays responsive by posting a counter bump to its looper and
 * checking, in one-second sleeps, whether the counter changed. If it changed, the reporter gets
 * onProgress with the seconds waited and the thread sleeps out the round. Every third responsive
 * round it pauses a full minute instead. If the counter is still unchanged after the timeout while
 * the crash reporter state is -1, onAnrDetected fires once and the thread ends. An interrupt goes
 * to the interrupt handler and also ends the thread.
 */
package com.alibaba.sdk.android.man.crashreporter.handler.anr;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.man.crashreporter.MotuCrashReporter;

public class ANRWatchdog extends Thread {

    private static final WatchdogListener NO_OP_LISTENER;
    private static final int DEFAULT_TIMEOUT = 5000;
    private static final InterruptHandler LOGGING_INTERRUPT_HANDLER;
    private WatchdogListener reporter;
    private InterruptHandler interruptHandler;
    private final Handler mainHandler;
    private String message;
    private boolean reportingEnabled;
    private final int timeoutMillis;
    /**
     * Written only by tickRunnable on the main thread and read here, so volatile makes the bump
     * visible; only equality with a snapshot is tested.
     */
    private volatile int tick;

    private final Runnable tickRunnable;

    public ANRWatchdog() {
        this(DEFAULT_TIMEOUT);
    }

    public ANRWatchdog(int timeoutMillis) {
        this.reporter = NO_OP_LISTENER;
        this.interruptHandler = LOGGING_INTERRUPT_HANDLER;
        this.message = "";
        this.reportingEnabled = false;
        this.tick = 0;
        this.tickRunnable = new Runnable() {
            @Override
            public void run() {
                // The mod 10 keeps the value small; a single bump always differs from the
                // snapshot.
                tick = (tick + 1) % 10;
            }
        };
        this.timeoutMillis = timeoutMillis;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public ANRWatchdog clearMessage() {
        // Unlike setMessage, which maps null to "", this leaves null for onAnrDetected to receive.
        this.message = null;
        return this;
    }

    public ANRWatchdog setReporter(WatchdogListener reporter) {
        if (reporter == null) {
            this.reporter = NO_OP_LISTENER;
        } else {
            this.reporter = reporter;
        }
        return this;
    }

    public ANRWatchdog setInterruptHandler(InterruptHandler interruptHandler) {
        if (interruptHandler == null) {
            this.interruptHandler = LOGGING_INTERRUPT_HANDLER;
        } else {
            this.interruptHandler = interruptHandler;
        }
        return this;
    }

    public ANRWatchdog setMessage(String message) {
        this.message = (message == null ? "" : message);
        return this;
    }

    public void setReportingEnabled(boolean reportingEnabled) {
        this.reportingEnabled = reportingEnabled;
    }

    @Override
    public void run() {
        this.setName("ANR-WatchDog");

        // Counts responsive rounds: it becomes 2 and then 3 with normal waits, and at 4 the minute
        // pause runs and it resets to 1.
        int c = 1;
        while (!this.isInterrupted()) {
            final int tickNow = tick;
            mainHandler.post(tickRunnable);
            try {
                // Integer division, so 5000 gives five checks and 4500 gives four; below 1000 no
                // sleep happens and the check runs right after posting.
                int total = this.timeoutMillis / 1000;
                for (int x = 1; x <= total; ++x) {
                    Thread.sleep(1000);
                    if (tick != tickNow) {
                        reporter.onProgress(String.valueOf(x), 1);
                        if (++c > 3) {
                            Thread.sleep(60000);
                            c = 1;
                        } else {
                            // Pads the round to the full timeout, for example answered at x=2 of 5
                            // sleeps 3 more seconds.
                            Thread.sleep((total - x) * 1000);
                        }
                        break;
                    }
                }
            } catch (InterruptedException e) {
                interruptHandler.onInterrupted(e);
                return;
            }

            // The main thread did not run the posted tick within the timeout
            if (tick == tickNow) {
                // In any other state an unanswered tick is not reported and polling simply
                // continues.
                if (MotuCrashReporter.getInstance().getCrashReporterState() == -1) {
                    reporter.onAnrDetected(this.message);
                    break;
                }
            }
        }

    }

    static {
        NO_OP_LISTENER = new WatchdogListener() {

            @Override
            public void onProgress(String message, int progress) {
            }

            @Override
            public void onAnrDetected(String message) {

            }
        };
        LOGGING_INTERRUPT_HANDLER = new InterruptHandler() {


            @Override
            public void onInterrupted(InterruptedException exception) {
                Log.w("ANRWatchdog", "Interrupted: " + exception.getMessage());
            }
        };
    }

    public static interface WatchdogListener {

        void onAnrDetected(String message);

        void onProgress(String progress, int progressId);
    }

    public static interface InterruptHandler {

        void onInterrupted(InterruptedException exception);
    }

}
