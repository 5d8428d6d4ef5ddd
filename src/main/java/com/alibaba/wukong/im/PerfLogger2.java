package com.alibaba.wukong.im;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.crash.CrashHandler;
import com.alibaba.doraemon.crash.CrashMonitor;
import com.alibaba.doraemon.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PerfLogger2 implements Handler.Callback {
    private final HashMap<String, PerfCounter> pendingStats = new HashMap<>();
    private final HashMap<String, HashMap<String, PerfCounter>> pendingNestedStats = new HashMap<>();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    private Handler mMainHandler = new Handler(Looper.getMainLooper(), this);

    private static PerfLogger2 instance;

    private PerfLogger2() {
        CrashMonitor crashMonitor = (CrashMonitor) Doraemon.getArtifact("CRASHMONITOR");
        if (crashMonitor != null) {
            crashMonitor.registerCrashHandler(new CrashHandler() {
                @Override
                public void onCaughtCrash(Thread exceptionThread, Throwable throwable) {
                    com.alibaba.doraemon.threadpool.Thread thread = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
                    thread.addThread2Group("PERFLOG");
                    thread.setGroupConcurrents(1);
                    thread.start(new Runnable() {
                        @Override
                        public void run() {
                            flushAll(PerfLogImpl.inForeground, PerfLogImpl.netInfo);
                            TraceFileWriter.getInstance("_perflog_" + PerfLogImpl.uid).flushBuffers();
                        }
                    });
                }
            });
        }
    }

    private String formatLine(String module, String key, boolean inForeground, String netInfo, String tag, Map<String, String> extras, double value, int count) {
        StringBuilder sb = new StringBuilder();
        sb.append("65502\u0001");
        synchronized (this.dateFormat) {
            sb.append(this.dateFormat.format(new Date()));
        }
        sb.append('\u0001');
        sb.append(module);//模块
        sb.append('\u0001');
        sb.append(key);//功能
        sb.append('\u0001');
        sb.append(inForeground);//是否前台
        sb.append('\u0001');
        sb.append(netInfo);//网络状况
        sb.append('\u0001');
        sb.append(tag != null ? tag : "");
        sb.append('\u0001');
        sb.append(extras != null ? CommonUtils.map2JSONString(extras) : "");
        sb.append('\u0001');
        sb.append(value);
        sb.append('\u0001');
        sb.append(count);
        sb.append("\n");
        return sb.toString();
    }

    public static synchronized PerfLogger2 getInstance() {
        if (instance == null) {
            instance = new PerfLogger2();
        }
        return instance;
    }

    public void recordStat(String module, String key, double value) {
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(key)) {
            return;
        }
        synchronized (pendingStats) {
            String mappingKey = module + ":" + key;
            PerfCounter pc = pendingStats.get(mappingKey);
            if (pc == null) {
                pc = new PerfCounter();
            }
            pc.total += value;
            pc.count++;
            pendingStats.put(mappingKey, pc);
            if (pendingStats.size() >= 100) {
                for (Map.Entry<String, PerfCounter> entry : pendingStats.entrySet()) {
                    String[] split = entry.getKey().split(":");
                    PerfCounter counter = entry.getValue();
                    String line = formatLine(split[0], split[1], PerfLogImpl.inForeground, PerfLogImpl.netInfo, null, null, counter.total, counter.count);
                    TraceFileWriter.getInstance("_perflog_" + PerfLogImpl.uid).appendToBuffer(line, 0);
                }
                pendingStats.clear();
            } else if (!mMainHandler.hasMessages(6531)) {
                mMainHandler.sendEmptyMessageDelayed(6531, 60000);
            }
        }
    }

    public void recordNestedStat(String module, String key, String tag, double value) {
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(key) || TextUtils.isEmpty(tag)) {
            return;
        }
        synchronized (pendingNestedStats) {
            String mappingKey = module + ":" + key;
            HashMap<String, PerfCounter> tagMaps = pendingNestedStats.get(mappingKey);
            if (tagMaps == null) {
                tagMaps = new HashMap<>();
                pendingNestedStats.put(mappingKey, tagMaps);
            }
            PerfCounter pc = tagMaps.get(tag);
            if (pc == null) {
                pc = new PerfCounter();
            }
            pc.total += value;
            pc.count++;
            tagMaps.put(tag, pc);
            if (tagMaps.size() >= 10) {
                for (Map.Entry<String, PerfCounter> entry : tagMaps.entrySet()) {
                    PerfCounter counter = entry.getValue();
                    String line = formatLine(module, key, PerfLogImpl.inForeground, PerfLogImpl.netInfo, entry.getKey(), null, counter.total, counter.count);
                    TraceFileWriter.getInstance("_perflog_" + PerfLogImpl.uid).appendToBuffer(line, 0);
                }
                tagMaps.clear();
            } else if (!mMainHandler.hasMessages(6531)) {
                mMainHandler.sendEmptyMessageDelayed(6531, 60000);
            }
        }
    }

    public void logWithExtras(String module, String key, Map<String, String> extras, double value) {
        String line = formatLine(module, key, PerfLogImpl.inForeground, PerfLogImpl.netInfo, null, extras, value, 1);
        TraceFileWriter.getInstance("_perflog_" + PerfLogImpl.uid).appendToBuffer(line, 0);
    }

    public void logWithFlag(String module, String key, boolean inForeground, String netInfo, String tag, double value) {
        String line = formatLine(module, key, inForeground, netInfo, tag, null, value, 1);
        TraceFileWriter.getInstance("_perflog_" + PerfLogImpl.uid).appendToBuffer(line, 0);
    }

    public void logWithFlagAndExtras(String module, String key, boolean inForeground, String netInfo, Map<String, String> extras, double value) {
        String line = formatLine(module, key, inForeground, netInfo, null, extras, value, 1);
        TraceFileWriter.getInstance("_perflog_" + PerfLogImpl.uid).appendToBuffer(line, 0);
    }

    public void flushAll(boolean inForeground, String netInfo) {
        // Output the left stat-items which is not over the standard quantity limit
        synchronized (pendingStats) {
            if (pendingStats.size() > 0) {
                for (Map.Entry<String, PerfCounter> entry : pendingStats.entrySet()) {
                    String[] split = entry.getKey().split(":");
                    PerfCounter counter = entry.getValue();
                    String line = formatLine(split[0], split[1], inForeground, netInfo, null, null, counter.total, counter.count);
                    TraceFileWriter.getInstance("_perflog_" + PerfLogImpl.uid).appendToBuffer(line, 0);
                }
                pendingStats.clear();
            }
        }
        // Output the left nested-stat-items which is not over the standard quantity limit
        synchronized (pendingNestedStats) {
            if (pendingNestedStats.size() > 0) {
                for (Map.Entry<String, HashMap<String, PerfCounter>> entry : pendingNestedStats.entrySet()) {
                    HashMap<String, PerfCounter> tagMap = entry.getValue();
                    if (tagMap.size() > 0) {
                        String[] split = entry.getKey().split(":");
                        for (Map.Entry<String, PerfCounter> en : tagMap.entrySet()) {
                            String tag = en.getKey();
                            PerfCounter counter = en.getValue();
                            String line = formatLine(split[0], split[1], inForeground, netInfo, tag, null, counter.total, counter.count);
                            TraceFileWriter.getInstance("_perflog_" + PerfLogImpl.uid).appendToBuffer(line, 0);
                        }
                        tagMap.clear();
                    }
                }
                pendingNestedStats.clear();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 6531) {
            com.alibaba.doraemon.threadpool.Thread thread = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
            thread.addThread2Group("_perflog_");
            thread.start(new Runnable() {
                @Override
                public void run() {
                    flushAll(PerfLogImpl.inForeground, PerfLogImpl.netInfo);
                }
            });
        }
        return true;
    }
}
