package com.alibaba.wukong.im;

import java.util.List;

/**
 * Told on the UI thread when conversations are added to or removed from the list.
 */
public interface ConversationListener {

    /**
     * From ConversationEventDispatcher the list is never empty, and a removal always carries one
     * conversation.
     */
    void onAdded(List<Conversation> conversations);

    void onRemoved(List<Conversation> conversations);
}
