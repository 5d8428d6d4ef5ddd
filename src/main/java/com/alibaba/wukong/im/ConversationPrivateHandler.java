/*
 * Receives "conp" topic pushes and forwards each non-null ConversationPrivateModel, with its
 * responder, to PrivateConversationNotifier. The notifier updates the conversation cache and
 * acknowledges. This handler only logs and traces, and a null model returns without an ack.
 */
package com.alibaba.wukong.im;

import android.util.Log;

import com.alibaba.wukong.idl.im.models.ConversationPrivateModel;
import com.selrovel.rpc.proxy.topic.TopicHandler;

public class ConversationPrivateHandler extends TopicHandler {

    public ConversationPrivateHandler() {
        super("conp", ConversationPrivateModel.class);
    }

    public void handleConversationPrivate(ConversationPrivateModel model, TopicHandler.Responder ack) {
        Log.v("ConvPriHandler", "receive ConversationSortModel");
        if (null == model) {
            return;
        }

        TraceWrapper span = null;
        try {
            span = TraceUtils.startTrace("[TAG] ConvPri start");
            span.infoWithTag("[Push] ConvPri cid=" + model.conversationId, ack != null ? ack.getPayload() : "");

            // Acknowledgement is left to the notifier, which sends it from its executor task.
            PrivateConversationNotifier.pushConversationPrivate(ack, model);
        } finally {
            TraceUtils.closeTrace(span);
        }
    }

    @Override
    public void onReceived(Object message, Responder responder) {
        handleConversationPrivate((ConversationPrivateModel)message, responder);
    }
}
