/*
 * Wraps a Handler.Callback in a Handler tied to one activity, so that messages arriving while the
 * activity is stopped are held and then delivered when it resumes. DeferredHandler sends and
 * handles the messages. The outer class registers itself with the LIFECYCLE monitor in its
 * constructor and, through the lifecycle callbacks, changes the shared stopped flag and the
 * pending map. EventButlerImpl monitors hear of each message as queued (1), before handling (2),
 * after handling (3) or discarded (4). After the activity is destroyed the callback is dropped and
 * later messages are ignored.
 */
package com.alibaba.wukong.im;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Trace;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.ActivityLifecycleCallbacksCompat;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DeferredHandlerCallback extends ActivityLifecycleCallbacksCompat {

    @SuppressLint("HandlerLeak")
    class DeferredHandler extends Handler {
        public DeferredHandler() {
            super();
        }

        public DeferredHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            // Locks the outer instance, the same lock the resume and destroy paths take, so a
            // message can't be handled or stored while held messages are being replayed or
            // cleared.
            synchronized (DeferredHandlerCallback.this) {
                // A null callback means the activity was destroyed; such messages are dropped with
                // no discard event.
                if (callback != null) {
                    if (stopped) {
                        // Message.obtain copies the message because the looper recycles the
                        // original once handleMessage returns. Keying by what keeps only the
                        // newest per code: two messages with what 5 sent while stopped leave only
                        // the second to replay, and the first gets no discard event.
                        pendingMessages.put(message.what, Message.obtain(message));
                    } else {
                        EventButlerImpl.dispatchEvent(message, 2);
                        // Trace sections exist only from API 18, so older devices call the
                        // callback untraced; the finally block closes the section even when the
                        // callback throws.
                        if (Build.VERSION.SDK_INT >= 18) {
                            try {

                                Trace.beginSection(callback.getClass().getName());
                                callback.handleMessage(message);

                            } finally {
                                Trace.endSection();
                            }
                        } else {
                            callback.handleMessage(message);
                        }
                        EventButlerImpl.dispatchEvent(message, 3);
                    }
                }
            }
        }

        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {

            EventButlerImpl.dispatchEvent(msg, 1);
            return super.sendMessageAtTime(msg, uptimeMillis);
        }

    }

    /**
     * The activity whose stop and resume gate delivery; compared by identity in each callback and
     * set to null on destroy.
     */
    private Activity activity;
    private Handler mHandler;
    private Handler.Callback callback;
    
    
    /**
     * Messages held while stopped, keyed by Message.what; changed only under the outer lock.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Message> pendingMessages = new HashMap<Integer, Message>();
    private boolean stopped = false;

    /**
     * With a null looper the handler binds to the calling thread's looper, so that thread must
     * have one. The LIFECYCLE registration made here lasts until this activity is destroyed.
     */
    public DeferredHandlerCallback(Activity activity, Handler.Callback callback, Looper looper) {
        this.activity = activity;
        this.callback = callback;
        if (looper == null) {
            this.mHandler = new DeferredHandler();
        } else {
            this.mHandler = new DeferredHandler(looper);
        }
        ((LifecycleMonitor)Doraemon.getArtifact("LIFECYCLE")).registerActivityLifecycleCallbacks(this);
    }

    public Handler getHandler() {
        return this.mHandler;
    }

    @Override
    public void onActivityCreated(Activity act, Bundle arg1) {
        // do nothing
    }

    @Override
    public void onActivityDestroyed(Activity act) {
        synchronized (this) {
            // Callbacks for any other activity are ignored.
            if (act == activity) {
                callback = null;
                activity = null;
                
                // Each held message is reported as discarded and removed; because the callback was
                // nulled first, handleMessage drops whatever arrives later.
                if (pendingMessages.size() != 0) {
                    Iterator<Message> iterator = pendingMessages.values().iterator();
                    while (iterator.hasNext()) {
                        Message msg = iterator.next();
                        EventButlerImpl.dispatchEvent(msg, 4);
                        iterator.remove();
                    }
                }
                pendingMessages.clear();
                
                ((LifecycleMonitor)Doraemon.getArtifact("LIFECYCLE"))
                .unregisterActivityLifecycleCallbacks(this);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity arg0) {
        // do nothing
    }

    @Override
    public void onActivityResumed(Activity act) {
        synchronized (this) {
            if (act == activity) {
                // Replay runs in HashMap order, not the order the messages were sent.
                stopped = false;
                if (pendingMessages.size() != 0) {
                    Iterator<Message> iterator = pendingMessages.values().iterator();
                    while (iterator.hasNext()) {
                        Message pendingInvocation = iterator.next();
                        
                        EventButlerImpl.dispatchEvent(pendingInvocation, 2);
                        if (Build.VERSION.SDK_INT >= 18) {
                            try {
                                // The trace label is the handler class name plus the what code,
                                // for example "...DeferredHandlerCallback$DeferredHandler/7", or
                                // the class of the message's Runnable when it has one.
                                String label = mHandler.getClass().getName() + "/" + pendingInvocation.what;
                                if(pendingInvocation.getCallback() != null) {
                                    label = pendingInvocation.getCallback().getClass().getName();
                                }
                                
                                Trace.beginSection(label);
                                callback.handleMessage(pendingInvocation);
                            } finally {
                                Trace.endSection();
                            }
                        } else {
                            callback.handleMessage(pendingInvocation);
                        }
                        EventButlerImpl.dispatchEvent(pendingInvocation, 3);
                        
                        // Each entry is removed after it is handled; if the callback throws, the
                        // exception leaves this method and the entries not yet handled stay held.
                        iterator.remove();
                    }
                }
            }
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity arg0, Bundle arg1) {
        // do nothing
    }

    @Override
    public void onActivityStarted(Activity arg0) {
        // do nothing
    }

    @Override
    public void onActivityStopped(Activity act) {
        // Only sets the flag and takes no lock; held messages wait for onActivityResumed.
        if (act == activity) {
            stopped = true;
        }
    }
}
