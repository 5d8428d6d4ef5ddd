/*
 * Builds outgoing chat messages. Public builders check their inputs where required and wrap them
 * in a ContentPayload subtype, then hand that content to createMessage, which fills a new
 * MessageEntity with sender, ids, timestamps and flags. Shorter overloads pass zero or null
 * defaults down to the fullest variant. The appendAttributes methods then set template id, tag and
 * extension on a message this builder already produced. One shared instance serves all callers.
 */
package com.alibaba.wukong.im;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Default message builder.<br>
 * 
 */
public class DefaultMessageBuilder implements MessageBuilder {

    /**
     * Holder idiom: the JVM initializes this nested class, and so creates the instance, only on
     * the first call to getInstance. Class initialization makes that creation happen once even
     * across threads.
     */
    static class InstanceHolder {
        public static DefaultMessageBuilder instance = new DefaultMessageBuilder();

        private InstanceHolder() {
        }
    }

    public static MessageBuilder getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Private so that getInstance is the only way to obtain a builder.
     */
    private DefaultMessageBuilder() {
    }

    @Override
    public Message appendAttributes(Message msg, int templateId) {
        if (msg == null) {
            return null;
        }
        // The cast assumes the message came from this builder as a MessageEntity. Any other
        // Message implementation throws ClassCastException here.
        MessageEntity msgImpl = (MessageEntity) msg;
        msgImpl.mTemplateId = templateId;
        return msgImpl;
    }

    @Override
    public Message appendAttributes(Message msg, long tag, Map<String, String> extension) {
        if (msg == null) {
            return null;
        }
        MessageEntity msgImpl = (MessageEntity) msg;
        msgImpl.mTag = tag;
        // The map is stored by reference and replaces any earlier extension. Passing null clears
        // it.
        msgImpl.mExtension = extension;
        return msgImpl;
    }

    @Override
    public Message buildAudioMessage(String mediaId) {
        return buildAudioMessage(mediaId, 0, null);
    }

    @Override
    public Message buildAudioMessage(String mediaId, long duration, List<Integer> samples) {
        return buildMessage(createAudioContent(mediaId, duration, samples));
    }

    @Override
    public Message buildAudioMessage(String mediaId, boolean isPlayEnd) {
        // With isPlayEnd true, createMessage attaches an audio stream controller. Duration is
        // fixed at 0 and samples at null for this overload.
        return createMessage(createAudioContent(mediaId, 0, null), null, isPlayEnd);
    }

    @Override
    public Message buildCustomMessage(int contentType, List<MessageContent.CustomMessageContent> contentList) {
        // Types up to and including 200 are rejected, so 200 throws and 201 passes.
        if (contentType <= 200) {
            throw new RuntimeException("Invalid contentType, must greater than 200");
        }
        if (contentList == null) {
            throw new RuntimeException("Message content must not be empty");
        }
        // The list is copied, so later changes to the caller's list do not reach the message. An
        // empty list is accepted; only null is rejected.
        return buildMessage(new ContentPayload.MultiPayload(contentType, new ArrayList<>(
                contentList)));
    }

    @Override
    public MessageContent.CustomMessageContent buildCustomMessageContent(int contentType, int customType,
            String text, long numberValue, Map<String, String> map) {
        // Both numbers must exceed 200; for example, contentType 201 with customType 150 still
        // throws.
        if (contentType <= 200
                || customType <= 200) {
            throw new RuntimeException(
                    "Invalid contentType or customType, both must greater than 200");
        }
        return new ContentPayload.CustomPayload(contentType, customType, text, numberValue, map);
    }

    @Override
    public Message buildFileMessage(String mediaId, long size, String type, String name) {
        if (TextUtils.isEmpty(mediaId)) {
            throw new RuntimeException("File url must not be empty for FileMessage");
        }
        return buildMessage(new ContentPayload.FilePayload(mediaId, size, type, name));
    }

    @Override
    public Message buildImageMessage(String mediaId) {
        // Size, width and height all default to 0; only the media id is checked, inside
        // createImageContent.
        return buildImageMessage(mediaId, 0L, 0);
    }

    @Override
    public Message buildImageMessage(String mediaId, long size, int width) {
        return buildImageMessage(mediaId, size, width, 0);
    }

    @Override
    public Message buildImageMessage(String mediaId, long size, int width, int height) {
        return buildMessage(createImageContent(mediaId, size, width, height));
    }

