/*
 * Sends performance records to one of two loggers by level: 65502 goes to PerfLogger2, 65503 goes
 * to PerfLogger, and any other level is dropped. The static fields uid, netInfo and inForeground
 * hold the shared state. Both loggers are flushed with the foreground flag and network info when
 * connectivity changes, when the app moves between foreground and background, when the user
 * changes, and before a log dump. The constructor registers all three listeners, so they only act
 * after a PerfLogImpl has been created. fill2OutputStream flushes, then copies the info trace file
 * of the "_perflog_" writer for the given uid.
 */
package com.alibaba.wukong.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.doraemon.statistics.StatisticsListener;
import com.alibaba.doraemon.trace.PerfLog;
import com.alibaba.doraemon.utils.NetworkUtils;

import java.io.OutputStream;
import java.util.Date;
import java.util.Map;

public class PerfLogImpl implements PerfLog {

    /**
     * Suffix of the trace writer name "_perflog_" + uid. onUserChanged assigns it only after the
     * old value's writer has been flushed.
     */
    public static String uid = "";

    /**
     * Network description refreshed on each connectivity broadcast. Every flush call in this class
     * passes either this value or its value from just before the change.
     */
    public static String netInfo;

    /**
     * Flipped by the lifecycle listener after each flush, so a flush always receives the state
     * that held before the transition.
     */
    public static boolean inForeground = false;

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Snapshot taken before netInfo is overwritten at the end of onReceive. The queued
            // flush runs later on another thread, and the snapshot lets it get the values from
            // before this change.
            final String prevNetInfo = netInfo;
            final boolean prevInForeground = inForeground;
            com.alibaba.doraemon.threadpool.Thread artifact = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
            artifact.addThread2Group("_perflog_");
            artifact.start(new Runnable() {
                @Override
                public void run() {
                    PerfLogger.getInstance().flush(prevInForeground, prevNetInfo);
                    PerfLogger2.getInstance().flushAll(prevInForeground, prevNetInfo);
                }
            });
            // Updated right away on the receiver thread, not inside the task. The task relies on
            // the snapshot instead.
            netInfo = NetworkUtils.getNetInfo(context);
        }
    };


    private StatisticsTrigger.TriggerListener lifecycleListener = new StatisticsTrigger.TriggerListener() {
        @Override
        public void onIdleCheck() {

        }

        @Override
        public void onForegroundTick() {

        }

        @Override
        public void onEnterBackground() {
            // Passes true because the pending data was gathered while in the foreground. The flag
            // is cleared only after both flushes.
            PerfLogger.getInstance().flush(true, PerfLogImpl.netInfo);
            PerfLogger2.getInstance().flushAll(true, PerfLogImpl.netInfo);
            PerfLogImpl.inForeground = false;
        }

        @Override
        public void onEnterForeground() {
            // Mirror of onEnterBackground: flushes with false, then marks the app as in the
            // foreground.
            PerfLogger.getInstance().flush(false, PerfLogImpl.netInfo);
            PerfLogger2.getInstance().flushAll(false, PerfLogImpl.netInfo);
            PerfLogImpl.inForeground = true;
        }
    };

    private StatisticsListener statisticsListener = new StatisticsListener() {

        @Override
        public void onUserChanged(final String uid) {
            com.alibaba.doraemon.threadpool.Thread artifact = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
            artifact.addThread2Group("_perflog_");
            artifact.start(new Runnable() {
                @Override
                public void run() {
                    //user switch, flush and o.k. to write
                    PerfLogger.getInstance().flush(PerfLogImpl.inForeground, PerfLogImpl.netInfo);
                    PerfLogger2.getInstance().flushAll(PerfLogImpl.inForeground, PerfLogImpl.netInfo);
                    // Flushes the outgoing user's writer while PerfLogImpl.uid still names it.
                    // Assigning the new uid first would flush the new user's writer and leave the
                    // old one's buffers unwritten.
                    TraceFileWriter.getInstance("_perflog_" + PerfLogImpl.uid).flushBuffers();
                    if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                        DoraemonLog.d("PerfLogImpl", "uid changed oldUid=" + PerfLogImpl.uid + " uid=" + uid);
                    }
                    PerfLogImpl.uid = uid;
                }
            });

        }

        @Override
        public void onDurationEvent(DurationEvent event) {

        }
    };

    public PerfLogImpl(Context context) {
        com.alibaba.doraemon.threadpool.Thread artifact = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
        artifact.addThread2Group("_perflog_");
        // Group concurrency 1 makes the flush tasks queued by the network and user-change
        // listeners run one at a time, in order.
        artifact.setGroupConcurrents(1);

        // Connectivity broadcasts drive the network-change flush. netInfo is then seeded so the
        // first flush has a value.
        context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        netInfo = NetworkUtils.getNetInfo(context);
        ((Statistics) Doraemon.getArtifact("STATISTICS")).registerStatisticsListener(statisticsListener);
        StatisticsTrigger.getInstance().addListener(lifecycleListener);
    }


    @Override
    public void info(int level, String tag, String activity, Map<String, String> map, double result) {
        // A missing tag, activity or map drops the record silently. The level routing here (65502
        // → PerfLogger2, 65503 → PerfLogger) is shared by every info overload.
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(activity) || map == null) {
            return;
        }
        if (65502 == level) {
            PerfLogger2.getInstance().logWithExtras(tag, activity, map, result);
        } else if (65503 == level) {
            PerfLogger.getInstance().reportMap(tag, activity, map, result);
        }
    }

    @Override
    public void info(int level, String tag, String action, boolean success, String reason, Map<String, String> props, double score) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(action) || props == null) {
            return;
        }
        if (65502 == level) {
            PerfLogger2.getInstance().logWithFlagAndExtras(tag, action, success, reason, props, score);
        } else if (65503 == level) {
            PerfLogger.getInstance().reportWithMap(tag, action, success, reason, props, score);
        }
    }

    @Override
    public void info(int level, String tag, String action, boolean success, String reason, String result, double score) {
        // The result string may be empty but not null. The reason is not checked at all.
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(action) || result == null) {
            return;
        }
        if (65502 == level) {
            PerfLogger2.getInstance().logWithFlag(tag, action, success, reason, result, score);
        } else if (65503 == level) {
            PerfLogger.getInstance().reportDetail(tag, action, success, reason, result, score);
        }
    }

    @Override
    public void info(int level, String tag, String activity, String key, double value) {
        // All three strings must be non-empty. An empty key drops the record.
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(activity) || TextUtils.isEmpty(key)) {
            return;
        }
        if (65502 == level) {
            PerfLogger2.getInstance().recordNestedStat(tag, activity, key, value);
        } else if (65503 == level) {
            PerfLogger.getInstance().recordWithKey(tag, activity, key, value);
        }

    }

    @Override
    public void info(int level, String tag, String action, double value) {
        // Only tag and action are required, since the value is a primitive.
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(action)) {
            return;
        }
        if (65502 == level) {
            PerfLogger2.getInstance().recordStat(tag, action, value);
        } else if (65503 == level) {
            PerfLogger.getInstance().recordCounter(tag, action, value);
        }
    }

    @Override
    public void fill2OutputStream(OutputStream stream, String uid, Date startTime, Date endTime) {
        // Both loggers and the writer's buffers are flushed first, so the copy includes data up to
        // this call. The uid parameter, not the static field, picks the writer, so any user's log
        // can be dumped. Only log type 0 (trace_info.log) is copied.
        PerfLogger.getInstance().flush(inForeground, netInfo);
        PerfLogger2.getInstance().flushAll(inForeground, netInfo);
        TraceFileWriter.getInstance("_perflog_" + uid).flushBuffers();
        TraceFileWriter.getInstance("_perflog_" + uid).copyLogsToStream(startTime, endTime, 0, stream);
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            DoraemonLog.d("PerfLogImpl", "uid " + uid + "receiver perf push ,and call fill2OutputStream !!");
        }
    }
}
