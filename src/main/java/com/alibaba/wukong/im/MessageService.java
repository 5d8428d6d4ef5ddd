package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;

/**
 * Message operations and listeners; implemented by {@link MessageServiceImpl}.
 */
public interface MessageService {

    void removeMessages(Callback<Void> callback, String conversationId, Long... messageIds);

    void removeLocalMessages(Callback<Void> callback, String conversationId, Long... messageIds);

    /**
     * Set this before messages are created; objects already made keep the class they were made
     * with.
     */
    void setMessageProxy(MessageProxy proxy);

    void addMessageListener(MessageListener listener);

    void removeMessageListener(MessageListener listener);
}
