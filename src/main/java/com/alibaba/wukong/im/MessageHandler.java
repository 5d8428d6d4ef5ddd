/*
 * Turns a "msg" topic push into a stored local message. On the calling thread, the pushed base
 * message is wrapped in a MessageModel marked unread. Sender status is filled from the cached
 * conversation when one exists, and the model is converted to a MessageEntity. An RpcTask on the
 * ImManager executor then refreshes the sender, inserts the message, and fetches the conversation
 * by RPC when the message has none. transformResult merges the fetched conversation, links the
 * message to it, adjusts unread counts and notifies listeners. Only a MessageSaveException
 * produces a failed ack.
 */
package com.alibaba.wukong.im;

import android.util.Log;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.im.models.BaseMessageModel;
import com.alibaba.wukong.idl.im.models.MessageModel;
import com.alibaba.wukong.idl.im.models.OpenIdExModel;
import com.alibaba.wukong.idl.im.models.ReceiverMessageStatusModel;
import com.alibaba.wukong.idl.im.models.SenderMessageStatusModel;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.utils.Utils;
import com.selrovel.rpc.proxy.topic.TopicHandler;

public class MessageHandler extends TopicHandler {

    public MessageHandler() {
        super("msg", BaseMessageModel.class);
    }

    public void handleMessage(final BaseMessageModel model, final TopicHandler.Responder ack) {
        Log.v("MessageHandler", "receive BaseMessageModel");
        if (model == null) {
            return;
        }

        TraceWrapper span = null;

        try {
            span = TraceUtils.startTrace("[TAG] MsgPush start");
            span.infoWithTag("[Push] Recv msg " + model.messageId + " cid=" + model.conversationId, ack != null ? ack.getPayload() : "");

            // create message model
            final MessageModel messageModel = new MessageModel();
            messageModel.baseMessage = model;
            messageModel.receiverMessageStatus = new ReceiverMessageStatusModel();
            // Every pushed message starts as UNREAD for this receiver, whatever its sender.
            messageModel.receiverMessageStatus.readStatus = Message.ReadStatus.UNREAD.typeValue();

            // get sender's msg status
            ConversationEntity conv = IMModule.getInstance().getConversationCache().getConversation(model.conversationId);

            if (null != conv) {
                messageModel.senderMessageStatus = new SenderMessageStatusModel();
                // The sender is left out of the unread count: for a 5-member conversation,
                // unReadCount is 4 and totalCount is 5. Without a cached conversation,
                // senderMessageStatus stays unset.
                messageModel.senderMessageStatus.unReadCount = conv.totalMembers() - 1;
                messageModel.senderMessageStatus.totalCount = conv.totalMembers();
            }

            // convert to message
            final MessageEntity message = MessageConverter.toLocalMessage(messageModel, ImManager.getInstance().getUid(), conv);
            final OpenIdExModel openIdEx = model.openIdEx;// freeze

            // execute rpc to save the message
            new RpcTask<Void, ConversationEntity>(null, true, ImManager.getInstance().getExecutor()) {
                @Override
                public void onExecuteRpc(Void param, Callback<ConversationEntity> cb) {
                    TraceWrapper span = null;

                    try {
                        span = TraceUtils.startTrace("[TAG] MsgPush exe");
                        // refresh user
                        if (null != openIdEx) {
                            // The sender refresh runs before the insert, with open id and tag
                            // unwrapped through Utils.
                            MemberFetcher.refreshUser(Utils.longValue(openIdEx.openId), Utils.longValue(openIdEx.tag));
                        }

                        // store message
                        try {
                            // A false return from insertMsg only records a trace error and then
                            // falls through to ackSuccess; only the exception path sends a failed
                            // ack and returns.
                            if (IMModule.getInstance().getMessageCache().insertMsg(model.conversationId, message)) {
                                span.info("[Push] Save msg suc");
                                // conversation may be null, you need handle it by yourself
                                if (null == message.conversation()) {
                                    span.error("[Push] Conv null");
                                    // get conversation if cache miss
                                    IMModule.getInstance().getConversationRpc().getConversation(model.conversationId, cb);
                                } else {
                                    // When the converter already attached a conversation, its
                                    // latest message is set here; a fetched conversation is
                                    // handled in transformResult instead.
                                    IMModule.getInstance().getConversationCache().updateLatestMessage(model.conversationId, message);
                                }
                            } else {
                                span.error("[Push] Save msg err");
                            }
                        } catch (MessageSaveException ex) {
                            span.error("[Push] Save msg err");
                            AckUtils.ackFailed(ack, "save msg err");
                            return;
                        }
                    } finally {
                        TraceUtils.closeTrace(span);
                    }
                    AckUtils.ackSuccess(ack);
                }

                // notifyAdded is called only here, and only after a fetch succeeded with a
                // non-null conversation.
                @Override
                public RpcTask<Void, ConversationEntity>.RpcResult transformResult(RpcTask<Void, ConversationEntity>.RpcResult result) {
                    TraceWrapper span = null;

                    try {
                        span = TraceUtils.startTrace("[TAG] MsgPush after");
                        if (result.mIsSuccess && result.mRpcResult != null) {
                            int status = IMModule.getInstance().getConversationCache().mergeConversation(result.mRpcResult);

                            span.info("[Push] Rpc get conv suc");

                            // Merge status 2 means the fetched entity is used as it is (the merge
                            // counted its latest message). Otherwise another push had the
                            // conversation cached meanwhile: it is read back from the cache so the
                            // message points at the instance held there, and this message is
                            // counted here.
                            if (status == 2) {
                                MessageConverter.setConversation(message, result.mRpcResult);
                            } else {
                                MessageConverter.setConversation(message, IMModule.getInstance().getConversationCache().getConversation(model.conversationId));
                                // The count is raised by exactly one, and only when
                                // isUnreadFromOthers accepts the message.
                                if (ConversationCache.isUnreadFromOthers(message)) {
                                    IMModule.getInstance().getConversationCache().addUnreadCount(model.conversationId, 1);
                                }
                            }

                            // reset unread count if self
                            if (message.senderId() == ImManager.getInstance().getUid()) {
                                span.info("[Push] Self reset unread count");
                                // For a message whose sender is the current uid, unread and total
                                // are rewritten from the fetched conversation: with 10 members, 9
                                // unread of 10.
                                IMModule.getInstance().getMessageCache().updateUnreadAndStatus(result.mRpcResult.conversationId(), message, result.mRpcResult.totalMembers() - 1, result.mRpcResult.totalMembers());
                            }

                            // Listeners are told only after the message has been linked to its
                            // conversation.
                            MessageNotifier.notifyAdded(message);
                        }
                    } finally {
                        TraceUtils.closeTrace(span);
                    }
                    return result;
                }
            }.start();
        } finally {
            TraceUtils.closeTrace(span);
        }
    }

    @Override
    public void onReceived(Object message, Responder responder) {
        handleMessage((BaseMessageModel)message, responder);
    }
}
