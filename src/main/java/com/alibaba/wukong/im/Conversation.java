package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Conversation interface
 */
public interface Conversation extends Serializable, Comparable<Conversation> {
    /**
     * This class is for {@code Conversation} type
     */
    class ConversationType {
        /**
         * Type codes are plain ints, not an enum, so values from the server that are not listed
         * here still pass through unchanged.
         */
        public final static int UNKNOWN = 0;
        /**
         * A one-to-one conversation with a single peer.
         */
        public final static int CHAT = 1;
        /**
         * A group conversation; getPeerId then holds a group id instead of a user id.
         */
        public final static int GROUP = 2;

        /**
         * Kept so that stored values of -1 can still be read. New code should not produce it.
         */
        @Deprecated
        public final static int SPECIAL = -1;
    }

    /**
     * This enum class is for the {@code Conversation} status.
     */
    enum ConversationStatus {
        /**
         * NORMAL is the only healthy state. fromValue also falls back to it for any int it does
         * not know.
         */
        NORMAL(0),// sdk内部会保存这个状态.此状态才是正常状态,其他状态表名都不正常
        /**
         * QUIT and the states after it close the conversation in memory, so no pushed messages
         * arrive until it is joined again.
         */
        QUIT(1),// 用户如果想进入群,则需要请调用join方法加入.当用户调用quit接口或者用户已经不是群内成员时候,此会话内存中关闭,不会接收推送消息
        KICKOUT(2),// sdk内部会保存这个状态.无法发言,此会话内存中关闭,不会接收推送消息
        OFFLINE(3),
        /**
         * HIDE is set by remove(). The conversation stays stored but is unusable until
         * updateToVisible is called.
         */
        HIDE(4),// removeConversation接口操作后的状态,此时会话不可用
        DISBAND(5),// 解散,此时调用不会有问题,但是群服务禁止了转发,所以无法发言.此会话内存中关闭,不会接收推送消息
        ;

        /**
         * This int is what gets persisted and sent. Changing the number of an existing constant
         * changes how saved conversations load.
         */
        public final int value;

        ConversationStatus(int status) {
            this.value = status;
        }

        /**
         * Gets status's type value, some status change in sdk, this ensures that when sdk startup,
         * be able to load the corresponding enum status correctly.
         *
         * @param status the value of status
         * @return the {@link ConversationStatus} instance
         */
        public static ConversationStatus fromValue(int status) {
            // values() makes a new array on each call. The set is small, so a linear scan is
            // enough.
            ConversationStatus[] types = ConversationStatus.values();
            for (ConversationStatus type : types) {
                if (type.typeValue() == status) {
                    return type;
                }
            }
            // An unknown status maps to NORMAL, not to an error. A value written by a newer build
            // therefore loads as a usable conversation.
            return NORMAL;
        }

        /**
         * Gets enum's value.
         *
         * @return the value of status
         */
        public int typeValue() {
            return value;
        }
    }

    /**
     * This enum class is for the {@code Conversation} typing message.
     */
    enum TypingType {
        /**
         * Each number is the wire code sent with a typing event. Keep the numbers fixed even if
         * the constants are reordered.
         */
        TEXT(0),
        IMAGE(1),
        AUDIO(2),
        VIDEO(3),
        /**
         * UNKNOWN is what fromValue returns for any code not listed, so it must never share a
         * number with a real type.
         */
        UNKNOWN(-1),
        ;

        public final int value;

        TypingType(int value) {
            this.value = value;
        }

        /**
         * Gets typing's type value, some status change in sdk, this ensures that when sdk startup,
         * be able to load the corresponding enum status correctly.
         *
         * @param type the value of status
         * @return the {@link TypingType} instance
         */
        public static TypingType fromValue(int type) {
            TypingType[] types = TypingType.values();
            for (TypingType t : types) {
                if (t.typeValue() == type) {
                    return t;
                }
            }
            // An unrecognized type code becomes UNKNOWN instead of throwing, so a peer on another
            // build cannot break event handling.
            return UNKNOWN;
        }

