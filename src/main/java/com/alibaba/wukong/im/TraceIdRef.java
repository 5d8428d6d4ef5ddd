/*
 * Counts references to one trace id in two views: refCount is the total of incRef/decRef across
 * threads, and threadRefCounts splits the same count by calling thread. transferCount is a
 * separate tally kept by incTransfer/decTransfer. Every counter method calls each listener in the
 * static list on the calling thread while this object's lock is held, including when a decrement
 * is refused.
 */
package com.alibaba.wukong.im;

import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TraceIdRef {

    private String traceId;

    private int transferCount = 0;
    private int refCount = 0;

    /**
     * Shared by every ref. The copy-on-write list lets notification loops iterate while
     * addListener appends.
     */
    private static List<TraceIdListener> sListeners = new CopyOnWriteArrayList<TraceIdListener>();

    private String tag;

    /**
     * Keyed by Thread.getId(). An entry is removed when that thread's count drops to zero, so the
     * map only holds threads that still have a reference.
     */
    private Map<Long, Integer> threadRefCounts = new HashMap<Long, Integer>();

    protected TraceIdRef(String traceId) {
        this.traceId = traceId;
    }

    /**
     * Synchronized on the class lock, not on any ref's lock.
     */
    public synchronized static void addListener(TraceIdListener listener) {
        sListeners.add(listener);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Returns the calling thread's remaining count. Example: thread A calls incRef twice (returns
     * 1, then 2), then thread B calls decRef. refCount goes from 2 to 1, but B has no entry, so an
     * error is logged, 0 is returned, and A's entry stays 2.
     */
    public synchronized int decRef() {
        if (refCount > 0) {
            refCount--;
        } else {
            Log.e("TraceIdReference","ref is 0,can't dec");
        }
        int count = 0;
        long tid = Thread.currentThread().getId();
        Integer num = threadRefCounts.get(tid);
        if (num != null) {
            count = num-1;
            if (count > 0) {
                threadRefCounts.put(tid, count);
            } else {
                threadRefCounts.remove(tid);
            }
        } else {
            Log.e("TraceIdReference","thread ref is 0,can't dec");
        }

        for (TraceIdListener listener : sListeners) {
            listener.onRefChanged(this);
        }
        return count;
    }

    public synchronized void incTransfer() {
        transferCount++;
        for (TraceIdListener listener : sListeners) {
            listener.onRefChanged(this);
        }
    }

    /**
     * At zero the count stays at zero and an error is logged, but listeners are still notified.
     */
    public synchronized void decTransfer() {
        if (transferCount > 0) {
            transferCount--;
        } else {
            Log.e("TraceIdReference","TransferRefCount is 0,can't dec");
        }
        for (TraceIdListener listener : sListeners) {
            listener.onRefChanged(this);
        }
    }

    public synchronized int getTransferCount() {
        return transferCount;
    }

    public synchronized int getRefCount() {
        return refCount;
    }

    public String getTraceId() {
        return traceId;
    }

    /**
     * Returns the calling thread's count after the increment, which is 1 on its first reference.
     */
    public synchronized int incRef() {
        refCount++;
        int count = 1;
        long tid = Thread.currentThread().getId();
        Integer num = threadRefCounts.get(tid);
        if (num == null) {
            threadRefCounts.put(tid, 1);
        } else {
            count = num+1;
            threadRefCounts.put(tid, count);
        }
        for (TraceIdListener listener : sListeners) {
            listener.onRefChanged(this);
        }
        return count;
    }

    public String getTag() {
        return tag;
    }

    public interface TraceIdListener {
        void onRefChanged(TraceIdRef traceIdRef);
    }
}
