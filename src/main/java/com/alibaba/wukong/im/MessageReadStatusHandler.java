/*
 * Receives "readstatus" topic pushes that hold a list of read-status entries. It forwards only
 * that list, with the responder and a true flag, to RecverStatusHandler.handleRecverStatus, which
 * does the processing. A null model returns early, before anything is forwarded.
 */
package com.alibaba.wukong.im;

import android.util.Log;

import com.alibaba.wukong.idl.im.models.MessageReadStatusListModel;
import com.selrovel.rpc.proxy.topic.TopicHandler;

public class MessageReadStatusHandler extends TopicHandler {

    public MessageReadStatusHandler() {
        super("readstatus", MessageReadStatusListModel.class);
    }

    public void handleReadStatus(final MessageReadStatusListModel model, final TopicHandler.Responder ack) {
        Log.v("MsgReceStatusHandler", "receive MessageReadStatusListModel");
        if (model == null) {
            return;
        }

        TraceWrapper span = null;

        try {
            span = TraceUtils.startTrace("[TAG] MsgReceSts start");
            span.infoWithTag("[Push] MsgReceSts", ack != null ? ack.getPayload() : "");

            // The responder is passed through, so any acknowledgement is sent from
            // handleRecverStatus rather than from this handler.
            RecverStatusHandler.handleRecverStatus(ack, model.readStatusList, true);
        } finally {
            TraceUtils.closeTrace(span);
        }
    }

    @Override
    public void onReceived(Object message, Responder responder) {
        handleReadStatus((MessageReadStatusListModel)message, responder);
    }
}