        /**
         * Gets enum's value.
         *
         * @return the value of status
         */
        public int typeValue() {
            return value;
        }
    }

    /**
     * This enum class is for the {@code typingCommand} message.
     */
    enum TypingCommand {
        /**
         * Sent when the user starts typing. The peer shows an indicator until it receives CANCEL.
         */
        TYPING(0),// 正在输入
        CANCEL(1),// 取消输入
        /**
         * Fallback for codes not listed here. For example, fromValue(7) returns UNKNOWN.
         */
        UNKNOWN(-1),
        ;

        public final int value;

        TypingCommand(int command) {
            this.value = command;
        }

        /**
         * Gets typing's command value, some status change in sdk, this ensures that when sdk startup,
         * be able to load the corresponding enum status correctly.
         *
         * @param command the value of status
         * @return the {@link TypingCommand} instance
         */
        public static TypingCommand fromValue(int command) {
            TypingCommand[] types = TypingCommand.values();
            for (TypingCommand t : types) {
                if (t.typeValue() == command) {
                    return t;
                }
            }
            // Unlike ConversationStatus, the fallback here is UNKNOWN. Callers must handle it
            // instead of treating it as TYPING.
            return UNKNOWN;
        }

        /**
         * Gets enum's value.
         *
         * @return the value of status
         */
        public int typeValue() {
            return value;
        }
    }

    /**
     * Gets the conversation local identifier
     * @return conversation identifier
     */
    public String conversationId();

    /**
     * Gets the conversation type on server, like 2 means 'group'
     * @return the conversation type value on server
     * @see ConversationType
     */
    public int type();

    /**
     * Gets the tag
     * @return tag
     */
    public long tag();

    /**
     * Update the tag
     * @param tag
     */
    void updateTag(long tag);

    /**
     * Gets the title,this value is constant,after it changed,we receive the onTitleChanged message
     * @return conversation title
     */
    public String title();

    /**
     * Gets the conversation icon url,this value is constant,after it changed,we receive the onIconChanged message
     * @return conversation icon
     * @see ConversationChangeListener#onIconChanged
     */
    public String icon();

    /**
     * Gets the conversation status,this value is constant,after it changed,we receive the onStatusChanged message
     * @return status of conversation
     * @see ConversationChangeListener#onStatusChanged
     */
    public ConversationStatus status();

    /**
     * Whether or not the conversation is valid state.<br>
     * check out the conversation status
     * if it is <b>Same</b> with {@code ConversationStatus#DISBAND} or {@code ConversationStatus#HIDE}
     * @return if the conversation is valid
     */
    public boolean isValid();

    /**
     * Gets the unread message count
     * @return the unread message count
     */
    public int unreadMessageCount();

    /**
     * Add the unread message count
     * @param unreadCount
     */
    public void addUnreadCount(int unreadCount);

    /**
     * On Mobile Phone, the app can't access the conversation, so reset the unread count to 0.
     */
    public void resetUnreadCount();

    /**
     * Gets user's userId
     * @return user's userId
     */
    @Deprecated
    public long getOtherOpenId();

    /**
     * Gets user's userId, or group's groupId
     * @return user's userId or group's groupId
     */
    public long getPeerId();

    /**
     * Gets the conversation create time,this value is constant,
     * @return create time
     */
    public long createdAt();

    /**
     * Get the last modify time of conversation.
     */
    public long getLastModify();

    /**
     * Gets the latest message in this conversation
     *
     * @return latest message in this conversation
     */
    public Message latestMessage();

    /**
     * Gets draft message of this conversation,defaults to empty string
     * @return draft message
     */
    public String draftMessage();

    /**
     * update draft of this conversation
     * @param draft the draft of this conversation
     */
    void updateDraftMessage(String draft);

