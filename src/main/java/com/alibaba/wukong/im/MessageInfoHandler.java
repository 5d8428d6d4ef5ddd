/*
 * Receives "msgInfo" topic pushes and traces the message and conversation ids with the ack
 * payload. It forwards each non-null notice to MessageNoticeNotifier, which updates the cached
 * message and acknowledges. A null notice returns without acknowledgement.
 */
package com.alibaba.wukong.im;

import android.util.Log;

import com.alibaba.wukong.idl.im.models.MessageNoticeModel;
import com.selrovel.rpc.proxy.topic.TopicHandler;

public class MessageInfoHandler extends TopicHandler {

    public MessageInfoHandler() {
        super("msgInfo", MessageNoticeModel.class);
    }

    public void handleMessageInfo(MessageNoticeModel model, TopicHandler.Responder ack) {
        Log.v("MessageInfoHandler", "receive MessageNoticeModel");
        if (model == null) {
            return;
        }

        TraceWrapper span = null;

        try {
            span = TraceUtils.startTrace("[TAG] MsgInfoPush start");
            span.infoWithTag("[Push] Recv msgInfo " + model.messageId + " cid=" + model.conversationId, ack != null ? ack.getPayload() : "");

            MessageNoticeNotifier.pushMessageInfo(ack, model);
        } finally {
            TraceUtils.closeTrace(span);
        }
    }

    @Override
    public void onReceived(Object obj, Responder responder) {
        handleMessageInfo((MessageNoticeModel)obj, responder);
    }
}
