/*
 * Replaces LocalBroadcastManager's pending-broadcast list. Each record added is stamped with the
 * current trace id, which counts as one transfer on that id, and its receiver list is wrapped so
 * that delivery restores the id.
 */
package com.alibaba.wukong.im;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.doraemon.utils.ReflectUtils;

import java.util.ArrayList;

public class PendingBroadcastList extends ArrayList {
    public boolean add(Object object) {
        try {
            Intent intent = (Intent) ReflectUtils.getProperty(object, "intent");
            String traceId = TraceIdManager.getCurrentTraceId();
            if (!TextUtils.isEmpty(traceId)) {
                intent.putExtra("com.alibaba.doraemon.TRACEID", traceId);
                TraceIdManager.obtainRef(traceId, "p").incTransfer();
            }
            ArrayList receivers = (ArrayList) ReflectUtils.getProperty(object, "receivers");
            // The instanceof check keeps a record's receivers from being wrapped twice.
            if (!(receivers instanceof TraceIntentList)) {
                TraceIntentList pl = new TraceIntentList(intent);
                pl.addAll(receivers);
                ReflectUtils.setProperty(object, "receivers", pl);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            DoraemonLog.d("PendingBroadcastsList", "" + e.getMessage());
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
            DoraemonLog.d("PendingBroadcastsList", "" + e2.getMessage());
        }
        return super.add(object);
    }
}
