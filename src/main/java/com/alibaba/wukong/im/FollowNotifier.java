/*
 * Keeps one process-wide list of FollowListener objects and passes follow changes to them on the
 * UI thread. Registration synchronizes on the class as well as on the synchronized list. onChanged
 * posts one Runnable, which calls each listener that is registered at the time it runs.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.CallbackUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FollowNotifier {

    private static final List<FollowListener> listeners = Collections.synchronizedList(new ArrayList<FollowListener>());

    /**
     * A null listener is ignored. Duplicates are kept, so a listener added twice gets two
     * callbacks, and each removeListener call drops one occurrence.
     */
    synchronized public static void addListener(FollowListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    synchronized public static void removeListener(FollowListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public static void onChanged(final List<Follow> follows) {
        // Nothing is posted for a null list or when no listener is registered, but an empty
        // non-null list is still delivered.
        if (follows == null || listeners.size() == 0) {
            return;
        }

        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (FollowListener listener : listeners) {
                    listener.onChanged(follows);
                }
            }
        });
    }

}
