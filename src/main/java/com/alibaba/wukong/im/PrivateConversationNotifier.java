/*
 * Applies a pushed per-user conversation setting, made of sort position, hide flag and
 * notification switch, to the conversation cache. In the executor task, a cached conversation is
 * updated wherever the push differs. An uncached one is fetched by RPC and merged in
 * transformResult, and the pushed settings are not applied to it there. The push is acknowledged
 * at the end of the task on both paths.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.im.models.ConversationPrivateModel;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.utils.Utils;
import com.selrovel.rpc.proxy.topic.TopicHandler;

public class PrivateConversationNotifier {

    public static void pushConversationPrivate(final TopicHandler.Responder ack, final ConversationPrivateModel model) {
        if (null == model) {
            return;
        }

        TraceWrapper span = null;

        try {
            span = TraceUtils.startTrace("[TAG] ConvPri start");
            span.info("[Push] Recv conv pri" + " cid=" + model.conversationId);

            // execute rpc to get the conversation
            new RpcTask<Void, ConversationEntity>(null, true, ImManager.getInstance().getExecutor()) {
                @Override
                public void onExecuteRpc(Void param, Callback<ConversationEntity> cb) {
                    String cid = model.conversationId;
                    ConversationEntity conversation = IMModule.getInstance().getConversationCache().getConversation(cid);
                    if (null == conversation) {
                        IMModule.getInstance().getConversationRpc().getConversation(cid, cb);
                    } else {
                        // push data
                        long sort = Utils.longValue(model.sort);
                        // Only a notificationOff value of 1 turns notifications off; 0 and any
                        // other number count as on.
                        boolean isOn = (1 != Utils.intValue(model.notificationOff));

                        // update top
                        if (sort != conversation.getTop()) {
                            // The top value is written only when it differs, e.g. stored 0 and
                            // pushed 5 writes 5, while pushed 0 writes nothing.
                            IMModule.getInstance().getConversationCache().updateTop(cid, sort);
                        }

                        // try delete conversation's data
                        if (null != model.hide && model.hide && conversation.status() == Conversation.ConversationStatus.NORMAL) {
                            // Hide removes only a conversation in NORMAL status, and clears its
                            // messages only if removeConversation returns true; a null hide is
                            // ignored.
                            if (IMModule.getInstance().getConversationCache().removeConversation(cid)) {
                                IMModule.getInstance().getMessageCache().clearConversation(cid);
                            }
                        }

                        // update notify when it is changed
                        if (null != model.notificationOff && isOn != conversation.isNotificationEnabled()) {
                            // A null notificationOff leaves the stored setting unchanged, and an
                            // equal value skips the write.
                            IMModule.getInstance().getConversationCache().updateNotificationEnabled(cid, isOn);
                        }
                    }

                    AckUtils.ackSuccess(ack);
                }

                @Override
                public RpcTask<Void, ConversationEntity>.RpcResult transformResult(RpcTask<Void, ConversationEntity>.RpcResult result)
                {
                    // A successful fetch is merged as it is, and the result is returned unchanged.
                    if (result.mIsSuccess) {
                        IMModule.getInstance().getConversationCache().mergeConversation(result.mRpcResult);
                    }

                    return result;
                }
            }.start();
        } finally {
            TraceUtils.closeTrace(span);
        }
    }
}
