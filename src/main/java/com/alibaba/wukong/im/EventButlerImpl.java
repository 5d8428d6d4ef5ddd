/*
 * Implements EventButler by building this package's deferring wrappers and by fanning their
 * progress events out to a process-wide list of monitors. newCallback, newHandler and the two
 * register methods each create a wrapper that ties a callback, handler or receiver to an
 * activity's lifecycle. Those wrappers call dispatchEvent at each step. The monitor list is
 * static, so all instances share it.
 */
package com.alibaba.wukong.im;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.doraemon.eventbus.EventButler;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventButlerImpl implements EventButler {
    
    /**
     * CopyOnWriteArrayList lets monitors be added or removed on any thread while a dispatch reads
     * the list.
     */
    private static List<EventMonitor> monitors = new CopyOnWriteArrayList<EventMonitor>();
    
    // opt: 1 queued, 2 before handling, 3 after handling, 4 discarded
    static void dispatchEvent(Object event, int opt) {
        // Runs from the last registered monitor to the first: with A and then B registered, B sees
        // each event before A. Codes other than 1 to 4 reach no monitor.
        for (int index = monitors.size() - 1; index >= 0; index--) {
            EventMonitor monitor = monitors.get(index);
            if (opt == 2) {
                monitor.onBeforeHandle(event);
            } else if (opt == 3) {
                monitor.onAfterHandle(event);
            } else if (opt == 1) {
                monitor.onQueue(event);
            } else if (opt == 4) {
                monitor.onDiscard(event);
            }
        }

    }

    @Override
    public <T> T newCallback(Object callback, Class<T> clazz, Activity activity) {
        // The proxy implements only clazz, which Proxy requires to be an interface, and every call
        // on it goes through ProxyCallbackHandler.
        ProxyCallbackHandler handler = new ProxyCallbackHandler(callback, activity);
        return (T) Proxy.newProxyInstance(callback.getClass().getClassLoader(),
                new Class[] { clazz }, handler);
    }

    @Override
    public Handler newHandler(Handler.Callback callback, Activity activity, Looper looper) {
        // Callers get only the handler; because DeferredHandler is an inner class, it keeps a
        // reference to its wrapper.
        DeferredHandlerCallback handlerCallback = new DeferredHandlerCallback(activity, callback,
                looper);
        return handlerCallback.getHandler();
    }

    @Override
    public void registerEventMonitor(EventMonitor monitor) {
        this.monitors.add(monitor);
    }

    @Override
    public void registerLocalReceiver(BroadcastReceiver receiver, Activity activity,
            IntentFilter filter) {
        // true selects LocalBroadcastManager; start() registers the receiver right away.
        DeferredReceiver deferredReceiver = new DeferredReceiver(activity, receiver, filter, true);
        deferredReceiver.start();
    }

    @Override
    public void registerReceiver(BroadcastReceiver receiver, Activity activity, IntentFilter filter) {
        DeferredReceiver deferredReceiver = new DeferredReceiver(activity, receiver, filter, false);
        deferredReceiver.start();
    }

    @Override
    public void unregisterEventMonitor(EventMonitor monitor) {
        this.monitors.remove(monitor);
    }

}
