/*
 * Translates messages both ways between local MessageEntity/MessageContent objects and the IDL
 * models. On the way out, toSendMessageModel fills a SendMessageModel, toContentModel builds the
 * body by content type with media URLs passed through encodeMediaId, and mention maps are rekeyed
 * from Long to String. On the way in, toLocalMessage builds a MessageEntity from a MessageModel,
 * toMessageContent rebuilds the body with media ids passed through MediaIds.resolve, and mentions
 * are rekeyed back to Long. All members are static and keep no state between calls.
 */
package com.alibaba.wukong.im;

import android.text.TextUtils;

import com.alibaba.wukong.idl.im.models.AttachmentModel;
import com.alibaba.wukong.idl.im.models.AudioContentModel;
import com.alibaba.wukong.idl.im.models.BaseMessageModel;
import com.alibaba.wukong.idl.im.models.ContentModel;
import com.alibaba.wukong.idl.im.models.FileContentModel;
import com.alibaba.wukong.idl.im.models.ForwardMessageModel;
import com.alibaba.wukong.idl.im.models.MessageModel;
import com.alibaba.wukong.idl.im.models.PhotoContentModel;
import com.alibaba.wukong.idl.im.models.ReceiverMessageStatusModel;
import com.alibaba.wukong.idl.im.models.SendMessageModel;
import com.alibaba.wukong.idl.im.models.SenderMessageStatusModel;
import com.alibaba.wukong.idl.im.models.TextContentModel;
import com.alibaba.wukong.idl.im.models.XpnPushModel;
import com.alibaba.wukong.im.utils.Utils;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts between local message entities and the IDL message models.
 */
public class MessageConverter {

    /**
     * Builds an attachment from the given values; the extension map is stored by reference, so
     * later changes to the caller's map show through.
     */
    private static AttachmentModel createAttachment(int type, String url, long size, boolean isPreload, Map<String, String> extension) {
        AttachmentModel attachment = new AttachmentModel();
        attachment.type = type;
        attachment.url = url;
        attachment.size = size;
        attachment.isPreload = isPreload;
        attachment.extension = extension;
        return attachment;
    }

