/*
 * Wraps the message RPC services used by the IM module. Each method checks its arguments first and
 * reports 101002 through the callback, returning before any network call. Most then build an
 * RpcRequest whose convertDo turns the server model into the local type, and issue the call
 * through RpcClientFactory. updateToRead2 instead goes through the SyncEngine with a
 * SyncRequestHandler, so read receipts carry extras that MessageReadTask's sync listener reads
 * back. Conversions draw on caches held by IMModule and on the user id and nickname from
 * ImManager.
 */
package com.alibaba.wukong.im;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.im.client.IDLMessageService;
import com.alibaba.wukong.idl.im.client.IDLMessageStatusService;
import com.alibaba.wukong.idl.im.client.IDLSendService;
import com.alibaba.wukong.idl.im.models.MemberMessageStatusModel;
import com.alibaba.wukong.idl.im.models.MessageModel;
import com.alibaba.wukong.idl.im.models.SendResultModel;
import com.alibaba.wukong.idl.im.models.UnReadMemberModel;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.utils.Utils;
import com.alibaba.wukong.sync.SyncEngine;
import com.alibaba.wukong.sync.SyncRequestHandler;
import com.selrovel.rpc.proxy.RpcClientFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageRpc {
    
    /**
     * count and up go to the server unchanged; the anchor is turned into a creation-time cursor
     * below.
     */
    public void listMessages2(final String conversationId, MessageEntity anchorMessage, boolean up, int count,
            final Callback<List<MessageEntity>> callback) {
        
        if(TextUtils.isEmpty(conversationId)){
            if (callback != null) {
                callback.onException("101002", "PARAMETER_ERR conversationId is empty");
            }
            return;
        }
        
        // listMessages2 is the only call here that passes a second constructor argument, 5000, to
        // RpcRequest.
        RpcRequest<List<MessageModel>, List<MessageEntity>> req =
                new RpcRequest<List<MessageModel>, List<MessageEntity>>(callback, 5000) {
                    @Override
                    public List<MessageEntity> convertDo(List<MessageModel> source) {
                        return toMessages(source);
                    }

                    // Null models are skipped, so the list can be shorter than the server's. The
                    // conversation is looked up once and shared by every converted message.
                    public List<MessageEntity> toMessages(List<MessageModel> models) {
                        List<MessageEntity> list = new ArrayList<MessageEntity>();
                        if (models != null) {
                            ConversationEntity conv = IMModule.getInstance().getConversationCache().getConversation(conversationId);
                            for (MessageModel model : models) {
                                if (model != null) {
                                    list.add(MessageConverter.toLocalMessage(model, ImManager.getInstance().getUid(),
                                            conv));
                                }
                            }
                        }
                        return list;
                    }
                };

        // Cursor example: no anchor with up=true sends 0. No anchor with up=false sends
        // Long.MAX_VALUE. An anchor created at 1700 sends 1700 either way.
        long messageId = anchorMessage == null ? 0 : anchorMessage.mCreatedAt;
        if (!up && messageId <= 0) {
            messageId = Long.MAX_VALUE;
        }
        TraceUtils.logTagged(req.getMid(), "[TAG] MsgRpc listMsgs", "[Rpc] listMsgs");
        RpcClientFactory.getClient(IDLMessageService.class).listMessages(conversationId, up, messageId, count, req);
    }

    /**
     * On success the entity passed in is updated in place and returned, so the caller's own
     * reference gets the server id and SENT status.
     */
    public void send2(final MessageEntity message, final Callback<MessageEntity> callback) {
        if (message == null) {
            if (callback != null) {
                callback.onException("101002", "PARAMETER_ERR message is null");
            }
            return;
        }
        RpcRequest<SendResultModel, MessageEntity> rpcReq = new RpcRequest<SendResultModel, MessageEntity>(callback) {

            @Override
            public MessageEntity convertDo(SendResultModel result) {
                return toSentMessage(result);
            }
            
            public MessageEntity toSentMessage(SendResultModel result) {
                // A null result yields null and leaves the message unchanged.
                if (result == null) {
                    return null;
                }
                message.mMid = Utils.longValue(result.messageId);
                message.mCreatedAt = Utils.longValue(result.createdAt);
                message.mLastModify = message.mCreatedAt;
                message.mMessageStatus = Message.MessageStatus.SENT;
                // Unread and total counts are set only when the result carries a model; otherwise
                // they keep their earlier values.
                if (result.model != null) {
                    message.mUnreadCount = Utils.intValue(result.model.unReadCount);
                    message.mTotalCount = Utils.intValue(result.model.totalCount);
                }
                return message;
            }
        };
        TraceUtils.logTagged(rpcReq.getMid(), "[TAG] MsgRpc send", "[Rpc] sendMsg");
        // Only send2 adds a TimeoutRequestFilter; the other calls use what RpcRequest is given in
        // its constructor.
        rpcReq.addBeforeFiler(new TimeoutRequestFilter(120000));
        RpcClientFactory.getClient(IDLSendService.class).send(
                MessageConverter.toSendMessageModel(message, ImManager.getInstance().getNickname()), rpcReq);
    }

    /**
     * Only messageId is checked; uids goes to the server as given.
     */
    public void listReceivers(List<Long> uids, final long messageId, 
            final Callback<List<MessageReceiver>> callback) {
        if (messageId <= 0) {
            if(callback != null){
                callback.onException("101002", "PARAMETER_ERR invalid messageId");
            }
            return;
        }

        RpcRequest<List<MemberMessageStatusModel>, List<MessageReceiver>> rpcReq = 
                new RpcRequest<List<MemberMessageStatusModel>, List<MessageReceiver>>(callback){
            // onSuccess is replaced so the raw status models and the caller's callback are handed
            // to MemberFetcher.getMessageReceivers.
            @Override
            public void onSuccess(List<MemberMessageStatusModel> result) {
                onMemberStatuses(result);
            }

            public void onMemberStatuses(List<MemberMessageStatusModel> models) {
                MemberFetcher.getMessageReceivers(models, callback);
            }
            
            @Override
            public List<MessageReceiver> convertDo(List<MemberMessageStatusModel> models) {
                return toReceivers(models);
            }

            public List<MessageReceiver> toReceivers(List<MemberMessageStatusModel> models) {
                return null;
            }
        };
        TraceUtils.logTagged(rpcReq.getMid(), "[TAG] MsgRpc listReceiver", "[Rpc] listMsgReceiver");
        RpcClientFactory.getClient(IDLMessageService.class).listMemberStatusByMessageId(uids, messageId, rpcReq);
    }

    /**
     * Null or empty ids fail with 101002. The extras travel on the SyncRequestHandler;
     * MessageReadTask puts the conversation id in them as cid and reads it back from the sync
     * result.
     */
    public void updateToRead2(Map<String, String> extras, final List<Long> messageIds,
                              Callback<Void> cb) {
        if(messageIds == null || messageIds.isEmpty()){
            if (cb != null) {
                cb.onException("101002", "PARAMETER_ERR messageIds is null or empty");
            }
            return;
        }
        
        final Callback<Void> callback = cb;
        SyncRequestHandler<Void> rpcReq = new SyncRequestHandler<Void>(extras) {

            @Override
            public void onSuccess(Void data) {
                if(callback != null){
                    callback.onSuccess(data);
                }
            }
            
        };
        SyncEngine.get(IDLMessageStatusService.class).updateToRead(messageIds, rpcReq);
    }

    /**
     * Deletes on the server only; MessageServiceImpl clears the local cache after a successful
     * result.
     */
    public void removeMessages(List<Long> messageIds, Callback<Void> callback) {
        if (messageIds == null || messageIds.isEmpty()) {
            if (callback != null) {
                callback.onException("101002", "PARAMETER_ERR messageIds is null or empty");
            }
            return;
        }
        // The result is passed through unchanged, since these void calls only report success or
        // failure.
        RpcRequest<Void, Void> req = new RpcRequest<Void, Void>(callback) {
            @Override
            public Void convertDo(Void data) {
                return toVoid(data);
            }
            public Void toVoid(Void data) {
                return data;
            }
        };
        TraceUtils.logTagged(req.getMid(), "[TAG] MsgRpc delMsgs", "[Rpc] DelMsgs");
        RpcClientFactory.getClient(IDLMessageService.class).removes(messageIds, req);
    }

    /**
     * Requires both the message and a target conversation. The forward request names the original
     * by its server id mMid and template id, not by its content.
     */
    public void forward2(final MessageEntity message, final String toConversationId,
            final Callback<MessageEntity> callback) {
        if (message == null) {
            if (callback != null) {
                callback.onException("101002", "PARAMETER_ERR forward message is null");
            }
            return;
        }

        if (TextUtils.isEmpty(toConversationId)) {
            if (callback != null) {
                callback.onException("101002", "PARAMETER_ERR toConversationId is empty");
            }
            return;
        }

        // Created before the request so the outgoing forward model and the entity built from the
        // response share the same local id.
        final String localId = ParamChecker.nextId();
        RpcRequest<SendResultModel, MessageEntity> rpcReq = new RpcRequest<SendResultModel, MessageEntity>(callback) {
            @Override
            public MessageEntity convertDo(SendResultModel result) {
                return toForwardedMessage(result);
            }
            
            public MessageEntity toForwardedMessage(SendResultModel result){
                if (result == null) {
                    return null;
                }
                
                // Builds a new entity from a copy of the source. It then sets the target
                // conversation from the cache, the current user as sender and the server's id and
                // time, and marks the message read.
                MessageEntity msg = MessageEntity.newInstance();
                MessageConverter.copyMessage(message, msg, false);
                msg.mConversation = IMModule.getInstance().getConversationCache().getConversation(toConversationId);
                msg.mLocalId = localId;
                msg.mSenderId = ImManager.getInstance().getUid();
                msg.mMid = Utils.longValue(result.messageId);
                msg.mCreatedAt = Utils.longValue(result.createdAt);
                msg.mLastModify = msg.mCreatedAt;
                msg.mMessageStatus = Message.MessageStatus.SENT;
                msg.mIsRead = true;
                if (result.model != null) {
                    msg.mUnreadCount = Utils.intValue(result.model.unReadCount);
                    msg.mTotalCount = Utils.intValue(result.model.totalCount);
                }
                // Called last, after every field above is set.
                msg.doAfter();
                return msg;
            }
        };

        TraceUtils.logTagged(rpcReq.getMid(), "[TAG] MsgRpc forward", "[Rpc] fwdMsg");
        RpcClientFactory.getClient(IDLSendService.class).forward(
                MessageConverter.createForwardMessage(localId, message.mMid, toConversationId,
                        ImManager.getInstance().getNickname(), message.mTemplateId),
                rpcReq);
    }

    /**
     * Recalls by server id; nothing local changes here.
     */
    public void recallMessage2(Long messageId, Callback<Void> callback) {
        if (messageId <= 0) {
            if (callback != null) {
                callback.onException("101002", "PARAMETER_ERR invalid messageId");
            }
            return;
        }

        RpcRequest<Void, Void> req = new RpcRequest<Void, Void>(callback) {
            @Override
            public Void convertDo(Void data) {
                return toVoid(data);
            }
            public Void toVoid(Void data) {
                return data;
            }
        };
        TraceUtils.logTagged(req.getMid(), "[TAG] MsgRpc recallMsg", "[Rpc] RecallMsgs");
        RpcClientFactory.getClient(IDLMessageService.class).recallMessage(messageId, req);
    }

    /**
     * Same shape as the other void calls, with the extension map sent as given; unlike the others,
     * no trace tag is logged.
     */
    public void updateExtension3(final long messageId, Map<String, String> extension, 
            Callback<Void> callback) {
        if(messageId <= 0){
            if(callback != null){
                callback.onException("101002", "PARAMETER_ERR invalid messageId");
            }
            return;
        }
        
        RpcRequest<Void, Void> req = new RpcRequest<Void, Void>(callback) {
            @Override
            public Void convertDo(Void data) {
                return toVoid(data);
            }
            public Void toVoid(Void data) {
                return data;
            }
        };

        RpcClientFactory.getClient(IDLMessageService.class).updateExtension(messageId, extension, req);
    }

    /**
     * Like listReceivers, onSuccess hands the raw unread models and the caller's callback to
     * MemberFetcher.getUnreadReceivers.
     */
    public void listUnreadMembers2(long messageId, final Callback<List<MessageReceiver>> callback) {
        if (messageId <= 0) {
            if (callback != null) {
                callback.onException("101002", "PARAMETER_ERR invalid messageId");
            }
            return;
        }

        RpcRequest<List<UnReadMemberModel>, List<MessageReceiver>> req = new RpcRequest<List<UnReadMemberModel>, List<MessageReceiver>>(
                callback) {
            @Override
            public void onSuccess(List<UnReadMemberModel> result) {
                onUnreadMembers(result);
            }

            public void onUnreadMembers(List<UnReadMemberModel> models) {
                MemberFetcher.getUnreadReceivers(models, callback);
            }

            @Override
            public List<MessageReceiver> convertDo(List<UnReadMemberModel> result) {
                return toReceivers(result);
            }
            
            public List<MessageReceiver> toReceivers(List<UnReadMemberModel> models) {
                return null;
            }
        };
        TraceUtils.logTagged(req.getMid(), "[TAG] MsgRpc unreadMembers", "[Rpc] unreadMembers");
        RpcClientFactory.getClient(IDLMessageService.class).listUnreadMembers(messageId, req);
    }

    public void updateMemberTag2(long messageId, long tag, List<Long> openIds, Callback<Void> callback) {
        if(messageId <= 0){
            if(callback != null){
                callback.onException("101002", "PARAMETER_ERR invalid messageId");
            }
            return;
        }
        
        if(openIds == null || openIds.isEmpty()){
            if(callback != null){
                callback.onException("101002", "PARAMETER_ERR openIds is null or empty");
            }
            return;
        }
        
        RpcRequest<Void, Void> req = new RpcRequest<Void, Void>(callback) {
            @Override
            public Void convertDo(Void data) {
                return toVoid(data);
            }
            public Void toVoid(Void data) {
                return data;
            }
        };
        TraceUtils.logTagged(req.getMid(), "[TAG] MsgRpc updatePriTag", "[Rpc] updateMsgPriTag");
        // The service takes openIds first, then messageId and tag, an order different from this
        // method's parameters.
        RpcClientFactory.getClient(IDLMessageService.class).updateMemberTag(openIds, messageId, tag, req);
    }

    /**
     * conversationId is used only to attach the cached conversation to the converted message.
     */
    public void getMessage(long messageId, final String conversationId,
                           final Callback<MessageEntity> callback) {
        if (messageId <= 0) {
            if (callback != null) {
                callback.onException("101002", "PARAMETER_ERR invalid messageId");
            }
            return;
        }

        RpcRequest<MessageModel, MessageEntity> req = new RpcRequest<MessageModel, MessageEntity>(callback) {
            @Override
            public MessageEntity convertDo(MessageModel model) {
                return toMessage(model);
            }

            public MessageEntity toMessage(MessageModel model) {
                // When the message carries an openIdEx, the sender's user record is refreshed
                // through MemberFetcher with its openId and tag before conversion.
                if(model != null && model.baseMessage != null
                   && model.baseMessage.openIdEx != null) {
                    MemberFetcher.refreshUser(Utils.longValue(model.baseMessage.openIdEx.openId),
                                              Utils.longValue(model.baseMessage.openIdEx.tag));
                }
                return MessageConverter.toLocalMessage(model, ImManager.getInstance().getUid(),
                    IMModule.getInstance().getConversationCache().getConversation(conversationId));
            }
        };
        TraceUtils.logTagged(req.getMid(), "[TAG] MsgRpc getMsg", "[Rpc] getMsg");
        RpcClientFactory.getClient(IDLMessageService.class).getMessageById(messageId, req);
    }
}
