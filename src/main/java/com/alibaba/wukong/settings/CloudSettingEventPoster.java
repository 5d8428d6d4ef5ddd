/*
 * Fans cloud setting changes out to registered listeners on the UI thread, always as a list even
 * for a single setting. Listeners live in one static list shared through the singleton.
 * Registration and the dispatch loop both lock on the singleton, and isRunning marks a dispatch in
 * progress. A listener that changes registrations from inside its callback therefore gets a fresh
 * copy of the list rather than altering the one being iterated.
 */
package com.alibaba.wukong.settings;

import com.alibaba.wukong.CallbackUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CloudSettingEventPoster {
    /**
     * Static, so every instance shares it; when it is changed during a dispatch, the field is
     * replaced by a copy instead of being modified in place.
     */
    private static List<CloudSettingListener> mSettingListeners = Collections.synchronizedList(new ArrayList<CloudSettingListener>());

    protected CloudSettingEventPoster() {
    }

    public static CloudSettingEventPoster getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * Lets a single-setting change reach listeners through the same list-based onChanged they use
     * for bulk changes.
     */
    private ArrayList<CloudSetting> wrapToList(CloudSetting setting) {
        ArrayList<CloudSetting> list = new ArrayList<CloudSetting>();
        list.add(setting);
        return list;
    }

    // 用来防止子线程中直接修改mSettingLiseners的
    private boolean isRunning = false;

    public void onChanged(final CloudSetting setting) {
        if (null != setting) {
            final ArrayList<CloudSetting> list = wrapToList(setting);
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                // Other threads block on this same monitor, so only a listener on this thread can
                // re-enter register or unregister here. The for-each keeps its iterator on the old
                // list object after the field is reassigned, so the loop is not disturbed.
                synchronized (CloudSettingEventPoster.this) {
                    isRunning = true;
                    for (CloudSettingListener listener : mSettingListeners) {
                        listener.onChanged(list);
                    }
                    isRunning = false;
                }
                }
            });
        }
    }

    public void onChanged(final ArrayList<CloudSetting> list) {
        // A null or empty list posts nothing to the UI thread.
        if (null != list && !list.isEmpty()) {
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                synchronized (CloudSettingEventPoster.this) {
                    isRunning = true;
                    for (CloudSettingListener listener : mSettingListeners) {
                        listener.onChanged(list);
                    }
                    isRunning = false;
                }
                }
            });
        }
    }

    public synchronized void registerListener(CloudSettingListener listener) {
        if (null != listener) {
            if (isRunning) {
                // isRunning表示，遍历mSettingListeners时，在遍历过程中有人尝试修改mSettingListeners
                mSettingListeners = new ArrayList<CloudSettingListener>(mSettingListeners);
            }
            mSettingListeners.add(listener);
        }
    }

    public synchronized void unregisterListener(CloudSettingListener listener) {
        if (null != listener) {
            if (isRunning) {
                // isRunning表示，遍历mSettingListeners时，在遍历过程中有人尝试修改mSettingListeners
                mSettingListeners = new ArrayList<CloudSettingListener>(mSettingListeners);
            }
            mSettingListeners.remove(listener);
        }
    }

    /**
     * Holder class: the singleton is created only when getInstance first touches this class.
     */
    static class InstanceHolder {
        public static CloudSettingEventPoster sInstance = new CloudSettingEventPoster();

        private InstanceHolder() {
        }
    }
}