    /**
     * Returns null for null content; otherwise contentType and atOpenIds are always set, and at
     * most one typed sub-model or attachment list is filled, chosen by msgContent.type().
     */
    private static ContentModel toContentModel(MessageContent msgContent, Map<String, String> atOpenIds) {
        ContentModel contentModel = null;
        if (msgContent != null) {
            contentModel = new ContentModel();
            contentModel.contentType = msgContent.type();
            contentModel.atOpenIds = atOpenIds;

            // Each numbered case casts msgContent to the matching subclass, so type() and the
            // concrete class must agree or a ClassCastException is thrown.
            switch (msgContent.type()) {
                case 1: {
                    MessageContent.TextContent content = (MessageContent.TextContent) msgContent;
                    TextContentModel textModel = new TextContentModel();
                    textModel.text = content.text();
                    textModel.templateId = content.templateId();
                    textModel.templateData = content.templateData();
                    contentModel.textContent = textModel;
                    break;
                }

                case 2: {
                    MessageContent.ImageContent content = (MessageContent.ImageContent) msgContent;
                    PhotoContentModel photoModel = new PhotoContentModel();
                    // A null url stays null through encodeMediaId; any other url is passed through
                    // MediaIds.normalize.
                    String mediaId = encodeMediaId(content.url());
                    photoModel.mediaId = mediaId;
                    photoModel.picSize = content.size();
                    photoModel.type = content.picType();
                    photoModel.orientation = content.getOrientation();
                    contentModel.photoContent = photoModel;
                    break;
                }

                case 3: {
                    MessageContent.AudioContent content = (MessageContent.AudioContent) msgContent;
                    AudioContentModel audioModel = new AudioContentModel();
                    String mediaId = encodeMediaId(content.url());
                    audioModel.mediaId = mediaId;
                    audioModel.duration = content.duration();
                    audioModel.audioVolumns = content.volumns();
                    contentModel.audioContent = audioModel;
                    break;
                }

                case 4: {
                    MessageContent.FileContent content = (MessageContent.FileContent) msgContent;
                    FileContentModel fileModel = new FileContentModel();
                    String mediaId = encodeMediaId(content.url());
                    fileModel.mediaId = mediaId;
                    fileModel.fileSize = content.size();
                    fileModel.fileName = content.fileName();
                    fileModel.fileType = content.fileType();
                    contentModel.fileContent = fileModel;
                    break;
                }

                // The link fields ride inside one attachment's extension map, and toMessageContent
                // reads them back out under the same keys.
                case 102: {
                    MessageContent.LinkedContent content = (MessageContent.LinkedContent) msgContent;
                    List<AttachmentModel> attachments = new ArrayList<AttachmentModel>();

                    // A fresh map is filled so the content's own extension map is never modified
                    // by the puts below.
                    Map<String, String> extension = new HashMap<String, String>();

                    if (content.extension() != null) {
                        extension.putAll(content.extension());
                    }
                    // These puts run after putAll, so they overwrite same-named keys from the
                    // content's extension; if that map holds "title" = "a" and title() returns
                    // "b", "b" is sent.
                    extension.put("title", content.title());
                    extension.put("text", content.text());
                    String picUrl = encodeMediaId(content.picUrl());
                    extension.put("picUrl", picUrl);
                    // link content is sent as a single attachment of type 16
                    AttachmentModel attachment = createAttachment(16, encodeMediaId(content.url()),
                            content.size(), false, extension);
                    attachments.add(attachment);
                    contentModel.attachments = attachments;
                    break;
                }

                // Types with no case only produce attachments when the content is a
                // MultiMessageContent; any other content is sent with just contentType and
                // atOpenIds.
                default: {
                    if (msgContent instanceof MessageContent.MultiMessageContent) {
                        MessageContent.MultiMessageContent content = (MessageContent.MultiMessageContent) msgContent;
                        List<MessageContent> multiContents = content.contents();
                        // A null or empty list leaves attachments unassigned rather than setting
                        // an empty list.
                        if (multiContents != null && !multiContents.isEmpty()) {
                            List<AttachmentModel> attachments = new ArrayList<AttachmentModel>();
                            for (MessageContent customContent : multiContents) {
                                // Only CustomMessageContent elements become attachments; other
                                // kinds in the list are skipped.
                                if (customContent instanceof MessageContent.CustomMessageContent) {
                                    MessageContent.CustomMessageContent customMessageContent =
                                            (MessageContent.CustomMessageContent) customContent;
                                    // The attachment type is the item's customType, not the outer
                                    // content type, and preload is always false.
                                    AttachmentModel attachment = createAttachment(customMessageContent.customType(),
                                            encodeMediaId(customMessageContent.url()), customMessageContent.size(), false,
                                            customMessageContent.extension());
                                    attachments.add(attachment);
                                }
                            }
                            contentModel.attachments = attachments;
                        }
                    }

                    break;
                }
            }
        }

        return contentModel;
    }

    /**
     * Builds a request that forwards an existing message, identified by messageId, to another
     * conversation under a client uuid.
     */
    public static ForwardMessageModel createForwardMessage(String uuid, long messageId, String toConversationId, String nickName, int templateId) {
        ForwardMessageModel msgModel = new ForwardMessageModel();
        msgModel.uuid = uuid;
        msgModel.messageId = messageId;
        msgModel.toConversationId = toConversationId;
        msgModel.nickName = nickName;

        // A push template is attached only for a positive id; zero or a negative value leaves
        // xpnModel unset.
        if (templateId > 0) {
            XpnPushModel xpnModel = new XpnPushModel();
            xpnModel.templateId = templateId;
            msgModel.xpnModel = xpnModel;
        }

        return msgModel;
    }

