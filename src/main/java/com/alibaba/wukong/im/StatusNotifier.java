/*
 * Fans device-status and IM-status events out to registered listeners on the UI thread. Only
 * IMListeners that are also StatusNotifyListeners are kept in a shared static list. Each event
 * method ignores null input and iterates over a snapshot, so listeners may add or remove
 * themselves during a callback.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.CallbackUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatusNotifier {

    /**
     * The list is synchronized so that add and remove are safe. The run methods below iterate
     * over a copy taken under the list's lock.
     */
    private final static List<StatusNotifyListener> listeners = Collections.synchronizedList(new ArrayList<StatusNotifyListener>());

    private StatusNotifier() { }

    /**
     * Listeners of any other IMListener type, and null, are ignored. A listener added twice is
     * stored twice and receives each event twice.
     */
    public synchronized static void addListener(IMListener listener) {
        if (listener != null && (listener instanceof StatusNotifyListener)) {
            listeners.add((StatusNotifyListener) listener);
        }
    }

    /**
     * Removes one occurrence; other types and null are ignored.
     */
    public synchronized static void removeListener(IMListener listener) {
        if (listener != null && (listener instanceof StatusNotifyListener)) {
            listeners.remove(listener);
        }
    }

    /**
     * A null or empty list sends no notification. The same list instance is handed to every
     * listener.
     */
    public static void onDeviceStatusReceived(final List<DeviceStatus> status) {
        if (status == null || status.isEmpty()) {
            return;
        }
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The snapshot is taken when the runnable runs on the UI thread, so only listeners
                // registered by then are notified.
                for (StatusNotifyListener listener : new ArrayList<StatusNotifyListener>(listeners)) {
                    listener.onDeviceStatusReceived(status);
                }
            }
        });
    }

    /**
     * A null status is dropped before anything is posted to the UI thread.
     */
    public static void onStatusChanged(final IMStatus status) {
        if (status == null) {
            return;
        }
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (StatusNotifyListener listener : new ArrayList<StatusNotifyListener>(listeners)) {
                    listener.onStatusChanged(status);
                }
            }
        });
    }

}
