/*
 * Turns app foreground and background transitions into periodic callbacks for registered
 * TriggerListener objects, all delivered on one background HandlerThread. The lifecycle listener
 * only posts messages; handleMessage cancels pending timers, notifies listeners and schedules the
 * next tick. In the foreground a beat fires every BEAT_TIME and in the background an idle check
 * fires every CLEAN_TIME. Each timer reschedules itself until the next transition cancels it. One
 * shared instance is created lazily.
 */
package com.alibaba.wukong.im;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.APPStateListener;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计触发器
 */
public class StatisticsTrigger implements Handler.Callback {
    private final static int MSG_ENTER_FOREGROUND = 625015;
    private final static int MSG_ENTER_BACKGROUND = 625016;
    private final static int MSG_BEAT = 625017;
    private final static int MSG_CLEAN = 625024;

    private static StatisticsTrigger instance;

    private Handler mHandler;

    /**
     * Creates the instance lazily under the class lock, so thread start and lifecycle registration
     * happen only once.
     */
    public static synchronized StatisticsTrigger getInstance() {
        if (instance == null) {
            instance = new StatisticsTrigger();
        }
        return instance;
    }

    /**
     * Appends at the end, so listeners are called in registration order; null is ignored.
     */
    public void addListener(TriggerListener listener) {
        if (listener != null) {
            synchronized (triggerListeners) {
                triggerListeners.add(triggerListeners.size(), listener);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_ENTER_FOREGROUND:
                // Both pending timers are cleared first so only one periodic chain runs; without
                // this, repeated transitions would stack extra beats or idle checks.
                mHandler.removeMessages(MSG_CLEAN);
                mHandler.removeMessages(MSG_BEAT);

                synchronized (triggerListeners) {
                    if (triggerListeners.size() > 0) {
                        for (final TriggerListener listener : triggerListeners) {
                            listener.onEnterForeground();
                        }
                    }
                }
                // Starts the foreground chain: the first beat comes 600000 ms (10 minutes) later,
                // and each beat schedules the next.
                mHandler.sendEmptyMessageDelayed(MSG_BEAT, BEAT_TIME);
                break;
            case MSG_ENTER_BACKGROUND:
                mHandler.removeMessages(MSG_CLEAN);
                mHandler.removeMessages(MSG_BEAT);

                synchronized (triggerListeners) {
                    if (triggerListeners.size() > 0) {
                        for (final TriggerListener listener : triggerListeners) {
                            listener.onEnterBackground();
                        }
                    }
                }
                // Starts the background chain, with the first idle check after 1800000 ms (30
                // minutes).
                mHandler.sendEmptyMessageDelayed(MSG_CLEAN, CLEAN_TIME);
                break;
            case MSG_BEAT:
                synchronized (triggerListeners) {
                    if (triggerListeners.size() > 0) {
                        for (final TriggerListener listener : triggerListeners) {
                            listener.onForegroundTick();
                        }
                    }
                }
                mHandler.sendEmptyMessageDelayed(MSG_BEAT, BEAT_TIME);
                break;
            case MSG_CLEAN:
                synchronized (triggerListeners) {
                    if (triggerListeners.size() > 0) {
                        for (final TriggerListener listener : triggerListeners) {
                            listener.onIdleCheck();
                        }
                    }
                }
                mHandler.sendEmptyMessageDelayed(MSG_CLEAN, CLEAN_TIME);
                break;
        }
        // Every message is reported as handled, including unknown codes.
        return true;
    }

    public interface TriggerListener {
        void onIdleCheck();

        void onForegroundTick();

        void onEnterBackground();

        void onEnterForeground();
    }

    /**
     * Guarded by its own monitor; instance initializers run before the constructor body, so the
     * list exists before the first message is posted.
     */
    private final List<TriggerListener> triggerListeners = new ArrayList<TriggerListener>();

    private APPStateListener appStateListener = new APPStateListener() {
        @Override
        public void onEnterForeground() {
            mHandler.sendEmptyMessage(MSG_ENTER_FOREGROUND);
        }

        @Override
        public void onEnterBackground() {
            mHandler.sendEmptyMessage(MSG_ENTER_BACKGROUND);
        }
    };

    private StatisticsTrigger() {
        LifecycleMonitor monitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
        monitor.registerAppStateListener(appStateListener);

        // Every TriggerListener callback runs on this thread's looper.
        HandlerThread thread = new HandlerThread("Doraemon-StatisticsTrigger");
        thread.start();

        mHandler = new Handler(thread.getLooper(), this);
        // An idle-check chain starts at once, so idle checks run every 30 minutes until the first
        // foreground transition cancels them.
        mHandler.sendEmptyMessage(MSG_CLEAN);
    }

    static final int BEAT_TIME = 10 * 60 * 1000;
    static final int CLEAN_TIME = 30 * 60 * 1000;
}