    /**
     * Returns null for a null message. The local id becomes the uuid, and mention keys are
     * converted to strings before the body is built.
     */
    public static SendMessageModel toSendMessageModel(MessageEntity msg, String nickName) {
        SendMessageModel msgModel = null;

        if (msg != null) {
            msgModel = new SendMessageModel();
            msgModel.uuid = msg.mLocalId;
            ConversationEntity conv = msg.mConversation;
            // A message with no conversation is sent with a null conversationId, not rejected
            // here.
            msgModel.conversationId = (conv != null ? conv.conversationId() : null);
            // Both typeValue calls need mMessageType and mCreatorType to be non-null.
            msgModel.type = msg.mMessageType.typeValue();
            msgModel.creatorType = msg.mCreatorType.typeValue();
            msgModel.tag = msg.mTag;
            msgModel.extension = msg.mExtension;
            msgModel.content = toContentModel(msg.mMessageContent, toStringKeyMap(msg.mAtOpenIds));
            msgModel.nickName = nickName;

            // Same rule as createForwardMessage: only a positive mTemplateId produces an
            // XpnPushModel.
            if (msg.mTemplateId > 0) {
                XpnPushModel xpnModel = new XpnPushModel();
                xpnModel.templateId = msg.mTemplateId;
                msgModel.xpnModel = xpnModel;
            }
        }

        return msgModel;
    }

