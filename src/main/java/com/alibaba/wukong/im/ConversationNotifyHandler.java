/*
 * Receives "convex" topic pushes and traces each one with its ack payload. It then passes every
 * non-null ConversationNotificationModel, with its responder, to ConversationNotifier, which does
 * the cache work and sends the acknowledgement. A null model returns without acknowledging.
 */
package com.alibaba.wukong.im;

import android.util.Log;

import com.alibaba.wukong.idl.im.models.ConversationNotificationModel;
import com.selrovel.rpc.proxy.topic.TopicHandler;

public class ConversationNotifyHandler extends TopicHandler {

    public ConversationNotifyHandler() {
        super("convex", ConversationNotificationModel.class);
    }

    public void handleConversationNotification(ConversationNotificationModel model, TopicHandler.Responder ack) {
        Log.v("ConvNotifyHandler", "receive ConversationNotificationModel");
        if (null == model) {
            return;
        }

        TraceWrapper span = null;
        try {
            span = TraceUtils.startTrace("[TAG] ConvNotify start");
            span.infoWithTag("[Push] ConvNotify " + " cid=" + model.conversationId, ack != null ? ack.getPayload() : "");

            ConversationNotifier.pushConversationInfo(ack, model);
        } finally {
            TraceUtils.closeTrace(span);
        }
    }

    @Override
    public void onReceived(Object message, Responder responder) {
        // The cast relies on the payload having been decoded into the class given to the
        // constructor.
        handleConversationNotification((ConversationNotificationModel)message, responder);
    }
}
