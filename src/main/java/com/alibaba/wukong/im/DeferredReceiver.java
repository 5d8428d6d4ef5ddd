/*
 * Wraps a BroadcastReceiver so that broadcasts arriving while a given activity is stopped are held
 * and handed over when the activity resumes. start() must run first: it registers the inner
 * ReceiverProxy with LocalBroadcastManager or with the activity, and adds this object to the
 * LIFECYCLE monitor. The proxy reports each intent to the EventButlerImpl monitors, then delivers
 * it or stores it by action. Resume replays the stored intents; destroy unregisters both
 * registrations and reports any leftovers as discarded.
 */
package com.alibaba.wukong.im;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompat;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import java.util.HashMap;
import java.util.Iterator;

public class DeferredReceiver extends ActivityLifecycleCallbacksCompat {

    /**
     * The activity that owns the registration and whose stop and resume gate delivery; set to null
     * on destroy.
     */
    private Activity activity;
    private BroadcastReceiver receiver;
    /**
     * The receiver actually registered; it forwards to receiver, which is never registered itself.
     */
    private BroadcastReceiver proxyReceiver;

    /**
     * Picks LocalBroadcastManager or the activity both for registering in start() and for
     * unregistering on destroy, so the two always use the same path.
     */
    private boolean localBroadcast;
    
    private IntentFilter filter;
    
    /**
     * One broadcast received while stopped; replay passes the same context and intent pair to the
     * receiver.
     */
    class PendingBroadcast {
        public Context mContext;
        public Intent intent;

        public PendingBroadcast(Context context, Intent intent) {
            this.mContext = context;
            this.intent = intent;
        }
    }
    
    /**
     * Keyed by intent action, or "default" when there is none, so only the newest broadcast per
     * action is replayed; an older one it replaces gets no discard event.
     */
    private HashMap<String, PendingBroadcast> pendingBroadcasts = new HashMap<String, PendingBroadcast>();
    class ReceiverProxy extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Tags the intent with the wrapped receiver's class name before the queued event, so
            // monitors can tell which receiver it is for.
            intent.putExtra("com.alibaba.doraemon.RECEIVER", receiver.getClass().getName());

            EventButlerImpl.dispatchEvent(intent, 1);

            synchronized (this) {
                // A null receiver means destroy already ran; the intent is then dropped after only
                // the queued event.
                if (receiver != null) {
                    if (stopped) {
                        if (intent != null && intent.getAction() != null) {
                            pendingBroadcasts.put(intent.getAction(), new PendingBroadcast(context, intent));
                        } else {
                            pendingBroadcasts.put("default", new PendingBroadcast(context, intent));
                        }
                    } else {
                        // Monitors get events 2 and 3 around the wrapped receiver's onReceive; if
                        // it throws, event 3 is not sent.
                        EventButlerImpl.dispatchEvent(intent, 2);
                        
                        receiver.onReceive(context, intent);
                        
                        EventButlerImpl.dispatchEvent(intent, 3);
                    }
                }
            }
        }

    }

    private boolean stopped = false;

    /**
     * Only stores its arguments; nothing is registered until start() is called.
     */
    public DeferredReceiver(Activity activity, BroadcastReceiver receiver, IntentFilter filter,
            boolean localBroadcast) {
        this.activity = activity;
        this.receiver = receiver;
        this.localBroadcast = localBroadcast;
        
        proxyReceiver = new ReceiverProxy();
        this.filter = filter;
    }

    @Override
    public void onActivityCreated(Activity act, Bundle arg1) {
        // do nothing
    }

    @Override
    public void onActivityDestroyed(Activity act) {
        synchronized (this) {
            if (activity == act) {
                // Unregisters through the same path start() used, and must do so before activity
                // is set to null, since both paths need it.
                if (localBroadcast) {
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(proxyReceiver);
                } else {
                    activity.unregisterReceiver(proxyReceiver);
                }
                receiver = null;
                activity = null;
                
                if (pendingBroadcasts != null) {
                    if (pendingBroadcasts.size() > 0) {
                        Iterator<PendingBroadcast> iterator = pendingBroadcasts.values().iterator();
                        while (iterator.hasNext()) {
                            PendingBroadcast pendingBroadcast = iterator.next();
                            // Each held broadcast is reported as discarded and removed; null
                            // entries are removed with no event.
                            if (pendingBroadcast != null) {
                                EventButlerImpl.dispatchEvent(pendingBroadcast.intent, 4);
                                iterator.remove();
                            } else {
                                iterator.remove();
                            }
                        }
                    }
                    pendingBroadcasts.clear();
                }
                
                filter = null;
                ((LifecycleMonitor)Doraemon.getArtifact("LIFECYCLE")).unregisterActivityLifecycleCallbacks(this);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity act) {
        // do nothing
    }

    @Override
    public void onActivityResumed(Activity act) {
        synchronized (this) {
            if (activity == act) {
                // Replay follows HashMap order, not arrival order, and passes each broadcast the
                // context it was received with.
                stopped = false;
                if (pendingBroadcasts != null) {
                    if (pendingBroadcasts.size() > 0) {
                        Iterator<PendingBroadcast> iterator = pendingBroadcasts.values().iterator();
                        while (iterator.hasNext()) {
                            PendingBroadcast pendingBroadcast = iterator.next();
                            if (pendingBroadcast != null) {
                                EventButlerImpl.dispatchEvent(pendingBroadcast.intent, 2);
                                
                                receiver.onReceive(pendingBroadcast.mContext, pendingBroadcast.intent);
                                
                                EventButlerImpl.dispatchEvent(pendingBroadcast.intent, 3);
                                
                                // An entry is removed only after the receiver returns; if the
                                // receiver throws, the exception leaves this method and the
                                // remaining entries stay stored.
                                iterator.remove();
                            } else {
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity act, Bundle arg1) {
        // do nothing
    }

    @Override
    public void onActivityStarted(Activity act) {
        // do nothing
    }

    @Override
    public void onActivityStopped(Activity act) {
        // Only sets the flag and takes no lock; held broadcasts wait for onActivityResumed.
        if (activity == act) {
            stopped = true;
        }
    }

    /**
     * Registers the proxy with the filter from the constructor, then starts listening for
     * lifecycle events; broadcasts reach the wrapped receiver only after this call.
     */
    public void start() {
        if (localBroadcast) {
            LocalBroadcastManager.getInstance(activity).registerReceiver(proxyReceiver, filter);
        } else {
            activity.registerReceiver(proxyReceiver,
                    filter);
        }
        
        ((LifecycleMonitor)Doraemon.getArtifact("LIFECYCLE")).registerActivityLifecycleCallbacks(this);
    }
}