    /**
     * Mirror of toContentModel. A null model yields a ContentPayload(-1), and an unknown type with
     * no attachments yields the same. Types 1 to 4 and 102 return null when their sub-model or
     * first attachment is missing.
     */
    private static MessageContent toMessageContent(ContentModel webContent) {
        ContentPayload content = null;

        if (webContent == null) {
            content = new ContentPayload(-1);
        } else {
            int contentType = Utils.intValue(webContent.contentType);
            if (contentType == 1) {
                TextContentModel textContent = webContent.textContent;
                if (textContent != null) {
                    content = new ContentPayload.TextPayload(textContent.text, textContent.templateId, textContent.templateData);
                }
            } else if (contentType == 2) {
                PhotoContentModel photoContent = webContent.photoContent;
                if (photoContent != null) {
                    String url = photoContent.mediaId;
                    // url is assigned before the try, so if resolving fails the stack trace is
                    // printed and the raw mediaId is kept.
                    try {
                        url = MediaIds.resolve(url);
                    } catch (MediaIdEncodingException e) {
                        e.printStackTrace();
                    }
                    content = new ContentPayload.PhotoPayload(url, Utils.longValue(photoContent.picSize),
                            Utils.intValue(photoContent.type), Utils.intValue(photoContent.fileType), photoContent.picBytes, Utils.intValue(photoContent.orientation));
                }
            } else if (contentType == 3) {
                AudioContentModel audioContent = webContent.audioContent;
                if (audioContent != null) {
                    String url = audioContent.mediaId;
                    try {
                        url = MediaIds.resolve(url);
                    } catch (MediaIdEncodingException e) {
                        e.printStackTrace();
                    }
                    content = new ContentPayload.AudioPayload(url, Utils.longValue(audioContent.duration), audioContent.audioVolumns, audioContent.audioBytes);
                }
            } else if (contentType == 4) {
                FileContentModel fileContent = webContent.fileContent;
                if (fileContent != null) {
                    String url = fileContent.mediaId;
                    try {
                        url = MediaIds.resolve(url);
                    } catch (MediaIdEncodingException e) {
                        e.printStackTrace();
                    }
                    content = new ContentPayload.FilePayload(url, Utils.longValue(fileContent.fileSize),
                            fileContent.fileName, fileContent.fileType);
                }
            } else if (contentType == 5) {
                ContentPayload.MultiPayload multiContent =
                        new ContentPayload.MultiPayload(5);
                PhotoContentModel photoContent = webContent.photoContent;
                if (photoContent != null) {
                    String url = photoContent.mediaId;
                    try {
                        url = MediaIds.resolve(url);
                    } catch (MediaIdEncodingException e) {
                        e.printStackTrace();
                    }
                    multiContent.add(new ContentPayload.PhotoPayload(url, Utils.longValue(photoContent.picSize),
                            Utils.intValue(photoContent.type), Utils.intValue(photoContent.fileType), photoContent.picBytes, Utils.intValue(photoContent.orientation)));
                }
                AudioContentModel audioContent = webContent.audioContent;
                if (audioContent != null) {
                    String url = audioContent.mediaId;
                    try {
                        url = MediaIds.resolve(url);
                    } catch (MediaIdEncodingException e) {
                        e.printStackTrace();
                    }
                    // This audio payload is built without audioBytes, unlike the type 3 branch.
                    multiContent.add(new ContentPayload.AudioPayload(url, Utils.longValue(audioContent.duration),
                            audioContent.audioVolumns));
                }
                content = multiContent;
            } else if (contentType == 102) {
                // Only the first attachment is read; any further attachments in a type 102 body
                // are ignored.
                List<AttachmentModel> attachments = webContent.attachments;
                if (attachments != null && !attachments.isEmpty()) {
                    AttachmentModel attachment = attachments.get(0);
                    if (attachment != null) {
                        String url = attachment.url;
                        try {
                            url = MediaIds.resolve(url);
                        } catch (MediaIdEncodingException e) {
                            e.printStackTrace();
                        }
                        // remove() takes title, text and picUrl out of the model's own extension
                        // map, so the map handed to LinkPayload holds only the remaining custom
                        // keys and the incoming model is changed.
                        Map<String, String> extension = attachment.extension;
                        String title = (extension == null ? null : extension.remove("title"));
                        String text = (extension == null ? null : extension.remove("text"));
                        String picUrl = (extension == null ? null : extension.remove("picUrl"));
                        try {
                            // picUrl may be null here when the extension lacks it; it is still
                            // handed to MediaIds.resolve.
                            picUrl = MediaIds.resolve(picUrl);
                        } catch (MediaIdEncodingException e) {
                            e.printStackTrace();
                        }
                        content = new ContentPayload.LinkPayload(url, title, text, picUrl, extension);
                    }
                }
            } else {
                // Any other content type is read as a list of attachments grouped into a
                // MultiPayload tagged with that type.
                List<AttachmentModel> attachments = webContent.attachments;
                if (attachments == null) {
                    content = new ContentPayload(-1);
                } else {
                    ContentPayload.MultiPayload multiContent = new ContentPayload.MultiPayload(contentType);

                    // Null entries are skipped, so the payload can hold fewer items than the list.
                    for (AttachmentModel attachment : attachments) {
                        if (attachment != null) {
                            ContentPayload.AttachmentPayload inner = null;
                            int type = Utils.intValue(attachment.type);
                            // Attachments of type 102 or 16 are decoded as links in the same way
                            // as the type 102 branch, including removal of the three keys from
                            // their extension map.
                            if (type == 102 || type == 16) {
                                String url = attachment.url;
                                try {
                                    url = MediaIds.resolve(url);
                                } catch (MediaIdEncodingException e) {
                                    e.printStackTrace();
                                }
                                Map<String, String> extension = attachment.extension;
                                String title = (extension == null ? null : extension.remove("title"));
                                String text = (extension == null ? null : extension.remove("text"));
                                String picUrl = (extension == null ? null : extension.remove("picUrl"));
                                try {
                                    picUrl = MediaIds.resolve(picUrl);
                                } catch (MediaIdEncodingException e) {
                                    e.printStackTrace();
                                }
                                inner = new ContentPayload.LinkPayload(url, title, text, picUrl, extension);
                            } else {
                                // Every other attachment becomes a CustomPayload that keeps both
                                // the outer content type and its own type; its url is stored as
                                // received, without MediaIds.resolve.
                                inner = new ContentPayload.CustomPayload(
                                        contentType, type, attachment.url, Utils.longValue(attachment.size), attachment.extension);
                            }
                            multiContent.add(inner);
                        }
                    }

                    content = multiContent;
                }
            }
        }

        return content;
    }

