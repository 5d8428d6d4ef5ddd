package com.alibaba.doraemon.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One lock per key: threads that lock the same key take turns, other keys go on. A key's lock is
 * dropped when no thread holds or waits for it.
 */
public class KeyLock<K> {

    private static class Holder {
        final ReentrantLock lock = new ReentrantLock();
        int users;
    }

    private final Map<K, Holder> mLocks = new HashMap<K, Holder>();

    public void lock(K key) {
        Holder holder;
        synchronized (mLocks) {
            holder = mLocks.get(key);
            if (holder == null) {
                holder = new Holder();
                mLocks.put(key, holder);
            }
            // The count goes up under the map lock before blocking, so an unlock cannot drop a
            // holder that a waiter is about to take.
            holder.users++;
        }
        holder.lock.lock();
    }

    public void unlock(K key) {
        synchronized (mLocks) {
            Holder holder = mLocks.get(key);
            // Only the thread holding key's lock may call this; otherwise unlock throws and the
            // count stays. A key that was never locked gives a NullPointerException.
            holder.lock.unlock();
            if (--holder.users == 0) {
                mLocks.remove(key);
            }
        }
    }
}
