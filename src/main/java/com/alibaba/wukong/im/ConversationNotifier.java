/*
 * Applies a pushed conversation notification to the local conversation cache. The work runs in an
 * RpcTask on the ImManager executor. For a cached conversation, the disband, kick or quit flag
 * sets its status, and a push with none of these flags rewrites its info fields. A conversation
 * that is not cached and has none of those flags is fetched by RPC, and transformResult merges the
 * result into the cache. The push is acknowledged at the end of onExecuteRpc, before any fetch has
 * returned.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.base.AckUtils;
import com.alibaba.wukong.idl.im.models.ConversationNotificationModel;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.utils.Utils;
import com.selrovel.rpc.proxy.topic.TopicHandler;

public class ConversationNotifier {

    public static void pushConversationInfo(final TopicHandler.Responder ack, final ConversationNotificationModel model) {
        if (null == model) {
            return;
        }

        TraceWrapper span = null;

        try {
            span = TraceUtils.startTrace("[TAG] ConvInfo start");
            span.info("[Push] Recv conv info" + " cid=" + model.conversationId);

            // execute rpc to get the conversation
            new RpcTask<Void, ConversationEntity>(null, true, ImManager.getInstance().getExecutor()) {
                // Runs on the executor; cb is handed to the conversation RPC only in the
                // cache-miss case without flags, and every other branch writes to the cache
                // directly.
                @Override
                public void onExecuteRpc(Void param, Callback<ConversationEntity> cb) {
                    TraceWrapper span = null;

                    try {
                        span = TraceUtils.startTrace("[TAG] ConvInfo exe");

                        // push data
                        String cid = model.conversationId;
                        // The flags are tested in a fixed order below: disband before kick before
                        // quit, so a push with both isDisband and isKicked set records only
                        // DISBAND.
                        boolean isKicked = Utils.booleanValue(model.isKicked);
                        boolean isQuit = Utils.booleanValue(model.isQuit);
                        boolean isDisband = Utils.booleanValue(model.isDisband);

                        ConversationEntity conversation = IMModule.getInstance().getConversationCache().getConversation(cid);
                        if (null == conversation) {
                            span.error("[Push] Conv null");
                            // An uncached conversation that was disbanded, kicked or quit is
                            // neither fetched nor stored; only the trace error is recorded.
                            if (!isKicked && !isQuit && !isDisband) {
                                // get conversation if cache miss
                                IMModule.getInstance().getConversationRpc().getConversation(cid, cb);
                            }
                        } else if (isDisband) {
                            span.info("[Push] disband");
                            // Messages are cleared only when updateStatus returns true, so a false
                            // result leaves the message cache as it is.
                            if (IMModule.getInstance().getConversationCache().updateStatus(model.conversationId, Conversation.ConversationStatus.DISBAND)) {
                                IMModule.getInstance().getMessageCache().clearConversation(model.conversationId);
                            }
                        } else if (isKicked) {
                            span.info("[Push] kick out");
                            IMModule.getInstance().getConversationCache().updateStatus(model.conversationId, Conversation.ConversationStatus.KICKOUT);
                        } else if (isQuit) {
                            span.info("[Push] is quit");
                            // As with disband, the conversation's messages are cleared only when
                            // quitConversation returns true.
                            if (IMModule.getInstance().getConversationCache().quitConversation(model.conversationId)) {
                                IMModule.getInstance().getMessageCache().clearConversation(model.conversationId);
                            }
                        } else {
                            span.info("[Push] Conv change");

                            // A plain change push restores NORMAL, e.g. a conversation marked
                            // KICKOUT by an earlier push becomes NORMAL again when an ordinary
                            // info change arrives.
                            if (conversation.status() != Conversation.ConversationStatus.NORMAL) {
                                IMModule.getInstance().getConversationCache().updateStatus(model.conversationId, Conversation.ConversationStatus.NORMAL);
                            }

                            // update info
                            IMModule.getInstance().getConversationCache().updateTitle(cid, model.title);
                            IMModule.getInstance().getConversationCache().updateIcon(cid, model.icon);
                            // Every field is written from the push without comparing it to the
                            // cached value; boxed numbers are unwrapped through Utils, and
                            // superGroup is stored as the group level.
                            IMModule.getInstance().getConversationCache().updateMemberCount(cid, Utils.intValue(model.memberCount));
                            IMModule.getInstance().getConversationCache().updateTag(cid, Utils.longValue(model.tag));
                            IMModule.getInstance().getConversationCache().updateExtension(cid, model.extension);
                            IMModule.getInstance().getConversationCache().updateAuthority(cid, Utils.intValue(model.authority));
                            IMModule.getInstance().getConversationCache().updateMemberLimit(cid, Utils.intValue(model.memberLimit));
                            IMModule.getInstance().getConversationCache().updateGroupLevel(cid, Utils.intValue(model.superGroup));
                        }

                    } finally {
                        TraceUtils.closeTrace(span);
                    }

                    // Reached after the trace closes in every branch, including the one that has
                    // only started an RPC fetch, so success is reported while that fetch is still
                    // pending.
                    AckUtils.ackSuccess(ack);
                }

                // Receives the fetch outcome; on success the conversation is merged into the
                // cache, and the result is returned unchanged in every case.
                @Override
                public RpcTask<Void, ConversationEntity>.RpcResult transformResult(RpcTask<Void, ConversationEntity>.RpcResult result)
                {
                    if (result.mIsSuccess) {
                        // cache it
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
