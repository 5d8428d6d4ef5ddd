package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;

import java.util.List;

/**
 * The account's conversations; implemented by {@link ConversationServiceImpl}.
 */
public interface ConversationService {

    /**
     * Lists up to count visible conversations, newest first: first the stored ones (onProgress),
     * then as the server has them (onSuccess). typeMask selects types: 1 single chats, 2 groups.
     */
    void listConversations(Callback<List<Conversation>> callback, int count, int typeMask);

    /** Creates a conversation of the given type (1 single, 2 group) with the members, sending message first if given. */
    void createConversation(Callback<Conversation> callback, String title, String icon, Message message,
                            int type, Long... openIds);

    /**
     * ConversationServiceImpl keeps listeners in static lists of ConversationEventDispatcher. They
     * stay registered until removed, and null or repeated adds are ignored.
     */
    void addConversationListener(ConversationListener listener);

    void removeConversationListener(ConversationListener listener);

    void addConversationChangeListener(ConversationChangeListener listener);

    void removeConversationChangeListener(ConversationChangeListener listener);
}
