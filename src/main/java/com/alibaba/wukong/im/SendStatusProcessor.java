/*
 * Applies a delivery-status update, the unread and total counts, to a message this user sent, and
 * then acks the responder. processSendStatus looks the message up by conversation and message id
 * before it starts an RpcTask. The task's onExecuteRpc falls back to a lookup by uuid and the
 * current uid when that fails, and it changes counts only when the pushed unread count is lower
 * than the stored one. When a stored message has no conversation attached, the conversation is
 * fetched, and transformResult merges it, attaches it to the message and notifies listeners.
 */
package com.alibaba.wukong.im;

import com.selrovel.rpc.proxy.topic.TopicHandler;
import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.im.models.DeliveryMessageStatusModel;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.utils.Utils;

/**
 * IM消息状态推送&拉取后的送达状态处理器(如单聊、群聊已读数量更新)
 */
public class SendStatusProcessor {

    /**
     * A null model does nothing and sends no ack. The responder may be null when this is called
     * while replaying a reconnect's read list.
     */
    public static void processSendStatus(final TopicHandler.Responder ack, final DeliveryMessageStatusModel model) {
        TraceWrapper trace = null;
        if (null != model) {
            try {
                trace = TraceUtils.startTrace("[TAG] MsgSendStatus start");
                // The lookup runs on the calling thread, and the task captures the result as msg.
                final MessageEntity msg = IMModule.getInstance().getMessageCache()
                        .findMsg(model.conversationId, model.messageId);
                // A missing status gives 0 for both counts, and readCount is taken from
                // totalCount.
                final int unReadCount = model.status == null ? 0 : Utils.intValue(model.status.unReadCount);
                final int readCount = model.status == null ? 0 : Utils.intValue(model.status.totalCount);
                trace.info("[Push] Recv msg send status " + model.messageId + " uuid=" + model.uuid + " cid=" + model.conversationId
                        + " unread=" + unReadCount);

                new RpcTask<Void, ConversationEntity>(null, true,
                        ImManager.getInstance().getExecutor()) {

                    @Override
                    public RpcTask<Void, ConversationEntity>.RpcResult transformResult(
                            RpcTask<Void, ConversationEntity>.RpcResult rpcResult) {
                        if (rpcResult.mIsSuccess && rpcResult.mRpcResult != null) {
                            // insert the new conversation
                            int status = IMModule.getInstance().getConversationCache()
                                    .mergeConversation(rpcResult.mRpcResult);
                            // When mergeConversation returns 2, the fetched entity is attached
                            // directly. For any other value the conversation is read back from the
                            // cache.
                            if (status == 2) {
                                MessageConverter.setConversation(msg, rpcResult.mRpcResult);
                            } else {
                                MessageConverter.setConversation(msg,
                                        IMModule.getInstance().getConversationCache().getConversation(model.conversationId));

                            }
                            // Listeners are notified only after a conversation has been attached.
                            MessageNotifier.notifyAdded(msg);
                        }
                        return rpcResult;
                    }

                    @Override
                    public void onExecuteRpc(Void param, Callback<ConversationEntity> callback) {
                        TraceWrapper trace = null;

                        try {
                            trace = TraceUtils.startTrace("[TAG] MsgSendStatus exe");
                            if (null == msg) {
                                if (!TextUtils.isEmpty(model.uuid)) {
                                    // This local msg shadows the captured one and looks the
                                    // message up by conversation, the current user's uid and the
                                    // uuid.
                                    MessageEntity msg = IMModule.getInstance().getMessageCache()
                                            .getMsg(model.conversationId,
                                                    ImManager.getInstance().getUid(),
                                                    model.uuid);

                                    if (msg != null) {
                                        trace.info("[Push] msg null, local exist");
                                        IMModule.getInstance().getMessageCache()
                                                .updateUnreadAndStatus(model.conversationId,
                                                        msg, unReadCount, readCount);
                                        // A uuid match updates the counts, acks success and
                                        // returns, so the failure ack below is skipped.
                                        AckUtils.ackSuccess(ack);
                                        return;
                                    }
                                }

                                trace.error("[Push] msg not exist");
                                // Reached when the message is found neither by id nor by uuid, or
                                // when the uuid is empty.
                                AckUtils.ackFailed(ack, "msg null");
                            } else {
                                // 数据库内已存在此消息, 且unReadCount小于本地的消息, 则更新。
                                if (msg.unReadCount() > unReadCount) {
                                    // Counts are updated only when the push lowers the stored
                                    // unread count. For example, with 5 stored, a push of 3
                                    // updates it, while a push of 5 or 7 leaves it unchanged but
                                    // still acks.
                                    trace.info("[Push] msg exist, update " + IMModule.getInstance()
                                            .getMessageCache()
                                            .updateUnreadAndStatus(model.conversationId, msg, unReadCount, readCount));

                                    // some messages in database for some fields may lacked, so we update some fields
                                    // like conversation
                                    if (null == msg.conversation()) {
                                        // The fetch goes through the task's callback, so
                                        // transformResult attaches the conversation and sends the
                                        // notification.
                                        IMModule.getInstance().getConversationRpc()
                                                .getConversation(model.conversationId, callback);
                                    }
                                }

                                // Success is acked whether or not the counts changed.
                                AckUtils.ackSuccess(ack);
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

}
