/*
 * Plain holder that exposes its public read status and user fields through the MessageReceiver
 * interface.
 */
package com.alibaba.wukong.im;

public class MessageReceiverImpl implements MessageReceiver {

    public Message.ReadStatus mReadStatus;
    public User mUser;
    
    @Override
    public Message.ReadStatus readStatus() {
        return mReadStatus;
    }

    @Override
    public User user() {
        return mUser;
    }

}
