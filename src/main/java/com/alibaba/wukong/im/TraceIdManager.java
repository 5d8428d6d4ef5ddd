/*
 * Maps trace id strings to shared TraceIdRef objects in a static cache, and keeps each thread's
 * current trace id in a ThreadLocal. obtainRef is synchronized on the class. It either looks up an
 * explicit id, reuses the calling thread's current id, or generates a new id and makes it current
 * for that thread.
 */
package com.alibaba.wukong.im;

import android.text.TextUtils;

import com.alibaba.doraemon.DoraemonLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class TraceIdManager {
    public static final ThreadLocal<String> CURRENT_TRACE_ID = new ThreadLocal<String>();

    protected static Map<String, TraceIdRef> traceCache = new HashMap<String, TraceIdRef>();

    private static AtomicInteger sequence = new AtomicInteger();

    private static String generateTraceId(String prefix) {
        Long nanoTime = System.currentTimeMillis();
        // The counter is reset once it reaches 36^3 = 46656, so seq cycles through 1..46656, which
        // is one to four base-36 digits.
        sequence.compareAndSet((int) Math.pow(36, 3), 0);
        int seq = sequence.incrementAndGet();
        // The id is the prefix, then the millisecond time in base 36, then seq in base 36, with no
        // separator. Ids made in the same millisecond differ only by seq.
        return prefix + Long.toString(nanoTime, 36)
                + Long.toString(seq, 36);
    }

    public static void setCurrentTraceId(String traceId) {
        CURRENT_TRACE_ID.set(traceId);
    }

    public static String getCurrentTraceId() {
        return CURRENT_TRACE_ID.get();
    }

    public synchronized static TraceIdRef obtainRef(String traceId, String prefix) {
        // With no explicit id, the thread's current id is reused. A new id is generated and
        // installed only when the thread has none.
        if (TextUtils.isEmpty(traceId)) {
            // 可能已经有traceid，尝试获取一下
            String prevTraceId = getCurrentTraceId();
            TraceIdRef ref = null;
            if (TextUtils.isEmpty(prevTraceId)) {
                traceId = generateTraceId(prefix);

                setCurrentTraceId(traceId);
                ref = new TraceIdRef(traceId);
                traceCache.put(traceId, ref);
            } else {
                ref = traceCache.get(prevTraceId);
                if (ref == null) {
                    // The thread-local id has no cache entry, so a new ref with all counts at zero
                    // is created and cached under it.
                    DoraemonLog.e("TraceId","an thread has traceid,but cache loss it");
                    ref = new TraceIdRef(prevTraceId);
                    traceCache.put(prevTraceId, ref);
                }
            }

            return ref;
        } else {
            // An explicit id is looked up or created, but it does not change the calling thread's
            // current trace id.
            TraceIdRef ref = traceCache.get(traceId);
            if (ref == null) {
                ref = new TraceIdRef(traceId);
                traceCache.put(traceId, ref);
            }
            return ref;
        }
    }
}
