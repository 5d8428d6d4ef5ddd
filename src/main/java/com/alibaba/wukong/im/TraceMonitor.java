/*
 * Carries the current trace id across thread-pool tasks, Handler messages and wrapped Runnables or
 * Callables. Each hand-off records the id and adds a transfer on its ref. The matching pickup
 * drops that transfer and makes the id current on the running thread, and the end of the work
 * clears it. threadTraceIds is the shared map, keyed by task object or Message, and the callbacks
 * remove their key as the work proceeds. The counts matter because TraceLogger.init drops a
 * trace's state once both transfer and ref counts reach zero.
 */
package com.alibaba.wukong.im;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.threadpool.ThreadMonitorTask;
import com.alibaba.doraemon.utils.MessageUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class TraceMonitor extends ThreadMonitorTask implements MessageUtils.MessageLifeCycleListener {
    private Map<Object, String> threadTraceIds = Collections.synchronizedMap(new HashMap());

    /**
     * Starts itself as a thread-monitor task, registers for message lifecycle callbacks and
     * installs the broadcast hook, covering the task, message and broadcast paths.
     */
    public TraceMonitor() {
        com.alibaba.doraemon.threadpool.Thread thread = (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
        thread.start(this, null);
        MessageUtils.regMessageExeListener(this);
        BroadcastHook.install(Doraemon.getContext());
    }

    public static Message obtainMessage(Runnable r) {
        Message msg = MessageUtils.obtainMessage(r);
        return msg;
    }

    public static Callable<?> wrapCallable(Callable<?> c) {
        return new CallableTracer(c);
    }

    public static Runnable wrapRunnable(Runnable r) {
        return new RunnableTracer(r);
    }

    public void onAfterThreadExecute(Object task, String name) {
        // Finds the ref through the id that onBeforeThreadExecute made current.
        String id = TraceIdManager.getCurrentTraceId();
        TraceIdRef ref = (TraceIdRef) TraceIdManager.traceCache.get(id);
        if (ref != null) {
            ref.decRef();
        }
        this.threadTraceIds.remove(task);
        TraceIdManager.setCurrentTraceId(null);
    }

    /**
     * A task takes a ref as well as the pickup. incRef keeps the trace alive while the task runs
     * and is balanced by decRef in onAfterThreadExecute, while decTransfer balances the
     * incTransfer from onThreadStart.
     */
    public void onBeforeThreadExecute(Object task, String name) {
        String id = (String) this.threadTraceIds.get(task);
        TraceIdRef ref;
        if (!TextUtils.isEmpty(id)) {
            ref = TraceIdManager.obtainRef(id, "b");
            TraceIdManager.setCurrentTraceId(id);
            ref.incRef();
            ref.decTransfer();
        }
        this.threadTraceIds.remove(task);
    }

    public void onMessageAfterExe(Message msg) {
        this.threadTraceIds.remove(msg);
        TraceIdManager.setCurrentTraceId(null);
    }

    /**
     * Messages only move the id: no ref is taken, so onMessageAfterExe just clears the current id.
     */
    public void onMessageBeforeExe(Message msg) {
        String id = (String) this.threadTraceIds.get(msg);
        TraceIdRef ref;
        if (!TextUtils.isEmpty(id)) {
            ref = TraceIdManager.obtainRef(id, "e");
            TraceIdManager.setCurrentTraceId(id);
            ref.decTransfer();
        }
        this.threadTraceIds.remove(msg);
    }

    public void onMessageRecycled(Message msg) {
        this.threadTraceIds.remove(msg);
    }

    /**
     * Runs on the sending thread, so the id captured is the sender's; onMessageBeforeExe later
     * picks it up.
     */
    public void onMessageSend(Message msg) {
        String id = TraceIdManager.getCurrentTraceId();
        if (!TextUtils.isEmpty(id)) {
            this.threadTraceIds.put(msg, id);
            TraceIdManager.obtainRef(id, "m").incTransfer();
        }
    }

    public void onThreadCanceled(Object task, String name) {
        this.threadTraceIds.remove(task);
    }

    public void onThreadStart(Object task, String name) {
        String id = TraceIdManager.getCurrentTraceId();
        if (!TextUtils.isEmpty(id)) {
            this.threadTraceIds.put(task, id);
            TraceIdManager.obtainRef(id, "t").incTransfer();
        }
    }

    public static class CallableTracer implements Callable<Object> {
        private Callable<?> target;
        private String traceId;

        /**
         * Captures the creating thread's id at wrap time, so the work later runs under the trace
         * that scheduled it, even on another thread.
         */
        public CallableTracer(Callable<?> c) {
            this.target = c;
            String tid = TraceIdManager.getCurrentTraceId();
            if (!TextUtils.isEmpty(tid)) {
                this.traceId = tid;
                TraceIdManager.obtainRef(this.traceId, "r").incTransfer();
            }
        }

        public Object call() throws Exception {
            if (this.target == null) {
                return null;
            }
            // When no id was captured, the id made current is the one reported by the ref
            // obtainRef returns for null, and no transfer is dropped because none was added.
            TraceIdRef tir = TraceIdManager.obtainRef(this.traceId, "r");
            if (!TextUtils.isEmpty(this.traceId)) {
                tir.decTransfer();
            }
            TraceIdManager.setCurrentTraceId(tir.getTraceId());
            Object ret = this.target.call();
            TraceIdManager.setCurrentTraceId(null);
            return ret;
        }
    }

    public static class RunnableTracer implements Runnable {
        private Runnable target;
        private String traceId;

        public RunnableTracer(Runnable r) {
            this.target = r;
            String tid = TraceIdManager.getCurrentTraceId();
            if (!TextUtils.isEmpty(tid)) {
                this.traceId = tid;
                TraceIdManager.obtainRef(this.traceId, "r").incTransfer();
            }
        }

        public void run() {
            if (this.target != null) {
                TraceIdRef tir = TraceIdManager.obtainRef(this.traceId, "r");
                if (!TextUtils.isEmpty(this.traceId)) {
                    tir.decTransfer();
                }
                TraceIdManager.setCurrentTraceId(tir.getTraceId());
                this.target.run();
                TraceIdManager.setCurrentTraceId(null);
            }
        }
    }
}
