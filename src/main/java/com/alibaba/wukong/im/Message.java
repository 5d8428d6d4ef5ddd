/*
 * Describes a message: stored state is read directly, while operations that may contact the server
 * report through a Callback, and local updates return nothing. The four nested enums map stored
 * ints to values. Each fromValue scans values() in order and falls back to a default for an
 * unknown int, so a bad stored value never throws. typeValue returns the same int as value, so
 * fromValue(x.typeValue()) gives back x.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A message of a {@link Conversation}; implemented by {@link MessageEntity}.
 */
public interface Message extends Serializable, Comparable<Message> {

    /**
     * Who created the message: a user, or the system.
     */
    enum CreatorType {
        /**
         * The ints written to storage and read back by fromValue.
         */
        SELF(1),
        SYSTEM(2);

        public final int value;

        CreatorType(int value) {
            this.value = value;
        }

        /** An unknown value reads as SELF. */
        public static CreatorType fromValue(int value) {
            // Linear scan over values(); 2 gives SYSTEM, and 5 finds no match and gives SELF.
            for (CreatorType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return SELF;
        }

        public int typeValue() {
            return value;
        }
    }

    /**
     * Local send state of the message.
     */
    enum MessageStatus {
        /**
         * Stored send-state ints.
         */
        OFFLINE(0),
        SENDING(1),
        SENT(2),
        DELETED(3);

        public final int value;

        MessageStatus(int value) {
            this.value = value;
        }

        /** An unknown value reads as OFFLINE. */
        public static MessageStatus fromValue(int value) {
            // 3 gives DELETED; -1 finds no match and gives OFFLINE.
            for (MessageStatus type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return OFFLINE;
        }

        public int typeValue() {
            return value;
        }
    }

    enum MessageType {
        /**
         * The only constant, so every int maps to COMMON.
         */
        COMMON(0);

        public final int value;

        MessageType(int value) {
            this.value = value;
        }

        /** An unknown value reads as COMMON. */
        public static MessageType fromValue(int value) {
            for (MessageType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return COMMON;
        }

        public int typeValue() {
            return value;
        }
    }

    /**
     * Read state of a received message.
     */
    enum ReadStatus {
        /**
         * Stored read-state ints.
         */
        UNREAD(0),
        READ(1),
        UNDELIVERED(2);

        public final int value;

        ReadStatus(int value) {
            this.value = value;
        }

        /** An unknown value reads as UNREAD. */
        public static ReadStatus fromValue(int value) {
            // 2 gives UNDELIVERED; 7 finds no match and gives UNREAD.
            for (ReadStatus type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return UNREAD;
        }

        public int typeValue() {
            return value;
        }
    }

    /**
     * Members with a Callback parameter answer asynchronously; the others return a value or change
     * local state directly.
     */
    boolean allReceiversRead();

    Map<Long, String> atOpenIds();

    boolean canRecall();

    void compareOffset(Message message, CreatorType creatorType, Callback<Integer> callback);

    Conversation conversation();

    long createdAt();

    CreatorType creatorType();

    void delete(Callback<Void> callback);

    String extension(String key);

    AudioStreamController getAudioStreamController();

    void getOffsetMessage(int offset, CreatorType creatorType, boolean mSendSuccess, Callback<Message> callback);

    boolean iHaveRead();

    boolean isAt();

    Map<String, String> localExtras();

    String localId();

    MessageContent messageContent();

    long messageId();

    void messageReceivers(Callback<List<MessageReceiver>> callback);

    MessageType messageType();

    String privateExtension(String key);

    long privateTag();

    void read();

    void recallMessage(Callback<Void> callback);

    int recallStatus();

    int receiverCount();

    int sendProgress();

    void sendTo(Conversation conversation, Callback<Message> callback);

    long senderId();

    MessageStatus status();

    long tag();

    int unReadCount();

    void unreadMembers(Callback<List<MessageReceiver>> callback);

    void updateExtension(Map<String, String> extension);

    void updateLocalExtras(Map<String, String> localExtras);

    void updateLocalRecallStatus(int recallStatus);

    void updatePrivateExtension(String key, String value);

    void updatePrivateTag(long tag);
}
