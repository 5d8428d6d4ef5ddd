/*
 * Receives delivery-status pushes on the "status" topic and logs the conversation id, message id
 * and ack payload under a trace. It then hands the model and responder to SendStatusProcessor,
 * which applies the update and sends the ack.
 */
package com.alibaba.wukong.im;

import com.selrovel.rpc.proxy.topic.TopicHandler;
import android.util.Log;

import com.alibaba.wukong.idl.im.models.DeliveryMessageStatusModel;

/**
 * IM消息状态推送处理器
 */
public class MsgSenderStatusHandler extends TopicHandler {

    public MsgSenderStatusHandler() {
        super("status", DeliveryMessageStatusModel.class);
    }

    /**
     * A null model is ignored: no trace is opened, no status is processed and no ack is sent from
     * here.
     */
    public void handleSendStatus(DeliveryMessageStatusModel model, TopicHandler.Responder ack) {
        Log.v("MsgSenderStatusHandler", "receive DeliveryMessageStatusModel");

        if (null != model) {
            TraceWrapper trace = null;

            try {
                trace = TraceUtils.startTrace("[TAG] MsgSendStatus start");
                trace.infoWithTag("[Push] MsgSendStatus  cid=" + model.conversationId
                        + " mid=" + model.messageId, ack != null ? ack.getPayload() : "");

                SendStatusProcessor.processSendStatus(ack, model);
            } finally {
                TraceUtils.closeTrace(trace);
            }
        }
    }

    @Override
    public void onReceived(Object payload, TopicHandler.Responder ack) {
        // The payload is cast to DeliveryMessageStatusModel, the type registered in the
        // constructor, so any other payload type throws ClassCastException.
        handleSendStatus((DeliveryMessageStatusModel) payload, ack);
    }
}
