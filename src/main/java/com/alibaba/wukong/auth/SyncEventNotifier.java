/*
 * Keeps a process-wide list of sync event listeners. Adding ignores null and any listener already
 * present by equals, and removing an absent listener changes nothing.
 */
package com.alibaba.wukong.auth;

import com.alibaba.wukong.sync.SyncEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the {@link SyncEventListener}s of the sync service.
 */
public class SyncEventNotifier {

    private static final List<SyncEventListener> sListeners = new CopyOnWriteArrayList<SyncEventListener>();

    public static void addListener(SyncEventListener listener) {
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeListener(SyncEventListener listener) {
        sListeners.remove(listener);
    }
}
