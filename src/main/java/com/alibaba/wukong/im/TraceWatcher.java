/*
 * Detects trace loggers that were garbage-collected without calling endTrace. track ties each
 * logger's span to a weak reference registered on a queue and marks it started, and endTrace marks
 * it ended and forgets it. takeLeakedSpans, called from TraceLogger.startTrace, drains the queue
 * and returns spans whose loggers died while still started, so their refs can be released.
 */
package com.alibaba.wukong.im;

import com.alibaba.doraemon.Doraemon;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class TraceWatcher {
    private static final ReferenceQueue<Object> refQueue = new ReferenceQueue();
    /**
     * Keyed weakly by logger so this map does not keep a logger alive; pendingRefs holds the
     * TraceRef objects strongly so they stay reachable until the queue delivers them.
     */
    private final Map<TraceLogger, TraceRef> activeRefs = Collections.synchronizedMap(new WeakHashMap<TraceLogger, TraceRef>(10));
    private final Set<TraceRef> pendingRefs = Collections.newSetFromMap(new ConcurrentHashMap<TraceRef, Boolean>(10));

    public void endTrace(TraceLogger r) {
        TraceRef ref = (TraceRef) this.activeRefs.get(r);
        if (ref != null) {
            ref.end();
            this.activeRefs.remove(r);
            this.pendingRefs.remove(ref);
        }
    }

    public void track(String tag, TraceIdRef val, TraceLogger l) {
        TraceRef ref = new TraceRef(l, refQueue, tag, val);
        ref.start();
        this.pendingRefs.add(ref);
        this.activeRefs.put(l, ref);
    }

    // Collects spans of collected loggers that never called endTrace.
    public List<TraceIdRef> takeLeakedSpans() {
        TraceRef ref = (TraceRef) refQueue.poll();
        List<TraceIdRef> spans = new ArrayList();
        while (ref != null) {
            this.pendingRefs.remove(ref);
            // State 2 means endTrace ran. Any other state is a leak: it throws in debug mode and
            // otherwise returns the span tagged with the logger's tag.
            if (ref.getState() != 2) {
                if (Doraemon.getDebugMode()) {
                    throw new RuntimeException("Some Places " + ref.getTag() + " should call endTrace !");
                } else if (ref.span != null) {
                    spans.add(ref.span);
                    ref.span.setTag(ref.getTag());
                }
            }
            ref = (TraceRef) refQueue.poll();
        }
        return spans;
    }

    public class TraceRef extends WeakReference<TraceLogger> {
        public String tag = "";
        public TraceIdRef span;
        /**
         * 0 when created, 1 after start, 2 after end.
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