    /**
     * Returns null when msg or its baseMessage is null. Incoming messages are always marked SENT;
     * userId decides which of the read and sender-status fields apply.
     */
    public static MessageEntity toLocalMessage(MessageModel msg, long userId, ConversationEntity conv) {
        MessageEntity localMsg = null;
        BaseMessageModel base = (msg == null ? null : msg.baseMessage);

        if (base != null) {
            localMsg = MessageEntity.newInstance();
            localMsg.mConversation = conv;
            localMsg.mMid = Utils.longValue(base.messageId);
            localMsg.mMessageType = Message.MessageType.fromValue( Utils.intValue(base.type));
            localMsg.mCreatorType = Message.CreatorType.fromValue( Utils.intValue(base.creatorType));
            localMsg.mMessageStatus = Message.MessageStatus.SENT;
            localMsg.mRecallStatus = Utils.intValue(base.recallStatus);

            // Without a server timestamp, creation and last-modify times both fall back to the
            // current time, so the two fields are always equal after this step.
            if (base.createdAt != null) {
                localMsg.mCreatedAt = base.createdAt;
                localMsg.mLastModify = base.createdAt;
            } else {
                localMsg.mLastModify = System.currentTimeMillis();
                localMsg.mCreatedAt = localMsg.mLastModify;
            }

            // Without openIdEx, mSenderId keeps whatever MessageEntity.newInstance gave it, and
            // the sender checks below compare userId against that value.
            if (base.openIdEx != null) {
                localMsg.mSenderId = Utils.longValue(base.openIdEx.openId);
            }

            localMsg.mMessageContent = toMessageContent(base.content);
            ReceiverMessageStatusModel receiver = msg.receiverMessageStatus;
            if (receiver != null) {
                int readStatus = Utils.intValue(receiver.readStatus);
                // This check depends on mSenderId being set above. For someone else's message,
                // read means readStatus equals READ.typeValue(); the user's own messages always
                // count as read.
                if (userId != localMsg.mSenderId) {
                    localMsg.mIsRead = (readStatus == Message.ReadStatus.READ.typeValue());
                } else {
                    localMsg.mIsRead = true;
                }
            }

            SenderMessageStatusModel sender = msg.senderMessageStatus;
            // Unread and total counts are kept only for messages the current user sent; for them
            // the local send time is set to the creation time.
            if (sender != null && userId == localMsg.mSenderId) {
                localMsg.mUnreadCount = Utils.intValue(sender.unReadCount);
                localMsg.mTotalCount = Utils.intValue(sender.totalCount);
                localMsg.mSentLocalTime = localMsg.mCreatedAt;
            }

            localMsg.mTag = Utils.longValue(base.tag);
            localMsg.mExtension = base.extension;
            localMsg.mPrivateTag = Utils.longValue(base.memberTag);
            localMsg.mPrivateExtension = base.memberExtension;
            localMsg.mAtOpenIds = toLongKeyMap(base.content == null ? null : base.content.atOpenIds);
            // Runs after every field above is filled, so it sees the complete entity.
            localMsg.doAfter();
        }

        return localMsg;
    }

    /**
     * A null message is ignored.
     */
    public static void setCreatorType(MessageEntity msg, Message.CreatorType type) {
        if (msg != null) {
            msg.mCreatorType = type;
        }
    }

    /**
     * A null message is ignored.
     */
    public static void setConversation(MessageEntity msg, ConversationEntity conv) {
        if (msg != null) {
            msg.mConversation = conv;
        }
    }

