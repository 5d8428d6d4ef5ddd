package com.alibaba.wukong.im;

import java.util.List;

/**
 * This class is for {@code ConversationChangeListener}
 */
public abstract class ConversationChangeListener {

    /**
     *When user call the {@code Conversation} stayOnTop API, SDK will notify user the top conversations.
     *
     * @param conversations the conversations which the operation "sayontop" changed.
     * @see Conversation#stayOnTop
     */
    public void onTopChanged(List<Conversation> conversations) {}

    /**
     * When the {@code Conversation}' unreadCount changed,such as message received,or
     * call {@link Conversation#resetUnreadCount()},sdk will callback this
     * @param conversations the conversations which the operation "addunreadcount" changed
     */
    public void onUnreadCountChanged(List<Conversation> conversations) {}

    /**
     * call {@link Conversation#updateNotificationSound} will  check if sound notification enable.
     * @param conversations the conversations which the operation "NotificationSound" changed
     */
    public void onNotificationSoundChanged(List<Conversation> conversations) {}

    /**
     * call {@link Message#updateStatus} to change the message status.<br>
     * call Conversation {@link Conversation#sync} to fetch the last message
     * @param conversations the conversations which the operation "latestMessage" changed
     */
    public void onLatestMessageChanged(List<Conversation> conversations) {}

    /**
     * call {@link Conversation#updateTitle} to change the conversation title
     * @param conversations the conversations which the operation "title" changed
     */
    public void onTitleChanged(List<Conversation> conversations) {}

    /**
     * call {@link Conversation#updateIcon} to change the conversation icon
     * @param conversations the conversations which the operation "icon" changed
     */
    public void onIconChanged(List<Conversation> conversations) {}

    /**
     * call {@link Conversation#updateExtension} to change the conversation extension
     * @param conversations the conversations which the operation "extension" changed
     */
    public void onExtensionChanged(List<Conversation> conversations) {}

    /**
     * Fired for changes to the local-only extras set through updateLocalExtras. Like every
     * callback here, it does nothing unless overridden.
     */
    public void onLocalExtrasChanged(List<Conversation> conversations) {}
    /**
     * the operation will pass on some constant change,such as title,icon,sound notification.
     * @param conversations the conversations which the operation "status" changed
     */
    public void onStatusChanged(List<Conversation> conversations) {}

    /**
     * the operation will pass on some constant change,such as title,icon,group name.
     * @param conversations the conversations which the operation "author" changed
     */
    public void onAuthorityChanged(List<Conversation> conversations) {}

    /**
     * clear all message.
     * @param conversations
     */
    public void onClearMessage(List<Conversation> conversations) {}

    /**
     * change tag
     * @param conversations
     */
    public void onTagChanged(List<Conversation> conversations) {}

    /**
     * change draft messages
     * @param conversations
     */
    public void onDraftChanged(List<Conversation> conversations) {}

    /**
     * change group level
     * @param conversations
     */
    public void onGroupLevelChanged(List<Conversation> conversations) {}

    /**
     * change member count
     * @param conversations
     */
    public void onMemberCountChanged(List<Conversation> conversations) {}

    /**
     * change member limit
     * @param conversations
     */
    public void onMemberLimitChanged(List<Conversation> conversations) {}

    /**
     * listener for conversation notification
     * @param conversations
     */
    public void onNotificationChanged(List<Conversation> conversations) {}

    /**
     * At me change.
     *
     * @param conversations The conversation list whose field of atMes changed.
     */
    public void onAtMeStatusChanged(List<Conversation> conversations) {}

    /**
     * called when a user in the conversation is typing.
     * @param conversation
     * @param cmd
     * @param type
     */
    public void onTypingEvent(Conversation conversation, Conversation.TypingCommand cmd,
            Conversation.TypingType type) {}
}
