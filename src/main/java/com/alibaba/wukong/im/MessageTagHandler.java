/*
 * Receives "msgTag" topic pushes, logs the conversation, message id and member tag, and hands each
 * non-null notice, with its responder, to MessageTagNotifier. The notifier writes the tag to the
 * cached message and acknowledges. Null notices return without an ack.
 */
package com.alibaba.wukong.im;

import android.util.Log;

import com.alibaba.wukong.idl.im.models.MessageTagNoticeModel;
import com.selrovel.rpc.proxy.topic.TopicHandler;

public class MessageTagHandler extends TopicHandler {

    public MessageTagHandler() {
        super("msgTag", MessageTagNoticeModel.class);
    }

    public void handleMessageTag(MessageTagNoticeModel model, Responder ack) {
        Log.v("MsgPriTagHandler", "receive MessageTagNoticeModel");
        if (model == null) {
            return;
        }

        TraceWrapper span = null;

        try {
            span = TraceUtils.startTrace("[TAG] MsgPriTag start");
            span.infoWithTag("[Push] MsgPriTag " + " cid=" + model.conversationId + " mid=" + model.messageId + " tag=" + model.memberTag, ack != null ? ack.getPayload() : "");

            MessageTagNotifier.pushMessageTag(ack, model);
        } finally {
            TraceUtils.closeTrace(span);
        }
    }

    @Override
    public void onReceived(Object obj, TopicHandler.Responder responder) {
        handleMessageTag((MessageTagNoticeModel)obj, responder);
    }
}
