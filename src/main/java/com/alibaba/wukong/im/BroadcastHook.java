/*
 * Routes the app's LocalBroadcastManager through tracing wrappers so that a trace id current when
 * a broadcast is queued is current again while its receivers run. install swaps two private fields
 * of the manager. Its pending list becomes a PendingBroadcastList, which tags each queued intent,
 * and its handler becomes a HookedHandler, which releases that id after delivery. Both swaps use
 * reflection on field names, and a failure is printed rather than thrown.
 */
package com.alibaba.wukong.im;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.utils.ReflectUtils;

import java.util.ArrayList;

public class BroadcastHook {
    public static void install(Context context) {
        hookBroadcastManager(context);
    }

    // Replaces LocalBroadcastManager's pending list and handler so trace ids follow broadcasts.
    private static void hookBroadcastManager(Context context) {
        try {
            ArrayList<Object> mPDList = (ArrayList) ReflectUtils.getProperty(LocalBroadcastManager.getInstance(context), "mPendingBroadcasts");
            PendingBroadcastList pl = new PendingBroadcastList();
            // Carries over records already queued, so swapping the field loses none of them.
            pl.addAll(mPDList);
            ReflectUtils.setProperty(LocalBroadcastManager.getInstance(context), "mPendingBroadcasts", pl);
            Handler mHandler = (Handler) ReflectUtils.getProperty(LocalBroadcastManager.getInstance(context), "mHandler");
            // Wraps the existing handler instead of replacing it, reusing its looper and its own
            // message handling.
            ReflectUtils.setProperty(LocalBroadcastManager.getInstance(context), "mHandler", new HookedHandler(mHandler));
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    static class HookedHandler extends Handler {
        private Handler delegate;

        public HookedHandler(Handler h) {
            super(h.getLooper());
            this.delegate = h;
        }

        /**
         * Dispatches to the wrapped handler first, so receivers run under the id
         * TraceIntentList.get makes current. For message code 1 it then drops one transfer,
         * balancing the incTransfer made when the broadcast was queued, and clears the current id
         * so it does not leak into later work on this looper. Outside debug mode a receiver's
         * exception is printed instead of propagating.
         */
        public void handleMessage(Message msg) {
            synchronized (this) {
                if (this.delegate == null) {
                    return;
                }
                if (Doraemon.MODE_DEBUG != Doraemon.getRunningMode()) {
                    try {
                        this.delegate.dispatchMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    this.delegate.dispatchMessage(msg);
                }
                if (msg.what == 1) {
                    String traceId = TraceIdManager.getCurrentTraceId();
                    if (!TextUtils.isEmpty(traceId)) {
                        TraceIdManager.obtainRef(traceId, "h").decTransfer();
                        TraceIdManager.setCurrentTraceId(null);
                    }
                }
            }
        }
    }
}