    /**
     * gets the conversation top value.if value <L>0</L>,represent not top,else top at this value
     * @return top value
     */
    public long getTop();

    /**
     * whether or not the conversation notification is enabled
     * @return if notification is enabled
     */
    public boolean isNotificationEnabled();

    /**
     * update conversation notification state
     *
     * @param enable
     * @param callback
     */
    void updateNotification(boolean enable, Callback<Void> callback);

    /**
     * Stay on top（set this conversation to top）
     *
     * @param onTop true 置顶 false 取消置顶
     * @param callback {@link Callback#onSuccess()} top time returned if stayOnTop successfully
     */
    public void stayOnTop(boolean onTop, Callback<Long> callback);

    /**
     * exit the conversation,other can't see the group,the group info will delete at local
     *
     * @param message the exit message you input
     * @param callback {@link Callback#onSuccess()} will be called if quit conversation successfully
     *
     */
    public void quit(Message message, Callback<Void> callback);

    /**
     * exit the conversation.other can't see the group.
     * case of group have `local` && `remote` attribute,both used on hidden conversation,delete conversation info and messages
     * for IM, user can join the group again after called quitSilent
     * case of user's session, `local` && `remote` have same speer. if `local` is true, hidden conversation,if `remote`
     * is true,quitSilent conversation.
     *
     * @param message the exit message you input
     * @param callback {@link Callback#onSuccess()} will be called if quit conversation successfully
     *
     */
    public void quitSilent(Message message, Callback<Void> callback);

    /**
     * updates extension of this conversation
     * @param extension update value of extension
     */
    void updateExtension(Map<String, String> extension);

    /**
     * update conversation extension
     * @param key the extension's key
     * @param value the extension's value
     */
    void updateExtension(String key, String value);

    /**
     * update conversation local extension.
     *
     * @param extraMaps The actual maps in "case extraMaps hava three entries.<br>
     *            1、{key1, value1}.<br>
     *            2、{key2, value2}.<br>
     *            3、{key3, value3}<br>
     *            The actual value that user update is key4 and value4.
     */
    void updateLocalExtras(Map<String, String> extraMaps);

    /**
     * get mulity extensions of this conversation
     * @return extention, A case is that the returned map contains the three following entries: {key1, value1},
     *         {key2, value2} and {key3, value3}.
     */
    Map<String, String> extension();

    /**
     * get conversation's local extras.
     *
     * @return extention. A case is that the returned map contains the three following entries: {key1, value1},
     *         {key2, value2} and {key3, value3}.
     */
    Map<String, String> localExtras();

    /**
     * gets single extension of this conversation
     * @param key get extension of key
     * @return extension of key
     */
    String extension(String key);

    /**
     * Add only for local.<br>
     * Gets local's single extension of this conversation
     * @param key get extension of key
     * @return extension of key
     */
    String privateExtension(String key);

    /**
     * updates conversation icon
     * @param icon conversation icon
     * @param groupIcon group conversation icon
     * @param callback {@link Callback#onSuccess()} will be called if update conversation icon successfully
     */
    void updateIcon(String icon, Message groupIcon, Callback<Void> callback);

    /**
     * updates conversation title
     * @param title conversation title
     * @param groupTitle group conversation title
     * @param callback {@link Callback#onSuccess()} will be called if update conversation title successfully
     */
    void updateTitle(String title, Message groupTitle, Callback<Void> callback);

    /**
     * updates the group owner
     * @param userId new owner's open id
     * @param updateGroupOwner notification message to update group owner
     * @param callback {@link Callback#onSuccess()} will be called if update owner successfully
     */
    void updateOwner(long userId, Message updateGroupOwner, Callback<Void> callback);

    /**
     * update the status of notification sound
     * @param sound
     */
    void updateNotificationSound(String sound);

    /**
     * listen sound notification notification,sdk change the status of notification sound
     * @return conversation sound notification notification,
     */
    String notificationSound();

