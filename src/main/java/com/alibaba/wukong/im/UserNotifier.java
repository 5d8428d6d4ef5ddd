/*
 * Keeps a static list of UserListener objects and passes user added, changed and alias-changed
 * events to them on the UI thread. Single-user methods wrap the user in a one-element list; list
 * methods pass the caller's list through and ignore null or empty ones. Each posted runnable
 * iterates over a copy of the listeners taken when it runs, not when the event was posted.
 */
package com.alibaba.wukong.im;

import android.util.Log;

import com.alibaba.wukong.CallbackUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserNotifier {
    /**
     * A synchronized list guards adds and removes; the UI runnables iterate over a copy taken
     * under its lock.
     */
    private static final List<UserListener> listeners = Collections
            .synchronizedList(new ArrayList<UserListener>());

    /**
     * Holds only static members and is never instantiated.
     */
    private UserNotifier() {
    }

    /**
     * A null listener is ignored; the same listener may be added more than once and is then called
     * once for each entry.
     */
    public static synchronized void addListener(UserListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * List.remove drops only the first matching entry, so a listener added twice needs two
     * removals.
     */
    public static synchronized void removeListener(UserListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public static void notifyAdded(final User user) {
        if (user == null) {
            return;
        }

        final ArrayList<User> list = wrapInList(user);
        CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Every listener receives the same list instance, so a listener that changes
                    // it affects the listeners after it.
                    for (UserListener listener : snapshot()) {
                        listener.onAdded(list);
                    }
                }
            });
    }

    public static void dispatchAdded(final ArrayList<User> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (UserListener listener : snapshot()) {
                        listener.onAdded(list);
                    }
                }
            });
    }

    public static void notifyChanged(final User user) {
        if (user == null) {
            return;
        }

        final ArrayList<User> list = wrapInList(user);
        CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (UserListener listener : snapshot()) {
                        listener.onChanged(list);
                    }
                }
            });
    }

    public static void onChanged(final ArrayList<User> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (UserListener listener : snapshot()) {
                        listener.onChanged(list);
                    }
                }
            });
    }

    public static void notifyAliasChanged(final User user) {
        if (user == null) {
            return;
        }

        final ArrayList<User> list = wrapInList(user);
        CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (UserListener listener : snapshot()) {
                        // Logs once for each listener, before its callback.
                        Log.d("IM", "onAliasChanged callback");
                        listener.onAliasChanged(list);
                    }
                }
            });
    }

    public static void dispatchAliasChanged(final ArrayList<User> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (UserListener listener : snapshot()) {
                        listener.onAliasChanged(list);
                    }
                }
            });
    }

    /**
     * Copying lets a listener add or remove listeners during a callback without disturbing the
     * loop that is calling it.
     */
    private static ArrayList<UserListener> snapshot() {
        synchronized (listeners) {
            return new ArrayList<UserListener>(listeners);
        }
    }

    private static ArrayList<User> wrapInList(User user) {
        ArrayList<User> list = new ArrayList<User>();
        list.add(user);
        return list;
    }
}
