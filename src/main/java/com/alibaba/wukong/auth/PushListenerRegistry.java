/*
 * Keeps a process-wide list of push listeners. Adding ignores null and any listener already
 * present by equals, and removing an absent listener changes nothing.
 */
package com.alibaba.wukong.auth;

import com.alibaba.wukong.push.WKPushListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the registered {@link WKPushListener}s.
 */
public class PushListenerRegistry {

    private static final List<WKPushListener> sListeners = new CopyOnWriteArrayList<WKPushListener>();

    public static void addListener(WKPushListener listener) {
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeListener(WKPushListener listener) {
        sListeners.remove(listener);
    }
}
