package com.alibaba.wukong.im;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.trace.Trace;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class TraceLogger implements Trace {
    public static final ArrayList<String> recentTraceIds = new ArrayList(30);
    public static final HashMap<String, TraceState> traceStates = new HashMap(30);
    protected static TraceMonitor monitor = new TraceMonitor();
    private static TraceWatcher watcher = new TraceWatcher();
    private String group = null;
    private String traceId;
    private TraceState currentState;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    private TraceIdRef span;
    private TraceFileWriter writer = null;

    public static void init() {
        TraceIdRef.addListener(new TraceIdRef.TraceIdListener() {
            public void onRefChanged(TraceIdRef ref) {
                if (ref.getTransferCount() == 0 && ref.getRefCount() == 0) {
                    String traceId = ref.getTraceId();
                    synchronized (TraceLogger.traceStates) {
                        TraceLogger.traceStates.remove(traceId);
                        TraceLogger.recentTraceIds.remove(traceId);
                    }
                    TraceIdManager.traceCache.remove(traceId);
                }
            }
        });
    }

    private TraceState obtainState(String group, String tid, boolean createOnNull) {
        synchronized (traceStates) {
        TraceState state = null;
        try {
            state = (TraceState) traceStates.get(tid);
        } catch (ArrayIndexOutOfBoundsException e) {
        }
        if (state == null && createOnNull) {
            state = new TraceState();
            state.traceId = tid;
            state.group = group;
            traceStates.put(tid, state);
            recentTraceIds.add(tid);
            if (recentTraceIds.size() > 30) {
                String remove = (String) recentTraceIds.remove(0);
                traceStates.remove(remove);
            }
        }
        return state;
        }
    }

    private String formatLine(String logType, String... args) {
        String projId = "";
        String srcNodeId = "";
        String desNodeId = "";
        if (args != null) {
            switch (args.length) {
                case 1:
                    desNodeId = args[0];
                    break;
                case 2:
                    desNodeId = args[0];
                    srcNodeId = args[1];
                    break;
                default:
                    desNodeId = args[0];
                    srcNodeId = args[1];
                    projId = args[2];
                    break;
            }
        }
        String line;
        DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
        try {
            sb.append(this.dateFormat.format(new Date()));
        } catch (NoSuchFieldError e) {
            sb.append("");
        }
        try {
            sb.append('\u0001').append(this.traceId);
            sb.append('\u0001').append(srcNodeId);
            sb.append('\u0001').append(logType).append('\u0001').append("");
            sb.append('\u0001').append(desNodeId);
            sb.append('\u0001').append(projId);
            sb.append("\n");
            line = sb.toString();
        } catch (ArrayIndexOutOfBoundsException e2) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(this.dateFormat.format(new Date()));
            sb2.append('\u0001').append(this.traceId);
            sb2.append('\u0001').append(srcNodeId);
            sb2.append('\u0001').append(logType).append('\u0001').append("");
            sb2.append('\u0001').append(desNodeId);
            sb2.append('\u0001').append(projId);
            sb2.append("\n");
            line = sb2.toString();
        }
        return line;
    }

    private synchronized String appendTrace(String line, boolean ended) {
        if (this.currentState == null) {
            this.currentState = obtainState(this.group, this.traceId, true);
        }
        if (this.currentState != null) {
            this.currentState.buffer.append(line);
            line = this.currentState.buffer.toString();
            TraceState traceState = this.currentState;
            boolean z = this.currentState.ended || ended;
            traceState.ended = z;
            if (ended) {
                this.currentState.buffer.setLength(0);
            }
        }
        return line;
    }

    public void bridge(String destNodeId, String projId) {
        if (Doraemon.getDebugMode() && TextUtils.isEmpty(this.traceId)) {
            throw new RuntimeException("You should call startTraceLog firstly !!");
        }
        String line = formatLine("[B]", destNodeId, projId);
        this.writer.appendToBuffer(line, 0);
        appendTrace(line, false);
    }

    public void bridgeFrom(String projId) {
        if (Doraemon.getDebugMode() && TextUtils.isEmpty(this.traceId)) {
            throw new RuntimeException("You should call startTraceLog firstly !!");
        }
        String line = formatLine("[B]", projId, this.traceId);
        this.writer.appendToBuffer(line, 0);
        appendTrace(line, false);
    }

    public void bridgeTo(String projId) {
        if (Doraemon.getDebugMode() && TextUtils.isEmpty(this.traceId)) {
            throw new RuntimeException("You should call startTraceLog firstly !!");
        }
        String line = formatLine("[B]", this.traceId, projId);
        this.writer.appendToBuffer(line, 0);
        appendTrace(line, false);
    }

    public void endTrace() {
        if (this.span != null) {
            watcher.endTrace(this);
        }
        if (this.span != null) {
            if (this.span.decRef() == 0) {
                TraceIdManager.setCurrentTraceId(null);
            }
            this.span = null;
        }
    }

    public void error(String... values) {
        if (Doraemon.getDebugMode() && TextUtils.isEmpty(this.traceId)) {
            throw new RuntimeException("You should call startTraceLog firstly !!");
        }
        String line = formatLine("[E]", values);
        this.writer.appendToBuffer(line, 0);
        line = appendTrace(line, true);
        this.writer.appendToBuffer(line, 1);
    }

    public void fill2OutputStream(OutputStream os, String tag, int type, Date fromDate, Date toDate) {
        if (type > 1) {
            throw new RuntimeException("the trace level is not supported");
        }
        this.writer = TraceFileWriter.getInstance(tag);
        this.writer.copyLogsToStream(fromDate, toDate, type, os);
    }

    public void info(String... values) {
        if (Doraemon.getDebugMode() && TextUtils.isEmpty(this.traceId)) {
            throw new RuntimeException("You should call startTraceLog firstly !!");
        }
        String line = formatLine("[I]", values);
        this.writer.appendToBuffer(line, 0);
        appendTrace(line, false);
    }

    public Message obtainMessage(Runnable r) {
        return TraceMonitor.obtainMessage(r);
    }

    public void startTrace(String tag, String group, String... values) {
        try {
            this.writer = TraceFileWriter.getInstance(group);
            this.group = group;
            if (this.span == null) {
                this.span = TraceIdManager.obtainRef(null, "s");
                this.traceId = this.span.getTraceId();
                this.span.incRef();
                TraceIdManager.setCurrentTraceId(this.traceId);
                if (!TextUtils.isEmpty(tag)) {
                    String[] values1 = new String[(values.length + 1)];
                    values1[0] = tag;
                    System.arraycopy(values, 0, values1, 1, values.length);
                    info(values1);
                }
                watcher.track(tag, this.span, this);
                List<TraceIdRef> leaks = watcher.takeLeakedSpans();
                for (TraceIdRef leak : leaks) {
                    leak.decRef();
                    String line = formatLine("[T]", "traceErr: " + leak.getTag() + " should call endTrace !");
                    this.writer.appendToBuffer(line, 0);
                    appendTrace(line, false);
                }
            }
        } catch (NoSuchMethodError e) {
            DoraemonLog.e("Trace", "" + e.getMessage());
        }
    }

    public Callable<?> wrapCallable(Callable<?> c) {
        return TraceMonitor.wrapCallable(c);
    }

    public Runnable wrapRunnable(Runnable r) {
        return TraceMonitor.wrapRunnable(r);
    }

    public static class TraceState {
        public StringBuffer buffer = new StringBuffer();
        public String group = null;
        public String traceId;
        boolean ended = false;
    }
}
