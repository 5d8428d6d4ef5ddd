/*
 * Declares a listener for conversation updates that carry an action and a server-origin flag, and
 * receives a Context through attach.
 */
package cn.taltatra.obdalin.wukongim;

import android.content.Context;

import com.alibaba.wukong.im.Conversation;

/**
 * 会话事件侦听器
 */
public interface ConversationEventListener {
    void onConversationUpdated(String action, Conversation conversation, boolean isFromServer);

    void attach(Context context);
}
