package com.alibaba.wukong.im;

/**
 * A receiver of a message and whether they read it.
 */
public interface MessageReceiver {

    /**
     * The read state of the message for this receiver, whose profile user() gives.
     */
    Message.ReadStatus readStatus();

    User user();
}
