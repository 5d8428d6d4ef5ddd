/*
 * Serves follow lists by passing paged queries and bulk writes to a FollowDbStore. Each paged read
 * and each bulk merge runs under the write half of one ReentrantReadWriteLock, so these calls on
 * one instance never overlap. Single lookups by open id go straight to the store without taking
 * the lock. The constructor also builds an access-ordered LinkedHashMap capped at 512 entries.
 */
package com.alibaba.wukong.im;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class FollowCache {

    private static final int MAX_LRUCACHE_NUM = 512;

    private LinkedHashMap<Long, FollowEntry> lruFollows;

    private FollowDbStore followStore = new FollowDbStore();

    private ReadWriteLock lock = new ReentrantReadWriteLock();

    public FollowCache() {
        // Sizing keeps the map from rehashing before eviction: ceil(512 / 0.75) + 1 = 683 + 1 =
        // 684 buckets, so at load factor 0.75 the resize threshold is above 512.
        int capacity = (int) Math.ceil(MAX_LRUCACHE_NUM / 0.75f) + 1;
        // The third argument true makes iteration follow access order, so every get moves an entry
        // to the end and the eldest entry is the least recently used one.
        lruFollows = new LinkedHashMap<Long, FollowEntry>(capacity, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Long, FollowEntry> eldest) {
                // Returning true evicts the eldest entry right after a put, so the map holds at
                // most 512 entries.
                return size() > MAX_LRUCACHE_NUM;
            }
        };
    }

    private boolean isCacheEnabled() {
        return true;
    }

    /**
     * Returns null when count is below 1 (the log line records the status) and for any status
     * other than the three handled below. Otherwise it returns the store's page, which may also be
     * null when the store has no database path.
     */
    public List<FollowEntry> getFollows(int offset, int count, Follow.FollowStatus status) {
        if (count < 1) {
            TraceUtils.logError("[TAG] FollowCache getFollows", "[CACH] Param status=" + status.getStatus());
            return null;
        }

        try {
            lock.writeLock().lock();

            if (status == Follow.FollowStatus.FOLLOWER) {
                return followStore.getFollowers(offset, count);

            } else if (status == Follow.FollowStatus.FOLLOWING) {
                return followStore.getFollowing(offset, count);

            } else if (status == Follow.FollowStatus.BOTHWAY_FOLLOW) {
                return followStore.getBothwayFollows(offset, count);

            } else {
                return null;
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    public FollowEntry getFollowByOpenId(long openId) {
        return followStore.getFollowByOpenId(openId);
    }

    /**
     * Returns the non-null input entries once the store reports at least one written row. It
     * returns null for a null or empty list and when the store returns 0. A list holding only
     * nulls also gives null, because the store counts only non-null rows.
     */
    public ArrayList<FollowEntry> bulkMerge(List<FollowEntry> follows) {
        if (!isCacheEnabled()) {
            return null;
        }

        if (follows == null || follows.isEmpty()) {
            TraceUtils.logError("[TAG] FollowCache bkMerge", "[CACH] Param follows null");
            return null;
        }

        TraceWrapper trace = null;
        ArrayList<FollowEntry> cache = null;
        try {
            lock.writeLock().lock();

            trace = TraceUtils.startTrace("[TAG] FollowCache bkMerge");
            trace.info("[CACH] bulk merge, sz=" + follows.size());
            // A result of 0 covers both a missing database path and a failed transaction in the
            // store, so nothing is reported as merged in either case.
            if (followStore.bulkMerge(follows) == 0) {
                trace.error("[CACH] bulk merge err");
                return null;
            }
            cache = new ArrayList<FollowEntry>();
            for (FollowEntry follow : follows) {
                if (follow != null) {
                    cache.add(follow);
                }
            }
        } finally {
            // Unlocking and closing the trace happen in finally, so the early return above still
            // releases the lock.
            lock.writeLock().unlock();
            TraceUtils.closeTrace(trace);
        }

        return cache;
    }

}