    /**
     * if the conversation is hidden,need call it to show conversation.<br>
     * if the conversation is QUIT,your call it will show conversation only at local<br>
     * else will show at local and other attend person
     */
    void updateToVisible();

    /**
     * delete the conversation from local database,not call delete,will save the conversation.<br>
     * after call remove,sdk will set the status to {@code ConversationStatus#HIDE}
     */
    void remove();

    /**
     * removes and clears the conversation and messages, without notifying other people the conversation exists, for IM
     */
    void removeAndClearMessage();

    /**
     * if the local conversation have some problem,unified user the call can reload conversation and messages
     */
    void sync();

    /**
     * disband the com.alibaba.wukong.im.Conversation can't show in any attend person
     * @param callback {@link Callback#onSuccess()} will be called if disband successfully
     */
    void disband(Callback<Void> callback);

    /**
     * clear this conversation，the last message will hide
     * @param callback
     */
    public void clear(Callback<Void> callback);

    /**
     * List messages before a message up to specified count,if the specified message is null,this method fetch messages <br>
     * that counts messageCount from newest to older and postive to ascending order
     * @param previous the previous message
     * @param messageCount message count to show
     * @param callback the list return callback,
     *     {@link Callback#onSuccess} will pass the message list ,null if fail,else empty (if not in limit time)
     */
    public void listPreviousMessages(Message previous, int messageCount, Callback<List<Message>> callback);

    /**
     * list messages after a message up to specified count,if the specified message is null,this method fetch messages <br>
     * that counts messageCount from older to newest and postive to ascending order
     * @param next the next message
     * @param messageCount message count to show
     * @param callback the list return callback,
     *     {@link Callback#onSuccess} will pass the message list ,null if fail,else empty(if not in limit time)
     */
    public void listNextMessages(Message next, int messageCount, Callback<List<Message>> callback);

    /**
     * Load the older messages from local database
     *
     * @param basedOnMessage load the older messages based on this message,
     *            if set null, will load the newest messages based on current time
     * @param minMessageCount the minimum message count
     * @param messageLifeCycle lifecycle of message to be loaded, if not set, will load all <br>
     *            see {@link com.alibaba.wukong.im.Message.MessageLifeCycle}
     * @param loadRemoteIfLocalNotEnough if true, will load remote messages from(not the same begin with
     *            {#basedOnMessage}) if have not enough messages <i>EXPERT</i>
     * @param callback the messages callback
     */
    public void listPreviousLocalMessages(Message basedOnMessage, int minMessageCount, int messageLifeCycle,
                                          boolean loadRemoteIfLocalNotEnough, Callback<List<Message>> callback);

    /**
     * Load the older messages from local database
     *
     * @param basedOnMessage load the older messages based on this message,
     *            if set null, will load the newest messages based on current time
     * @param minMessageCount the minimum message count
     * @param messageLifeCycle lifecycle of message to be loaded, if not set, will load all <br>
     *            see {@link com.alibaba.wukong.im.Message.MessageLifeCycle}
     * @param callback the messages callback
     */
    public void listPreviousLocalMessages(Message basedOnMessage, int minMessageCount, int messageLifeCycle,
                                          Callback<List<Message>> callback);

    /**
     * Load the older messages from local database
     *
     * @param basedOnMessage current message
     * @param minMessageCount query count
     * @param messageLifeCycle message lifecycle {@link com.alibaba.wukong.im.Message.MessageLifeCycle}
     * @param basedOnTime time base, which local time start to query older message
     * @param callback callback with result
     */
    public void listPreviousLocalMessages(Message basedOnMessage, int minMessageCount, int messageLifeCycle,
                                          long basedOnTime, Callback<List<Message>> callback);

