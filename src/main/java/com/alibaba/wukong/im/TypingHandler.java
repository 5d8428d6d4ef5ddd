package com.alibaba.wukong.im;

import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.typing.models.DeliveryTypingModel;

/**
 * Forwards "typing" pushes to conversation listeners and always acks them.
 */
public class TypingHandler extends com.selrovel.a.a.a.b {

    public TypingHandler() {
        super("typing", DeliveryTypingModel.class);
    }

    public void handleTyping(DeliveryTypingModel typingModel, com.selrovel.a.a.a.b.a ack) {
        ConversationEventDispatcher.dispatchTyping(typingModel);
        AckUtils.ackSuccess(ack);
    }

    @Override
    public void onReceived(Object payload, com.selrovel.a.a.a.b.a ack) {
        handleTyping((DeliveryTypingModel)payload, ack);
    }
}