    /**
     * Copies a message.
     * 
     * @param src
     *            the source message
     * @param des
     *            the destination message
     *
     * @param copyPrivateData
     *            whether or not to copy private data
     */
    public static void copyMessage(MessageEntity src, MessageEntity des, boolean copyPrivateData) {
        // Nothing happens if either argument is null. Fields are assigned directly, so content,
        // extension and mention map objects end up shared by both entities, not duplicated.
        if (src != null && des != null) {
            des.mConversation = src.mConversation;
            des.mLocalId = src.mLocalId;
            des.mMid = src.mMid;
            des.mSenderId = src.mSenderId;
            des.mMessageType = src.mMessageType;
            des.mCreatorType = src.mCreatorType;
            des.mCreatedAt = src.mCreatedAt;
            des.mLastModify = src.mLastModify;
            des.mMessageStatus = src.mMessageStatus;
            des.mUnreadCount = src.mUnreadCount;
            des.mTotalCount = src.mTotalCount;
            des.mMessageContent = src.mMessageContent;
            // When copyPrivateData is false, des keeps its own private tag and private extension.
            if (copyPrivateData) {
                des.mPrivateTag = src.mPrivateTag;
                des.mPrivateExtension = src.mPrivateExtension;
            }
            des.mTag = src.mTag;
            des.mExtension = src.mExtension;
            des.mIsRead = src.mIsRead;
            des.mAtOpenIds = src.mAtOpenIds;
            des.mLocalExtras = src.mLocalExtras;
            des.mTemplateId = src.mTemplateId;
            des.mFlag = src.mFlag;
            des.mRecallStatus = src.mRecallStatus;
            des.mSentLocalTime = src.mSentLocalTime;
        }
    }

    /**
     * A null id is returned as null without calling MediaIds.normalize.
     */
    public static String encodeMediaId(String mediaId) {
        return mediaId == null ? null : MediaIds.normalize(mediaId);
    }

    /**
     * Returns null for a null or empty string; otherwise a map that may be partial or empty if
     * parsing fails.
     */
    static Map<Long, String> parseLongKeyedMap(String jsonStr) {
        Map<Long, String> map = null;

        if (!TextUtils.isEmpty(jsonStr)) {
            map = new HashMap<Long, String>();
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Long id = null;
                    try {
                        // Keys that are not decimal longs are skipped; for example
                        // {"12":"a","x":"b"} yields {12="a"}.
                        id = Long.parseLong(key);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (id != null) {
                        map.put(id, jsonObject.getString(key));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return map;
    }

    /**
     * Returns null for a null map; entries with a null key are dropped, and for example {7="x"}
     * becomes {"7"="x"}.
     */
    private static Map<String, String> toStringKeyMap(Map<Long, String> longKeyedMap) {
        Map<String, String> strKeyedMap = null;

        if (longKeyedMap != null) {
            strKeyedMap = new HashMap<String, String>();

            Iterator<Map.Entry<Long, String>> iterator = longKeyedMap.entrySet().iterator();
            Map.Entry<Long, String> entry = null;
            Long key = null;
            while (iterator.hasNext()) {
                entry = iterator.next();
                key = entry.getKey();
                if (key != null) {
                    strKeyedMap.put(key.toString(), entry.getValue());
                }
            }
        }

        return strKeyedMap;
    }

    /**
     * Inverse of toStringKeyMap: null input gives null, null keys are skipped, and every other key
     * goes through Utils.toLong; if two keys convert to the same long, the later entry wins.
     */
    private static Map<Long, String> toLongKeyMap(Map<String, String> strKeyedMap) {
        Map<Long, String> longKeyedMap = null;

        if (strKeyedMap != null) {
            longKeyedMap = new HashMap<Long, String>();

            Iterator<Map.Entry<String, String>> iterator = strKeyedMap.entrySet().iterator();
            Map.Entry<String, String> entry = null;
            String key = null;
            while (iterator.hasNext()) {
                entry = iterator.next();
                key = entry.getKey();
                if (key != null) {
                    longKeyedMap.put(Utils.toLong(key), entry.getValue());
                }
            }
        }

        return longKeyedMap;
    }

}
