/*
 * Applies read receipts for messages this user received, after either a push or a pull.
 * handleRecverStatus starts an RpcTask whose onExecuteRpc groups message ids by conversation and
 * marks those in cached conversations as read. When markRead is set, it also clears their unread
 * counts. Ids whose conversation is not cached go into missingConversationIds, those conversations
 * are requested by RPC, and transformResult applies the same read marking to them after merging.
 * Success is acked after onExecuteRpc's try block finishes without throwing, whether or not any
 * model was processed.
 */
package com.alibaba.wukong.im;

import com.selrovel.rpc.proxy.topic.TopicHandler;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.im.models.DeliveryMessageReadStatusModel;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IM消息推送&拉取后的已读状态处理器
 */
public class RecverStatusHandler {

    /**
     * A null or empty models list still starts the task: no receipt is marked, no RPC is issued
     * and success is acked.
     */
    public static void handleRecverStatus(final TopicHandler.Responder ack,
                                          final List<DeliveryMessageReadStatusModel> models,
                                          final boolean markRead) {
        TraceWrapper trace = null;

        try {
            trace = TraceUtils.startTrace("[TAG] MsgRecverStatus start");
            if (models == null) {
                trace.info("[Push] Recv msg recver status null");
            } else {
                trace.info("[Push] Recv msg recver status " + models.size());
            }

            new RpcTask<Void, List<ConversationEntity>>(null, true,
                    ImManager.getInstance().getExecutor()) {

                // Shared by the task's two methods: filled in onExecuteRpc before the RPC is
                // issued and read in transformResult once conversations arrive.
                final Map<String, List<Long>> missingConversationIds = new HashMap<String, List<Long>>();

                @Override
                public void onExecuteRpc(Void param, Callback<List<ConversationEntity>> callback) {
                    TraceWrapper trace = null;
                    try {
                        trace = TraceUtils.startTrace("[TAG] MsgRecverStatus exe");

                        if (models != null && !models.isEmpty()) {
                            Map<String, List<Long>> conversationIdMessageIdsMap = new HashMap<String, List<Long>>();
                            Map<String, ConversationEntity> conversationMap = new HashMap<String, ConversationEntity>();
                            for (DeliveryMessageReadStatusModel deliveryMessageReadStatusModelModel : models) {
                                String conversationId = deliveryMessageReadStatusModelModel.conversationId;
                                // The boxed message id is unwrapped through Utils.longValue before
                                // it is grouped.
                                long messageId = Utils.longValue(deliveryMessageReadStatusModelModel.messageId);

                                ConversationEntity conversation = IMModule.getInstance().getConversationCache()
                                        .getConversation(conversationId);

                                // cache conversation not exist, so try pull it
                                if (conversation == null) {
                                    // Ids are grouped per unknown conversation so they can be
                                    // marked read after that conversation is fetched.
                                    List<Long> messageIds = missingConversationIds.get(conversationId);
                                    if (messageIds == null) {
                                        messageIds = new ArrayList<Long>();
                                        missingConversationIds.put(conversationId, messageIds);
                                    }

                                    messageIds.add(messageId);
                                } else {
                                    // A separate map of cached conversations gives a distinct set
                                    // of ids for clearUnreadCounts, however many receipts each
                                    // conversation had.
                                    conversationMap.put(conversationId, conversation);
                                    List<Long> messageIds = conversationIdMessageIdsMap.get(conversationId);
                                    if (messageIds == null) {
                                        messageIds = new ArrayList<Long>();
                                        conversationIdMessageIdsMap.put(conversationId, messageIds);
                                    }
                                    messageIds.add(messageId);
                                }
                            }

                            if (!conversationIdMessageIdsMap.isEmpty()) {

                                for (Map.Entry<String, List<Long>> entry : conversationIdMessageIdsMap.entrySet()) {
                                    String conversationId = entry.getKey();
                                    List<Long> messageIds = entry.getValue();
                                    // Marks read all ids gathered for one conversation in a single
                                    // call.
                                    IMModule.getInstance().getMessageCache()
                                            .markRead(conversationId, messageIds);
                                }

                                // When markRead is set, every cached conversation with at least
                                // one receipt has its unread count cleared. For example, one
                                // receipt out of five unread messages still brings the count to
                                // zero.
                                if (markRead) {
                                    ArrayList<String> conversationIdList = new ArrayList<String>(
                                            conversationMap.keySet());
                                    // update local unreadcount to zero
                                    IMModule.getInstance().getConversationCache()
                                            .clearUnreadCounts(conversationIdList);
                                }
                            }

                            // pull unknow conversation
                            List<String> conversationIdList = new ArrayList<String>(missingConversationIds.keySet());
                            // The request is made with the task's callback even when every
                            // conversation was cached and the list is empty.
                            IMModule.getInstance().getConversationRpc()
                                    .getConversations(conversationIdList, callback);
                        }
                    } finally {
                        TraceUtils.closeTrace(trace);
                    }

                    // ack anyway !
                    AckUtils.ackSuccess(ack);
                }

                @Override
                public RpcTask<Void, List<ConversationEntity>>.RpcResult transformResult(
                        RpcTask<Void, List<ConversationEntity>>.RpcResult rpcResult) {
                    // Only a successful, non-null result is handled. Otherwise the ids for
                    // uncached conversations are left unmarked.
                    if (rpcResult.mIsSuccess && rpcResult.mRpcResult != null) {
                        ArrayList<ConversationEntity> conversations = IMModule.getInstance()
                                .getConversationCache().mergeConversations(rpcResult.mRpcResult);

                        if (conversations != null && !conversations.isEmpty()) {
                            for (Conversation conversation : conversations) {
                                String conversationId = conversation.conversationId();
                                // Runs after mergeConversations, so the conversation is looked up
                                // again from the cache to reset its unread count.
                                if (markRead) {
                                    IMModule.getInstance().getConversationCache()
                                            .getConversation(conversationId).resetUnreadCount();
                                }
                                // Reads the ids held for this conversation in onExecuteRpc.
                                List<Long> messageIds = missingConversationIds.get(conversationId);
                                IMModule.getInstance().getMessageCache()
                                        .markRead(conversationId, messageIds);
                            }
                        }
                    }
                    // The RPC result is passed on unchanged.
                    return rpcResult;
                }
            }.start();
        } finally {
            TraceUtils.closeTrace(trace);
        }
    }

}