    /**
     * Load the newer messages from local database
     *
     * @param basedOnMessage load the newer messages based on this message, must not null
     * @param minMessageCount the minimum message count
     * @param messageLifeCycle lifecycle of message to be loaded, if not set, will load all <br>
     *            see {@link com.alibaba.wukong.im.Message.MessageLifeCycle}
     * @param loadRemoteIfLocalNotEnough if true, will load remote messages(not the same begin with
     *            {#basedOnMessage}) if have not enough messages <i>EXPERT</i>
     * @param callback the messages callback
     */
    public void listNextLocalMessages(Message basedOnMessage, int minMessageCount, int messageLifeCycle,
                                      boolean loadRemoteIfLocalNotEnough, Callback<List<Message>> callback);

    /**
     * Load the newer messages from local database
     *
     * @param basedOnMessage load the newer messages based on this message, must not null
     * @param minMessageCount the minimum message count
     * @param messageLifeCycle lifecycle of message to be loaded, if not set, will load all <br>
     *            see {@link com.alibaba.wukong.im.Message.MessageLifeCycle}
     * @param callback the messages callback {@link Callback#onSuccess} will be called if load messages
     *            successfully with the list of {@link Message} loaded
     */
    public void listNextLocalMessages(Message basedOnMessage, int minMessageCount, int messageLifeCycle,
                                      Callback<List<Message>> callback);

    /**
     * Load the newer messages from local database
     *
     * @param basedOnMessage current message
     * @param minMessageCount query count
     * @param messageLifeCycle message lifecycle {@link com.alibaba.wukong.im.Message.MessageLifeCycle}
     * @param basedOnTime time base, which local time start to query newer message
     * @param callback callback with result
     */
    public void listNextLocalMessages(Message basedOnMessage, int minMessageCount, int messageLifeCycle,
                                      long basedOnTime, Callback<List<Message>> callback);

    /**
     * get the message by id,prefer load at the local
     * @param messageId id of message in this conversation
     * @param callback {@link Callback#onSuccess} will be called if list message successfully
     *     with message and the message as instance of {@link Message}
     */
    public void getMessage(long messageId, Callback<Message> callback);

    /**
     * Get member count of group conversation
     * @return conversation members count
     */
    int totalMembers();

    /**
     * Get group total member limit, only used for group conversation
     * @return member limit
     */
    int getMemberLimit();

    /**
     * Change member limit, only group owner or manager can update it
     * @param memberLimit new limit value
     * @param callback {@link Callback#onSuccess()} will be called if modification is successful
     */
    void updateMemberLimit(int memberLimit, Callback<Void> callback);

    /**
     * Get group level
     * @return group level
     */
    int getGroupLevel();

    /**
     * Update group level
     * @param groupLevel new group level
     * @param callback {@link Callback#onSuccess()} will be called if modification is successful
     */
    void updateGroupLevel(int groupLevel, Callback<Void> callback);

    /**
     * Get group modification authority
     * @return true if only the group owner can modify the title and other info
     */
    boolean getOnlyOwnerModifiable();

    /**
     * Set the authority to modify title and other properties of group
     * @param modifiable If set true, only group owner can modify title and other info
     * @param callback {@link Callback#onSuccess()} will be called if modification is successful
     */
    void setOnlyOwnerModifiable(boolean modifiable, Callback<Void> callback);

    /**
     * Send user's typing command
     *
     * @param typingCommand
     * @param typingType
     */
    void sendTypingEvent(TypingCommand typingCommand, TypingType typingType);

    /**
     * Gets all member of group conversation.
     *
     * @param callback the callback of {@code getMembers} invoke.
     */
    void getMembers(Callback<List<Member>> callback);

    /**
     * Set the mentioned message status.
     *
     * @param atMe  {@code true} if mentioned.
     */
    void updateAtMeStatus(boolean atMe);

    /**
     * Check whether there is a mentioned message that hasn't been read.
     *
     * @return {@code true} if there is a mention message that hasn't been read.
     */
    boolean hasUnreadAtMeMessage();
}
