/*
 * Keeps one process-wide list of message listeners and fans out message add, remove and change
 * events to them on the UI thread through CallbackUtils.runOnUiThread. Each notify method ignores
 * null or empty input and wraps a single message into a one-element list, so every listener
 * callback receives a list. Listeners are called in the order they were added, when the posted
 * task runs on the UI thread.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.CallbackUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageNotifier {

    /**
     * Static and shared by all callers; registration and removal also lock on the class.
     */
    private static final List<MessageListener> listeners = Collections.synchronizedList(new ArrayList<MessageListener>());

    private MessageNotifier() {}

    /**
     * A null listener is ignored. Adding the same listener twice registers it twice, so it gets
     * each event twice.
     */
    public static synchronized void addListener(MessageListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static synchronized void removeListener(MessageListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Gives single-message events the same list shape as batch events.
     */
    private static ArrayList<Message> wrapSingle(Message message) {
        ArrayList<Message> messages = new ArrayList<Message>();
        messages.add(message);
        return messages;
    }

    /**
     * add new message
     */
    public static void notifyAdded(Message message) {
        // Single additions are always reported with DataType.NORMAL.
        if (message != null) {
            final ArrayList<Message> messages = wrapSingle(message);
            // The listener loop runs later on the UI thread, so the listener list is read when the
            // task runs, not when the event is posted.
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (MessageListener listener : listeners) {
                        listener.onAdded(messages, MessageListener.DataType.NORMAL);
                    }
                }
            });
        }
    }

    /**
     * delete old message
     */
    public static void notifyRemoved(Message message) {
        if (message != null) {
            final ArrayList<Message> messages = wrapSingle(message);
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (MessageListener listener : listeners) {
                        listener.onRemoved(messages);
                    }
                }
            });
        }
    }

    public static void notifyChanged(Message message) {
        if (message != null) {
            final ArrayList<Message> messages = wrapSingle(message);
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (MessageListener listener : listeners) {
                        listener.onChanged(messages);
                    }
                }
            });
        }
    }

    /**
     * add new messages
     */
    public static void notifyAddedBatch(ArrayList<Message> messages, MessageListener.DataType listType) {
        if (messages != null && !messages.isEmpty()) {
            // The caller's list instance is not copied; it is handed to every listener as is.
            final ArrayList<Message> finalMessages = messages;
            final MessageListener.DataType finalListType = listType;
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (MessageListener listener : listeners) {
                        listener.onAdded(finalMessages, finalListType);
                    }
                }
            });
        }
    }

    /**
     * delete old messages
     */
    public static void notifyRemovedBatch(ArrayList<Message> messages) {
        if (messages != null && !messages.isEmpty()) {
            final ArrayList<Message> finalMessages = messages;
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (MessageListener listener : listeners) {
                        listener.onRemoved(finalMessages);
                    }
                }
            });
        }
    }

    /**
     * Batch form of notifyChanged; it passes the caller's list to each listener's onChanged.
     */
    public static void onChanged(ArrayList<Message> messages) {
        if (messages != null && !messages.isEmpty()) {
            final ArrayList<Message> finalMessages = messages;
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (MessageListener listener : listeners) {
                        listener.onChanged(finalMessages);
                    }
                }
            });
        }
    }

}
