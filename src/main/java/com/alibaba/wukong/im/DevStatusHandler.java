/*
 * Receives "devSts" topic pushes about a device's status. On the ImManager executor it converts
 * the model and hands the result to StatusNotifier as a one-element list. The push is acknowledged
 * from that same task whether or not conversion produced an entry.
 */
package com.alibaba.wukong.im;

import android.util.Log;

import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.im.models.DevStatusModel;
import com.selrovel.rpc.proxy.topic.TopicHandler;

import java.util.ArrayList;
import java.util.List;

public class DevStatusHandler extends TopicHandler {

    public DevStatusHandler() {
        super("devSts", DevStatusModel.class);
    }

    public void handleDevStatus(final DevStatusModel model, final TopicHandler.Responder ack) {
        Log.v("DevStatusHandler", "receive DevStatusModel");
        if (model == null) {
            return;
        }

        TraceWrapper span = null;

        try {
            span = TraceUtils.startTrace("[TAG] DevStatus start");
            span.infoWithTag("[Push] DevStatus " + " dev=" + model.deviceType + " status=" + model.status, ack != null ? ack.getPayload() : "");

            ImManager.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    DeviceStatusInfo info = DeviceStatusInfo.fromModel(model);
                    // A null result from fromModel skips the notification but still reaches the
                    // ack below.
                    if (info != null) {
                        List<DeviceStatus> list = new ArrayList<DeviceStatus>();
                        // The single entry is wrapped in a list because onDeviceStatusReceived
                        // takes a List of DeviceStatus.
                        list.add(info);
                        StatusNotifier.onDeviceStatusReceived(list);
                    }

                    AckUtils.ackSuccess(ack);
                }
            });
        } finally {
            TraceUtils.closeTrace(span);
        }
    }

    @Override
    public void onReceived(Object message, Responder responder) {
        handleDevStatus((DevStatusModel)message, responder);
    }
}
