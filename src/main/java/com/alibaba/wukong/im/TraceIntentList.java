/*
 * Receiver list bound to one queued intent; reading any element makes the intent's stamped trace
 * id current, and a missing id leaves the current one unchanged.
 */
package com.alibaba.wukong.im;

import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;

public class TraceIntentList extends ArrayList {
    private Intent intent;

    public TraceIntentList(Intent intent) {
        this.intent = intent;
    }

    public Object get(int i) {
        String v = this.intent.getStringExtra("com.alibaba.doraemon.TRACEID");
        if (!TextUtils.isEmpty(v)) {
            TraceIdManager.setCurrentTraceId(v);
        }
        return super.get(i);
    }
}
