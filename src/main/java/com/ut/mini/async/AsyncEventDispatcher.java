/*
 * A process-wide event dispatcher: listeners register once, then each dispatchEvent call delivers
 * an event to every listener whose getEventTypes includes its type. A matching listener is called
 * either directly on the caller's thread or through a DispatchTask queued to a single background
 * HandlerThread, which processes tasks one at a time in the order they were sent. That thread and
 * its Handler are created lazily on the first dispatch. registerListener and dispatchEvent share
 * the instance lock, which keeps the listener lists from changing mid-iteration.
 */
package com.ut.mini.async;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.LinkedList;
import java.util.List;

/**
 * 异步事件处理器。 1. 注册。 2. 分发。
 * 
 */
public class AsyncEventDispatcher {

    /**
     * Created eagerly, and the constructor is private, so getInstance always returns this one
     * object.
     */
    private static AsyncEventDispatcher instance = new AsyncEventDispatcher();

    /**
     * Both stay null until the first dispatchEvent calls initHandler. They are never stopped or
     * replaced afterwards.
     */
    private HandlerThread thread = null;

    private Handler handler = null;

    /**
     * dispatchEvent checks membership here to decide whether a listener is called on the caller's
     * thread rather than queued.
     */
    private List<EventListener> syncListeners = new LinkedList<EventListener>();

    /**
     * Every registered listener, in registration order, with no duplicates; it is scanned on each
     * dispatch.
     */
    private List<EventListener> listeners = new LinkedList<EventListener>();

    /**
     * Carries one event, its data and one target listener from dispatchEvent to the background
     * thread.
     */
    private static class DispatchTask {
        private int type = 0;

        private Object data = null;

        private EventListener listener = null;

        /**
         * @return the type
         */
        public int getType() {
            return type;
        }

        /**
         * @param type
         *            the type to set
         */
        public void setType(int type) {
            this.type = type;
        }

        /**
         * @param listener
         *            the listener to set
         */
        public void setListener(EventListener listener) {
            this.listener = listener;
        }

        /**
         * @param data
         *            the data to set
         */
        public void setData(Object data) {
            this.data = data;
        }

        /**
         * @return the data
         */
        public Object getData() {
            return data;
        }

        /**
         * @return the listener
         */
        public EventListener getListener() {
            return listener;
        }

    }

    public static AsyncEventDispatcher getInstance() {
        return instance;
    }

    private AsyncEventDispatcher() {
    }

    /**
     * Linear scan over the whole array; a null array yields false. Example: eventType 65536 with
     * types {65536} returns true.
     */
    private boolean containsEventType(int eventType, int[] types) {
        boolean rt = false;
        if (types != null) {
            for (int type : types) {
                if (type == eventType) {
                    rt = true;
                }
            }
        }
        return rt;
    }

    /**
     * The Handler is bound to the new thread's Looper, so every message it receives runs on that
     * thread sequentially.
     */
    private void initHandler() {
        thread = new HandlerThread("UT-PLUGIN-ASYNC");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only messages with what == 1 carrying a DispatchTask are acted on; any other
                // message is ignored.
                if (msg.what == 1 && msg.obj instanceof DispatchTask) {
                    DispatchTask task = (DispatchTask) msg.obj;
                    EventListener listener = task.getListener();
                    int eventType = task.getType();
                    Object data = task.getData();
                    if (listener != null) {
                        // An exception from one listener is swallowed here, so it cannot stop the
                        // looper thread or block tasks queued after it.
                        try {
                            listener.onEvent(eventType, data);
                        } catch (Throwable e) {
                        }
                    }
                }
            }
        };

    }

    /**
     * Null listeners and listeners already present (by equals) are ignored. The sync flag decides
     * whether the listener also enters syncListeners.
     */
    synchronized public void registerListener(EventListener listener, boolean sync) {
        if (listener != null && !listeners.contains(listener)) {

            listeners.add(listener);
            if (!sync) {
                syncListeners.add(listener);
            }
        }
    }

    /**
     * Returns true if at least one matching listener was either called without throwing or queued.
     * It returns false when nothing matches or when every direct call threw.
     */
    synchronized public boolean dispatchEvent(int eventType, Object data) {
        boolean dispatched = false;
        // The method is synchronized, so concurrent first dispatches still create only one thread.
        if (handler == null) {
            initHandler();
        }

        if (listeners.size() > 0) {
            for (EventListener listener : listeners) {
                int[] types = listener.getEventTypes();
                // A listener whose getEventTypes returns null never receives any event.
                if (types != null && containsEventType(eventType, types)) {
                    // event type 1 is always delivered on the calling thread
                    if (eventType == 1 || (syncListeners != null && syncListeners.contains(listener))) {
                        // Direct calls run while the dispatcher's lock is held, so other threads
                        // calling registerListener or dispatchEvent wait until the listener
                        // returns.
                        try {
                            listener.onEvent(eventType, data);
                            dispatched = true;
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Each matching listener gets its own task. dispatched becomes true as
                        // soon as the message is queued, whatever the listener later does with it.
                        DispatchTask task = new DispatchTask();
                        task.setType(eventType);
                        task.setData(data);
                        task.setListener(listener);
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = task;
                        handler.sendMessage(msg);
                        dispatched = true;
                    }

                }
            }
        }
        return dispatched;
    }
}
