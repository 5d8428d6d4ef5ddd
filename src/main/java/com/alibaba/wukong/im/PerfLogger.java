package com.alibaba.wukong.im;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.crash.CrashHandler;
import com.alibaba.doraemon.crash.CrashMonitor;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PerfLogger implements Handler.Callback {
    private static PerfLogger instance;
    private final HashMap<String, PerfCounter> counters = new HashMap();
    private final HashMap<String, HashMap<String, PerfCounter>> nestedCounters = new HashMap();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    private Handler mMainHandler = new Handler(Looper.getMainLooper(), this);

    private PerfLogger() {
        CrashMonitor crashMonitor = (CrashMonitor) Doraemon.getArtifact("CRASHMONITOR");
        if (crashMonitor != null) {
            crashMonitor.registerCrashHandler(new CrashHandler() {
                public void onCaughtCrash(Thread t, Throwable tx) {
                    com.alibaba.doraemon.threadpool.Thread thread = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
                    thread.addThread2Group("PERFLOG");
                    thread.setGroupConcurrents(1);
                    thread.start(new Runnable() {
                        public void run() {
                            PerfLogger.this.flush(PerfLogImpl.inForeground, PerfLogImpl.netInfo);
                            TraceFileWriter.getInstance("_perflog_" + PerfLogImpl.uid).flushBuffers();
                        }
                    });
                }
            });
        }
    }

    public static synchronized PerfLogger getInstance() {
        PerfLogger perfLogger;
        synchronized (PerfLogger.class) {
            if (instance == null) {
                instance = new PerfLogger();
            }
            perfLogger = instance;
        }
        return perfLogger;
    }

    private String formatPerfLine(String cate, String entity, boolean backgroup, String app, String k, Map<String, String> kvs, double v, int len) {
        String key = "";
        String extra = "";
        if (k != null) {
            key = k;
        }
        if (kvs != null) {
            extra = CommonUtils.map2JSONString(kvs);
        }
        DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
        sb.append("").append(65503).append('\u0001').append(this.dateFormat.format(new Date()));
        sb.append('\u0001').append(cate).append('\u0001').append(entity);
        sb.append('\u0001').append(backgroup).append('\u0001').append(app).append('\u0001').append(key);
        sb.append('\u0001').append(extra).append('\u0001').append(v).append('\u0001').append(len);
        sb.append("\n");
        return sb.toString();
    }

    public void recordCounter(String cate, String entity, double v) {
        if (!TextUtils.isEmpty(cate) && !TextUtils.isEmpty(entity)) {
            PerfCounter r;
            String k = cate + ":" + entity;
            synchronized (this.counters) {
                r = (PerfCounter) this.counters.get(k);
                if (r == null) {
                    r = new PerfCounter();
                }
                r.total += v;
                PerfCounter perfCounter = r;
                perfCounter.count++;
                this.counters.put(k, r);
                if (this.counters.size() >= 100) {
                    for (Map.Entry<String, PerfCounter> entry : this.counters.entrySet()) {
                        String[] strs = ((String) entry.getKey()).split(":");
                        r = (PerfCounter) entry.getValue();
                        String line = formatPerfLine(strs[0], strs[1], PerfLogImpl.inForeground, PerfLogImpl.netInfo, null, null, r.total / ((double) r.count), r.count);
                        TraceFileWriter.getInstance("_perflog_" + PerfLogImpl.uid).appendToBuffer(line, 0);
                    }
                    this.counters.clear();
                } else if (!this.mMainHandler.hasMessages(6531)) {
                    this.mMainHandler.sendEmptyMessageDelayed(6531, 60000);
                }
            }
        }
    }

    public void recordWithKey(String cate, String entity, String key, double v) {
        if (!TextUtils.isEmpty(cate) && !TextUtils.isEmpty(entity) && !TextUtils.isEmpty(key)) {
            PerfCounter r;
            String k = cate + ":" + entity;
            synchronized (this.nestedCounters) {
                HashMap<String, PerfCounter> counter = (HashMap) this.nestedCounters.get(k);
                if (counter == null) {
                    counter = new HashMap();
                    this.nestedCounters.put(k, counter);
                }
                r = (PerfCounter) counter.get(key);
                if (r == null) {
                    r = new PerfCounter();
                }
                r.total += v;
                PerfCounter perfCounter = r;
                perfCounter.count++;
                counter.put(key, r);
                if (counter.size() >= 10) {
                    for (Map.Entry<String, PerfCounter> entry : counter.entrySet()) {
                        String subKey = (String) entry.getKey();
                        r = (PerfCounter) entry.getValue();
                        String line = formatPerfLine(cate, entity, PerfLogImpl.inForeground, PerfLogImpl.netInfo, subKey, null, r.total / ((double) r.count), r.count);
                        TraceFileWriter.getInstance("_perflog_" + PerfLogImpl.uid).appendToBuffer(line, 0);
                    }
                    counter.clear();
                } else if (!this.mMainHandler.hasMessages(6531)) {
                    this.mMainHandler.sendEmptyMessageDelayed(6531, 60000);
                }
            }
        }
    }

    public void reportMap(String cate, String entity, Map<String, String> ext, double v) {
        String line = formatPerfLine(cate, entity, PerfLogImpl.inForeground, PerfLogImpl.netInfo, null, ext, v, 1);
        TraceFileWriter.getInstance("_perflog_" + PerfLogImpl.uid).appendToBuffer(line, 0);
    }

    public void reportDetail(String cate, String entity, boolean backgroup, String netInfo, String appInfo, double v) {
        String line = formatPerfLine(cate, entity, backgroup, netInfo, appInfo, null, v, 1);
        TraceFileWriter.getInstance("_perflog_" + PerfLogImpl.uid).appendToBuffer(line, 0);
    }

    public void reportWithMap(String cate, String entity, boolean backgroup, String netInfo, Map<String, String> ext, double v) {
        String line = formatPerfLine(cate, entity, backgroup, netInfo, null, ext, v, 1);
        TraceFileWriter.getInstance("_perflog_" + PerfLogImpl.uid).appendToBuffer(line, 0);
    }

    public void flush(boolean backgroup, String netInfo) {
        synchronized (this.counters) {
            if (this.counters.size() > 0) {
                for (Map.Entry<String, PerfCounter> entry : this.counters.entrySet()) {
                    String[] strs = ((String) entry.getKey()).split(":");
                    PerfCounter r = (PerfCounter) entry.getValue();
                    String line = formatPerfLine(strs[0], strs[1], backgroup, netInfo, null, null, r.total / ((double) r.count), r.count);
                    TraceFileWriter.getInstance("_perflog_" + PerfLogImpl.uid).appendToBuffer(line, 0);
                }
                this.counters.clear();
            }
        }
        synchronized (this.nestedCounters) {
            if (this.nestedCounters.size() > 0) {
                for (Map.Entry<String, HashMap<String, PerfCounter>> entry2 : this.nestedCounters.entrySet()) {
                    HashMap<String, PerfCounter> counter = (HashMap) entry2.getValue();
                    if (counter.size() > 0) {
                        String[] strs = ((String) entry2.getKey()).split(":");
                        for (Map.Entry<String, PerfCounter> entry : counter.entrySet()) {
                            String subKey = (String) entry.getKey();
                            PerfCounter r = (PerfCounter) entry.getValue();
                            String line = formatPerfLine(strs[0], strs[1], backgroup, netInfo, subKey, null, r.total / ((double) r.count), r.count);
                            TraceFileWriter.getInstance("_perflog_" + PerfLogImpl.uid).appendToBuffer(line, 0);
                        }
                        counter.clear();
                    }
                }
                this.nestedCounters.clear();
            }
        }
    }

    public boolean handleMessage(Message msg) {
        if (msg.what == 6531) {
            com.alibaba.doraemon.threadpool.Thread thread = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
            thread.addThread2Group("_perflog_");
            thread.start(new Runnable() {
                public void run() {
                    PerfLogger.this.flush(PerfLogImpl.inForeground, PerfLogImpl.netInfo);
                }
            });
        }
        return true;
    }
}
