package com.alibaba.wukong.im;

import com.alibaba.doraemon.Doraemon;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TraceWatcher {
    private static final ReferenceQueue<Object> refQueue = new ReferenceQueue();
    private final Map<TraceLogger, TraceRef> activeRefs = new ConcurrentHashMap(10);

    public void endTrace(TraceLogger r) {
        TraceRef ref = (TraceRef) this.activeRefs.get(r);
        if (ref != null) {
            ref.end();
            this.activeRefs.remove(r);
        }
    }

    public void track(String tag, TraceIdRef val, TraceLogger l) {
        TraceRef ref = new TraceRef(l, refQueue, tag, val);
        ref.start();
        this.activeRefs.put(l, ref);
    }

    // Collects spans of collected loggers that never called endTrace.
    public List<TraceIdRef> takeLeakedSpans() {
        TraceRef ref = (TraceRef) refQueue.poll();
        List<TraceIdRef> spans = new ArrayList();
        while (ref != null) {
            // State 2 means endTrace was called; anything else is a logger collected while still
            // tracing.
            if (ref.getState() != 2) {
                if (Doraemon.getDebugMode()) {
                    // Debug builds fail fast on a leaked span; release builds hand it back so the
                    // caller can release its ref.
                    throw new RuntimeException("Some Places " + ref.getTag() + " should call endTrace !");
                } else if (ref.span != null) {
                    spans.add(ref.span);
                    // The tag lets the caller log which trace was left open.
                    ref.span.setTag(ref.getTag());
                }
            }
            ref = (TraceRef) refQueue.poll();
        }
        return spans;
    }

    /**
     * Weakly holds the logger so that, once it is collected, this ref appears on refQueue for leak
     * detection.
     */
    public class TraceRef extends WeakReference<TraceLogger> {
        public String tag = "";
        public TraceIdRef span;
        /**
         * 0 new, 1 tracking, 2 ended.
         */
        private int state = 0;

        public TraceRef(TraceLogger r, ReferenceQueue<? super TraceLogger> q, String name, TraceIdRef span) {
            super(r, q);
            this.tag = name;
            this.span = span;
        }

        public void end() {
            this.state = 2;
        }

        public int getState() {
            return this.state;
        }

        public String getTag() {
            return this.tag;
        }

        public void start() {
            this.state = 1;
        }
    }
}
