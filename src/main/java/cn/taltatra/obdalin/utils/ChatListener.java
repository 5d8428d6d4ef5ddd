package cn.taltatra.obdalin.utils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;

/**
 * Actions a chat row asks its screen for: the menu of a member, and sending a failed message
 * again.
 */
public interface ChatListener {

    void showMessageMenu(long senderId, String senderName, boolean isSelf);

    /**
     * callback is handed through to receive the resent message.
     */
    void resendMessage(Message message, Callback<Message> callback);
}
