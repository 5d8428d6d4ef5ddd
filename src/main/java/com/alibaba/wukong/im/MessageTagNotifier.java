/*
 * Applies a pushed member tag and member extension to a message in the local cache. The message is
 * looked up on the calling thread. The cache writes and an optional conversation fetch run in an
 * RpcTask on the executor, which acknowledges at its end. transformResult merges the fetched
 * conversation, attaches it to the message and notifies listeners.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.im.models.MessageTagNoticeModel;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.utils.Utils;
import com.selrovel.rpc.proxy.topic.TopicHandler;

public class MessageTagNotifier {

    public static void pushMessageTag(final TopicHandler.Responder ack, final MessageTagNoticeModel tagNotice) {
        if (null == tagNotice) {
            return;
        }

        TraceWrapper span = null;

        try {
            span = TraceUtils.startTrace("[TAG] MsgPri start");
            span.info("[Push] Recv msg pri " + tagNotice.messageId + " cid=" + tagNotice.conversationId);

            // The message is found once, before the task runs; if it is null, the task
            // acknowledges the notice as failed and writes nothing.
            final MessageEntity message = IMModule.getInstance().getMessageCache().findMsg(tagNotice.conversationId, tagNotice.messageId);

            // execute rpc to get the conversation
            new RpcTask<Void, ConversationEntity>(null, true, ImManager.getInstance().getExecutor()) {
                @Override
                public void onExecuteRpc(Void param, Callback<ConversationEntity> cb) {
                    if (null == message) {
                        AckUtils.ackFailed(ack, "msg null");
                        return;
                    }

                    // Tag and extension are written on every notice without comparing them to the
                    // stored values, the tag first.
                    IMModule.getInstance().getMessageCache().updatePrivateTag(tagNotice.conversationId, message, Utils.longValue(tagNotice.memberTag));
                    IMModule.getInstance().getMessageCache().updatePrivateExtension(tagNotice.conversationId, message, tagNotice.memberExtension);

                    // conversation may be null, you need handle it by yourself
                    if (null == message.conversation()) {
                        // get conversation if cache miss
                        IMModule.getInstance().getConversationRpc().getConversation(tagNotice.conversationId, cb);
                    }

                    // The ack is sent here, before any conversation fetch started above has
                    // returned.
                    AckUtils.ackSuccess(ack);
                }

                @Override
                public RpcTask<Void, ConversationEntity>.RpcResult transformResult(RpcTask<Void, ConversationEntity>.RpcResult result) {
                    if (result.mIsSuccess && result.mRpcResult != null) {
                        int status = IMModule.getInstance().getConversationCache().mergeConversation(result.mRpcResult);

                        // Status 2 attaches the fetched entity as it is; otherwise the message
                        // gets the instance the cache holds for this conversation id.
                        if (status == 2) {
                            MessageConverter.setConversation(message, result.mRpcResult);
                        } else {
                            MessageConverter.setConversation(message, IMModule.getInstance().getConversationCache().getConversation(tagNotice.conversationId));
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
