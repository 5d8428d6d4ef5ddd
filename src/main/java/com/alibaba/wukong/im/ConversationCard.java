package com.alibaba.wukong.im;

/**
 * What an invite code shows of its conversation; implemented by {@link ConversationCardImpl}.
 */
public interface ConversationCard {

    Conversation getConversation();

    long getOwnerId();

    boolean isMember();
}
