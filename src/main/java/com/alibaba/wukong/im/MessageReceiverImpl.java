package com.alibaba.wukong.im;

/**
 * Plain holder whose public fields are set directly. Either accessor may return null if the field
 * was never set.
 */
public class MessageReceiverImpl implements MessageReceiver {

    public Message.ReadStatus receiverReadStatus;
    public User receiverUser;
    
    @Override
    public Message.ReadStatus readStatus() {
        return receiverReadStatus;
    }

    @Override
    public User user() {
        return receiverUser;
    }

}
