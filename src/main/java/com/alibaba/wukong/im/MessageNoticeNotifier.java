/*
 * Applies a pushed message-info notice to a message already in the local message cache. The
 * message is looked up on the calling thread. The RpcTask then, on the executor, writes the pushed
 * extension and any changed recall status. It fetches the conversation by RPC when the message has
 * none, and then acknowledges. transformResult merges a fetched conversation, links it to the
 * message and notifies listeners.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.im.models.MessageNoticeModel;
import com.alibaba.wukong.im.context.IMModule;
import com.selrovel.rpc.proxy.topic.TopicHandler;

public class MessageNoticeNotifier {

    public static void pushMessageInfo(final TopicHandler.Responder ack, final MessageNoticeModel notice) {
        if (null == notice) {
            return;
        }

        TraceWrapper span = null;

        try {
            span = TraceUtils.startTrace("[TAG] MsgInfoPush start");

            span.info("[Push] Recv msgInfo " + notice.messageId + " cid=" + notice.conversationId);

            // The lookup happens once, before the task starts; the task and transformResult both
            // use this captured entity.
            final MessageEntity message = IMModule.getInstance().getMessageCache().findMsg(notice.conversationId, notice.messageId);

            // execute rpc to get the conversation
            new RpcTask<Void, ConversationEntity>(null, true, ImManager.getInstance().getExecutor()) {
                @Override
                public void onExecuteRpc(Void param, Callback<ConversationEntity> cb) {
                    // message aleady delete
                    if (null == message) {
                        // A notice for a message not found locally is acknowledged as failed, and
                        // nothing is written.
                        AckUtils.ackFailed(ack, "msg null");
                        return;
                    }

                    // set just local
                    IMModule.getInstance().getMessageCache().updateExtension(notice.conversationId, message, notice.extension);

                    // A null recallStatus leaves the recall state alone, and an equal value skips
                    // the write.
                    if (null != notice.recallStatus && message.recallStatus() != notice.recallStatus.intValue()) {
                        IMModule.getInstance().getMessageCache().updateRecall(notice.conversationId, message, notice.recallStatus);
                    }

                    // conversation may be null, you need handle it by yourself
                    if (null == message.conversation()) {
                        // get conversation if cache miss
                        IMModule.getInstance().getConversationRpc().getConversation(notice.conversationId, cb);
                    }

                    AckUtils.ackSuccess(ack);
                }

                @Override
                public RpcTask<Void, ConversationEntity>.RpcResult transformResult(RpcTask<Void, ConversationEntity>.RpcResult result) {
                    if (result.mIsSuccess && result.mRpcResult != null) {
                        int status = IMModule.getInstance().getConversationCache().mergeConversation(result.mRpcResult);

                        // Merge status 2 links the fetched entity itself; any other status links
                        // the instance the cache now holds for the conversation id.
                        if (status == 2) {
                            MessageConverter.setConversation(message, result.mRpcResult);
                        } else {
                            MessageConverter.setConversation(message, IMModule.getInstance().getConversationCache().getConversation(notice.conversationId));
                        }

                        MessageNotifier.notifyAdded(message);
                    }
                    return result;
                }
            }.start();
        } finally {
            TraceUtils.closeTrace(span);
        }
    }
}