    @Override
    public Message buildLinkedMessage(String linkUrl, String title, String text, String mobileUrl) {
        return buildLinkedMessage(linkUrl, title, text, mobileUrl, null);
    }

    @Override
    public Message buildLinkedMessage(String linkUrl, String title, String text, String mobileUrl,
            Map<String, String> map) {
        return createMessage(createLinkedContent(linkUrl, title, text, mobileUrl, map), null, false);
    }

    @Override
    public Message buildMessage(MessageContent messageContent) {
        return createMessage(messageContent, null, false);
    }

    @Override
    public Message buildTextMessage(String text) {
        // Delegates to the mention overload with no mentions, so empty text throws here too. The
        // three-argument overload below performs no such check.
        return buildTextMessage(text, null);
    }

    @Override
    public Message buildTextMessage(String text, String subtype, List<String> attachments) {
        return createMessage(createTextContent(text, subtype, attachments), null, false);
    }

    @Override
    public Message buildTextMessage(String text, Map<Long, String> atOpenIds) {
        if (TextUtils.isEmpty(text)) {
            throw new RuntimeException("Text must not be empty for TextMessage");
        }
        // The mention map is stored on the message as given, and may be null.
        return createMessage(createTextContent(text, null, null), atOpenIds, false);
    }

    private MessageContent.TextContent createTextContent(String text, String subtype, List<String> attachments) {
        return new ContentPayload.TextPayload(text, subtype, attachments);
    }

    private MessageContent.ImageContent createImageContent(String mediaId, long size, int width, int height) {
        if (TextUtils.isEmpty(mediaId)) {
            throw new RuntimeException("Pic url must not be empty for ImageMessage");
        }
        return new ContentPayload.PhotoPayload(mediaId, size, width, height);
    }

    private MessageContent.LinkedContent createLinkedContent(String linkUrl, String title, String text,
            String mobileUrl, Map<String, String> map) {
        return new ContentPayload.LinkPayload(linkUrl, title, text, mobileUrl, map);
    }

    private MessageContent.AudioContent createAudioContent(String mediaId, long duration, List<Integer> samples) {
        if (TextUtils.isEmpty(mediaId)) {
            throw new RuntimeException("Audio url must not be empty for AudioMessage");
        }
        return new ContentPayload.AudioPayload(mediaId, duration, samples);
    }

    private Message createMessage(MessageContent messageContent, Map<Long, String> atOpenIds,
            boolean isPlayEnd) {
        // A null content yields a null message rather than an exception, so buildMessage(null)
        // returns null.
        if (null == messageContent) {
            return null;
        }
        MessageEntity msg = MessageEntity.newInstance();

        // mMessageContent
        if (messageContent instanceof MessageContent.CustomMessageContent) {
            // A lone custom content is wrapped in a MultiPayload of its own type, so custom
            // content reaches the message in the same MultiPayload form that buildCustomMessage
            // produces.
            ContentPayload.MultiPayload messagePayload =
                    new ContentPayload.MultiPayload(messageContent.type());
            messagePayload.add(messageContent);
            msg.mMessageContent = messagePayload;
        } else {
            msg.mMessageContent = messageContent;
        }

        // mMessageType
        msg.mMessageType = Message.MessageType.COMMON;

        // mCreatorType
        msg.mCreatorType = Message.CreatorType.SELF;

        // mMid
        msg.mMid = ParamChecker.generateTempId();

        // mLocalId
        String localId = ParamChecker.nextId();
        // mMid gets a temporary id from generateTempId, while the local id comes from a separate
        // call to nextId.
        msg.mLocalId = localId;

        // mSenderId
        msg.mSenderId = ImManager.getInstance().getUid();

        // mCreatedAt
        msg.mCreatedAt = System.currentTimeMillis();

        // mLastModify
        msg.mLastModify = msg.mCreatedAt;

        // mIsRead
        msg.mIsRead = true;

        // mAtOpenIds
        msg.mAtOpenIds = atOpenIds;

        // mController
        if (isPlayEnd) {
            // Only audio messages built with isPlayEnd get a controller, and it is constructed
            // around this same message. All other messages leave mController unset.
            msg.mController = new AudioStreamControllerImpl(msg);
        }

        // mLastModify equals mCreatedAt at creation, and the sender is read from ImManager each
        // time a message is built.
        return msg;
    }
}
