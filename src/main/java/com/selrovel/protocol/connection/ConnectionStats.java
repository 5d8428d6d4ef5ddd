/*
 * Collects timings for one connection attempt through named stopwatches on the Android
 * elapsed-realtime clock. Callers start and stop the watches; finish records whether the attempt
 * failed, stops the total watch if nobody has, and logs. Logged values are total time, a DNS gap,
 * connect time, handshake time, the debug flag and the failed flag.
 */
package com.selrovel.protocol.connection;

import android.os.SystemClock;

import com.selrovel.protocol.log.LogHelper;

/**
 * 连接计时
 */
public class ConnectionStats {

    public Stopwatch total = new Stopwatch("total");

    public Stopwatch socket = new Stopwatch("socket");

    public Stopwatch wtls = new Stopwatch("wtls");

    public Stopwatch tls = new Stopwatch("tls");

    public Stopwatch register = new Stopwatch("register");

    private boolean failed;
    private boolean reused;

    /**
     * Passed as-is to LogHelper.logTimingEvent.
     */
    private boolean debugEnabled = false;

    private void logTimings() {
        long totalTime = total.elapsed();
        // Time from starting total to starting socket, counted as DNS. For example, total started
        // at 1000 and socket at 1150 gives 150. If either watch was never started the value is 0.
        long dns = (socket.startMillis == 0 || total.startMillis == 0) ? 0 : socket.startMillis
                - total.startMillis;
        long connect = socket.elapsed();
        // Handshake time is taken from the wtls watch only.
        long handshake = wtls.elapsed();
        LogHelper.logTimingEvent(totalTime, dns, connect, debugEnabled, handshake, failed);
    }

    public void finish(boolean failed) {
        this.failed = failed;
        // A stop time already set is kept, so calling finish after the total watch was stopped
        // does not move its end.
        if(total.getStopMillis() == 0L){
             total.stop();
        }
        logTimings();
    }

    /** Whether the connection resumed an earlier WTLS session. */
    public void setReused(boolean reused) {
        this.reused = reused;
    }

    public void setDebug(boolean debug) {
        this.debugEnabled = debug;
    }

    public class Stopwatch {

        private String label;

        private long startMillis;

        private long stopMillis;

        Stopwatch(String label) {
            this.label = label;
        }

        public void start() {
            this.startMillis = SystemClock.elapsedRealtime();
        }

        public void stop() {
            this.stopMillis = SystemClock.elapsedRealtime();
        }

        public long elapsed() {
            // 0 unless both start and stop were recorded. For example, start 5000 and stop 5320
            // give 320.
            return (startMillis == 0 || stopMillis == 0) ? 0 : stopMillis - startMillis;
        }

        public long getStopMillis() {
            return this.stopMillis;
        }

        @Override
        public String toString() {
            return String.format("%s=%s", label, startMillis == 0 || stopMillis == 0 ? 0 : stopMillis - startMillis);
        }
    }

}
