/*
 * Keeps a process-wide list of sync push listeners in a copy-on-write list, so iteration sees a
 * snapshot. Null additions and additions equal to a present listener are ignored.
 */
package com.alibaba.wukong.auth;

import com.alibaba.wukong.push.WKSyncPushListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the registered {@link WKSyncPushListener}s.
 */
public class SyncPushListenerRegistry {

    private static final List<WKSyncPushListener> sListeners = new CopyOnWriteArrayList<WKSyncPushListener>();

    public static void addListener(WKSyncPushListener listener) {
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeListener(WKSyncPushListener listener) {
        sListeners.remove(listener);
    }
}
