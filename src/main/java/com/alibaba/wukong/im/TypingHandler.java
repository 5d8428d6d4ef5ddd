/*
 * Receives typing-indicator pushes on the "typing" topic, passes each model to
 * ConversationEventDispatcher and then acks success.
 */
package com.alibaba.wukong.im;

import com.selrovel.rpc.proxy.topic.TopicHandler;
import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.typing.models.DeliveryTypingModel;

public class TypingHandler extends TopicHandler {

    public TypingHandler() {
        super("typing", DeliveryTypingModel.class);
    }

    /**
     * The ack is sent only after dispatchTyping returns, so an exception there leaves the push
     * unacked.
     */
    public void handleTyping(DeliveryTypingModel typingModel, TopicHandler.Responder ack) {
        ConversationEventDispatcher.dispatchTyping(typingModel);
        AckUtils.ackSuccess(ack);
    }

    @Override
    public void onReceived(Object payload, TopicHandler.Responder ack) {
        // The payload is cast to DeliveryTypingModel, the type registered in the constructor.
        handleTyping((DeliveryTypingModel)payload, ack);
    }
}
