/*
 * Handles the "reconn" topic push, which carries a batch of messages missed while disconnected
 * plus read-status, conversation, tag, private-conversation and notice updates. handleReconnect
 * starts an RpcTask on the IM executor. Its onExecuteRpc converts and stores the messages grouped
 * by conversation, notifies listeners, updates each conversation's latest message, prefetches
 * senders, acks, and then passes the other lists to their processors. Messages whose conversation
 * is not cached are stored and held in missingConversations, and their conversations are requested
 * by RPC. transformResult later merges the fetched conversations, attaches them to the held
 * messages and notifies listeners.
 */
package com.alibaba.wukong.im;

import com.selrovel.rpc.proxy.topic.TopicHandler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.im.models.ConversationNotificationModel;
import com.alibaba.wukong.idl.im.models.ConversationPrivateModel;
import com.alibaba.wukong.idl.im.models.DeliveryMessageStatusModel;
import com.alibaba.wukong.idl.im.models.MessageModel;
import com.alibaba.wukong.idl.im.models.MessageNoticeModel;
import com.alibaba.wukong.idl.im.models.MessageTagNoticeModel;
import com.alibaba.wukong.idl.im.models.OpenIdExModel;
import com.alibaba.wukong.idl.im.models.ReconnectMessageModel;
import com.alibaba.wukong.im.context.IMModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReconnectHandler extends TopicHandler {

    public ReconnectHandler() {
        super("reconn", ReconnectMessageModel.class);
    }

    /**
     * A null model starts no task and sends no ack. The outer trace covers only creating and
     * starting the task, since the work runs on the executor under its own traces.
     */
    public void handleReconnect(final ReconnectMessageModel model, final TopicHandler.Responder ack) {
        Log.v("ReconnectHandler", "receive ReconnectMessageModel");

        if (null != model) {
            TraceWrapper trace = null;

            try {
                trace = TraceUtils.startTrace("[TAG] Reconnect start");
                new RpcTask<Void, List<ConversationEntity>>(null, true, ImManager.getInstance()
                        .getExecutor()) {

                    // Shared by the task's two methods: onExecuteRpc fills it, keyed by
                    // conversation id, before it issues the RPC, and transformResult reads it
                    // after the result returns.
                    final Map<String, List<MessageEntity>> missingConversations = new HashMap<String, List<MessageEntity>>();

                    @Override
                    public RpcTask<Void, List<ConversationEntity>>.RpcResult transformResult(
                            RpcTask<Void, List<ConversationEntity>>.RpcResult rpcResult) {
                        TraceWrapper trace = null;

                        try {
                            trace = TraceUtils.startTrace("[TAG] Reconnect after");
                            // Only a successful, non-null result is handled. On failure the held
                            // messages stay stored but no listener is told about them.
                            if (rpcResult.mIsSuccess && rpcResult.mRpcResult != null) {
                                trace.info("[Push] Rpc get conv suc");
                                // Only the conversations returned by the merge are matched against
                                // the held messages. Held messages whose conversation is not in
                                // this list get no notification.
                                ArrayList<ConversationEntity> conversations = IMModule.getInstance()
                                        .getConversationCache().mergeConversations(rpcResult.mRpcResult);
                                if (conversations != null && !conversations.isEmpty()) {
                                    for (Conversation conversation : conversations) {
                                        List<MessageEntity> messages = missingConversations
                                                .get(conversation.conversationId());
                                        if (messages != null && !messages.isEmpty()) {
                                            for (MessageEntity msg : messages) {
                                                // Attaches the merged conversation to the same
                                                // in-memory entities that were stored earlier, so
                                                // listeners get messages that carry their
                                                // conversation.
                                                MessageConverter.setConversation(msg,
                                                        (ConversationEntity) conversation);
                                            }
                                            MessageNotifier.notifyAddedBatch(
                                                    new ArrayList<Message>(messages),
                                                    MessageListener.DataType.RECONNECT);
                                        }
                                    }
                                }
                            }
                        } finally {
                            TraceUtils.closeTrace(trace);
                        }
                        // The RPC result is passed on unchanged.
                        return rpcResult;
                    }

                    @Override
                    public void onExecuteRpc(Void param, Callback<List<ConversationEntity>> callback) {
                        TraceWrapper trace = null;

                        try {
                            trace = TraceUtils.startTrace("[TAG] Reconnect exe");
                            trace.infoWithTag("[Push] Recv recon", ack != null ? ack.getPayload() : "");
                            // A null or empty message list skips storage and goes straight to the
                            // ack and the other lists.
                            if (model.messageList != null && !model.messageList.isEmpty()) {
                                Map<String, List<MessageEntity>> conversationMap = new HashMap<String, List<MessageEntity>>();
                                Map<String, MessageEntity> latestMsgs = new HashMap<String, MessageEntity>();

                                List<MessageEntity> localMessages = null;
                                MessageEntity msg = null;
                                // Keyed by openId, so a sender appearing in several messages is
                                // prefetched once, and the last model seen for that id wins.
                                Map<Long, OpenIdExModel> openIdExCache = new HashMap<Long, OpenIdExModel>();
                                trace.info("[Push] Recv msgs sz=" + model.messageList.size());

                                for (MessageModel messageModel : model.messageList) {
                                    String cid = messageModel.baseMessage.conversationId;
                                    ConversationEntity cvs = IMModule.getInstance()
                                            .getConversationCache()
                                            .getConversation(cid);
                                    // A null conversion drops the message entirely: it is neither
                                    // stored nor held, and its openIdEx is not collected.
                                    msg = MessageConverter.toLocalMessage(messageModel,
                                            ImManager.getInstance().getUid(), cvs);
                                    if (msg != null) {
                                        // The message is converted without a conversation and held
                                        // so it can be linked once the conversation has been
                                        // fetched.
                                        if (cvs == null) {
                                            // conversation not exist, so try to pull this conversation later
                                            List<MessageEntity> messages = missingConversations.get(cid);
                                            if (messages == null) {
                                                messages = new ArrayList<MessageEntity>();
                                                missingConversations.put(cid, messages);
                                            }
                                            messages.add(msg);
                                        } else {
                                            localMessages = conversationMap.get(cid);
                                            if (localMessages == null) {
                                                localMessages = new ArrayList<MessageEntity>();
                                                conversationMap.put(cid, localMessages);
                                            }
                                            localMessages.add(msg);

                                            // Keeps the newest message per conversation by
                                            // createdAt, and the first one seen wins a tie. For
                                            // example, messages created at 100, 300 and 200 leave
                                            // the one at 300.
                                            MessageEntity latestMsg = latestMsgs.get(cid);
                                            if (latestMsg == null || msg.createdAt() > latestMsg.createdAt()) {
                                                latestMsgs.put(cid, msg);
                                            }
                                        }

                                        OpenIdExModel openIdExModel = messageModel.baseMessage.openIdEx;
                                        if (openIdExModel != null) {
                                            openIdExCache.put(openIdExModel.openId, openIdExModel);
                                        }
                                    }
                                }

                                // HashMap iteration order is unspecified, so conversations are
                                // saved in no fixed order.
                                for (Map.Entry<String, List<MessageEntity>> entry : conversationMap.entrySet()) {
                                    String cid = entry.getKey();
                                    List<MessageEntity> msgs = entry.getValue();

                                    if (!TextUtils.isEmpty(cid) && msgs != null) {
                                        ArrayList<MessageEntity> insertedMsgs = null;
                                        try {
                                            insertedMsgs = IMModule.getInstance().getMessageCache()
                                                    .bulkInsert(cid, msgs);
                                        } catch (ImException e) {
                                            trace.error("[Push] bulk save msg err cid=" + cid + " sz=" + msgs.size());
                                            AckUtils.ackFailed(ack, "save msgs fail, " + cid);
                                            return;
                                        }
                                        // A null result from bulkInsert is only logged (the log
                                        // text reads it as an error or as already-existing
                                        // messages), and nothing is notified for that
                                        // conversation.
                                        if (insertedMsgs != null) {
                                            trace.info("[Push] Save msgs succ cid=" + cid + " sz=" + insertedMsgs.size());
                                            MessageNotifier.notifyAddedBatch(new ArrayList<Message>(insertedMsgs),
                                                    MessageListener.DataType.RECONNECT);
                                        } else {
                                            trace.error("[Push] Save msgs err or exist cid=" + cid + " sz=" + msgs.size());
                                        }
                                    }
                                }

                                // update the latest msg of each conversation
                                IMModule.getInstance().getConversationCache().updateLatestMessages(latestMsgs);

                                // prefetch user info
                                MemberFetcher.prefetchUsers(openIdExCache.values());
                            }

                            // The success ack is sent before missing conversations and the other
                            // lists are handled, so their outcome does not affect the ack.
                            AckUtils.ackSuccess(ack);
                            trace.info("[Push] Ack succ ");
                            // Held messages are stored under their not-yet-cached conversation
                            // ids, and a failure here is only logged, unlike the
                            // cached-conversation path above.
                            if (missingConversations.size() > 0) {
                                trace.error("[Push] Conv not exist, sz=" + missingConversations.size());

                                Set<String> cids = missingConversations.keySet();
                                for (String cid : cids) {
                                    try {
                                        IMModule.getInstance().getMessageCache()
                                                .bulkInsert(cid, missingConversations.get(cid));
                                    } catch (ImException e) {
                                        trace.error("[Push] bulk save msg err, absent cid=" + cid);
                                    }
                                }

                                // Passing the task's callback routes the fetched conversations
                                // into transformResult.
                                List<String> missingCids = new ArrayList<String>(cids);

                                if (!missingCids.isEmpty()) {
                                    // conversation maybe not exist, so try to pull it
                                    IMModule.getInstance().getConversationRpc()
                                            .getConversations(missingCids, callback);
                                }
                            }

                            // Each read status is processed with no responder of its own, since
                            // the reconnect push was already acked above.
                            if (model.readList != null && !model.readList.isEmpty()) {
                                for (DeliveryMessageStatusModel statusModel : model.readList) {
                                    SendStatusProcessor.processSendStatus(null, statusModel);
                                }
                            }
                            // Conversation updates carried by the reconnect are passed on the same
                            // way, with no responder.
                            if (model.conversationList != null && !model.conversationList.isEmpty()) {
                                for (ConversationNotificationModel conversationModel : model.conversationList) {
                                    ConversationNotifier.pushConversationInfo(null, conversationModel);
                                }
                            }
                            // Message tag updates are replayed with no responder.
                            if (model.messageTagList != null && !model.messageTagList.isEmpty()) {
                                for (MessageTagNoticeModel messageTagModel : model.messageTagList) {
                                    MessageTagNotifier.pushMessageTag(null, messageTagModel);
                                }
                            }
                            // Private-conversation updates are replayed with no responder.
                            if (model.conversationPrivateList != null && !model.conversationPrivateList.isEmpty()) {
                                for (ConversationPrivateModel conversationPrivateModel : model.conversationPrivateList) {
                                    PrivateConversationNotifier.pushConversationPrivate(null, conversationPrivateModel);
                                }
                            }
                            // Message notices are replayed last, with no responder.
                            if (model.msgNoticeList != null && !model.msgNoticeList.isEmpty()) {
                                for (MessageNoticeModel msgNoticeModel : model.msgNoticeList) {
                                    MessageNoticeNotifier.pushMessageInfo(null, msgNoticeModel);
                                }
                            }
                        } finally {
                            TraceUtils.closeTrace(trace);
                        }
                    }
                }.start();
            } finally {
                TraceUtils.closeTrace(trace);
            }
        }
    }

    @Override
    public void onReceived(Object payload, TopicHandler.Responder ack) {
        // The payload is cast to ReconnectMessageModel, the type registered in the constructor.
        handleReconnect((ReconnectMessageModel)payload, ack);
    }
}
