package com.alibaba.wukong.im;

import java.util.List;
import java.util.Map;

/**
 * Builds messages to send; implemented by {@link DefaultMessageBuilder}.
 */
public interface MessageBuilder {

    /**
     * The two appendAttributes forms add either a template id, or a tag with an extension map, to
     * a message that was already built.
     */
    Message appendAttributes(Message msg, int templateId);

    Message appendAttributes(Message msg, long tag, Map<String, String> extension);

    Message buildAudioMessage(String mediaId);

    Message buildAudioMessage(String mediaId, long duration, List<Integer> samples);

    Message buildAudioMessage(String mediaId, boolean isPlayEnd);

    /**
     * contentType is meant to be a custom kind, above 200 in the MessageContent numbering;
     * buildCustomMessageContent can make each entry of contentList.
     */
    Message buildCustomMessage(int contentType, List<MessageContent.CustomMessageContent> contentList);

    MessageContent.CustomMessageContent buildCustomMessageContent(int contentType, int customType, String text, long numberValue, Map<String, String> map);

    Message buildFileMessage(String mediaId, long size, String type, String name);

    Message buildImageMessage(String mediaId);

    Message buildImageMessage(String mediaId, long size, int width);

    Message buildImageMessage(String mediaId, long size, int width, int height);

    Message buildLinkedMessage(String linkUrl, String title, String text, String mobileUrl);

    Message buildLinkedMessage(String linkUrl, String title, String text, String mobileUrl, Map<String, String> map);

    /**
     * For content made elsewhere; the typed builders above cover the common kinds.
     */
    Message buildMessage(MessageContent messageContent);

    Message buildTextMessage(String text);

    Message buildTextMessage(String text, String subtype, List<String> attachments);

    Message buildTextMessage(String text, Map<Long, String> atOpenIds);
}
