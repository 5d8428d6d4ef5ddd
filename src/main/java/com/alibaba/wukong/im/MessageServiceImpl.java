/*
 * Public message service facade. It checks arguments and login, then runs work on the IM executor
 * through RpcTask while keeping the local message and conversation caches in step. removeMessages
 * deletes on the server and, after a successful result, clears the same ids from the caches;
 * removeLocalMessages only clears the caches. Both share clearDeletedMessages, which also replaces
 * a conversation's latest message when that message was removed. Listener and proxy registration
 * pass through to MessageNotifier and MessageEntity.
 */
package com.alibaba.wukong.im;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.context.IMModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageServiceImpl implements MessageService {

    private MessageServiceImpl() {
    }

    /**
     * The holder idiom creates the instance on first access, and class initialization makes that
     * thread-safe.
     */
    public static MessageService getInstance() {
        return MessageServiceHolder.instance;
    }

    static class MessageServiceHolder {
        public static MessageServiceImpl instance = new MessageServiceImpl();

        private MessageServiceHolder() {
        }
    }

    @Override
    public void removeMessages(final Callback<Void> callback, final String conversationId, final Long... messageIds) {
        // tw is closed in the finally block, so each early return below still ends the trace.
        TraceWrapper tw = null;
        try {
            tw = TraceUtils.startTrace("[TAG] Remove msgs start");
            tw.info("[API] RemoveMsgs start -> cid=" + conversationId);

            if(TextUtils.isEmpty(conversationId)){
                tw.error("[API] Param conv null");
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR conversationId is invalid");
                return;
            }
            
            if(messageIds == null || messageIds.length == 0){
                tw.error("[API] Param msgIds null");
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid messageIds");
                return;
            }
            
            // Checked after the argument checks, so bad arguments are reported even when logged
            // out.
            if(!ParamChecker.checkLogin(callback)){
                return;
            }

            // Keeps every id as passed, including null or non-positive ones; this list drives the
            // cache cleanup after success.
            final List<Long> argsList = Arrays.asList(messageIds);
            tw.info("[API] MsgIds sz=" + messageIds.length);

            new RpcTask<Void, Void>(callback, true, ImManager.getInstance().getExecutor()) {

                @Override
                public void onExecuteRpc(Void args, Callback<Void> callback) {
                    // keep only non-null, positive ids
                    List<Long> validIds = new ArrayList<Long>();
                    for(Long id : messageIds){
                        if(id != null && !ParamChecker.isNonPositive(id)){
                            validIds.add(id);
                        }
                    }
                    
                    // Example: ids {0, null} leave nothing valid, so success is reported without a
                    // server call; ids {5, -1} send only [5].
                    if(!validIds.isEmpty()){
                        IMModule.getInstance().getMessageRpc().removeMessages(validIds, callback);
                    } else if (callback != null) {
                        callback.onSuccess(null);
                    }
                }

                @Override
                public RpcResult transformResult(RpcResult result) {
                    // Local caches change only after the server confirms, so a failed delete
                    // leaves them as they were.
                    if (result.mIsSuccess) {
                        clearDeletedMessages(conversationId, argsList);
                    }
                    return result;
                }
            }.start();
        } finally {
            TraceUtils.closeTrace(tw);
        }
    }

    @Override
    public void removeLocalMessages(final Callback<Void> callback, final String conversationId, final Long... messageIds) {
        TraceWrapper tw = null;
        try {
            tw = TraceUtils.startTrace("[TAG] Remove local msgs start");
            
            if(TextUtils.isEmpty(conversationId)){
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR conversationId is invalid");
                return;
            }
            
            if(messageIds == null || messageIds.length == 0){
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid messageIds");
                return;
            }
            tw.info("[API] RemoveLocalMsgs start -> cid=" + conversationId + " size=" + messageIds.length);
            
            if(!ParamChecker.checkLogin(callback)){
                return;
            }
            
            new RpcTask<Void, Void>(callback, false, ImManager.getInstance().getExecutor()) {
                @Override
                public void onExecuteRpc(Void args, Callback<Void> rpcCallback) {
                    List<Long> argsList = Arrays.asList(messageIds);
                    clearDeletedMessages(conversationId, argsList);
                    CallbackUtils.onSuccess(callback, null);
                }
            }.start();
        } finally {
            TraceUtils.closeTrace(tw);
        }
    }

    private void clearDeletedMessages(String conversationId, final List<Long> messageIds) {
        // The ids leave the message cache first, so getLastMsg below already sees the list without
        // them.
        ArrayList<Message> localMessages = IMModule.getInstance().getMessageCache().removeMsgs(conversationId, messageIds);
        
        if(localMessages == null || localMessages.isEmpty()){
            // 不在本地缓存中
            return;
        }

        ConversationEntity conversation = IMModule.getInstance().getConversationCache().getConversation(conversationId);
        if (conversation != null) {
            
            MessageEntity lastMessage = (MessageEntity) conversation.latestMessage();
            // Example: latest message mid 42 and ids [42, 40]. The old latest is marked DELETED
            // and the conversation takes the newest remaining cached message. A null latest
            // message also triggers this refresh.
            if (lastMessage == null || messageIds.contains(lastMessage.mMid)) {
                if (lastMessage != null) {
                    lastMessage.mMessageStatus = Message.MessageStatus.DELETED;
                }

                MessageEntity newLast = IMModule.getInstance().getMessageCache().getLastMsg(conversationId);
                
                // 把新的最后一条消息保存到缓存中
                IMModule.getInstance().getConversationCache().updateLatestMessage(conversationId, newLast);
            }
        }

    }

    @Override
    public void setMessageProxy(MessageProxy proxy) {
        // Static field, so the proxy applies to every MessageEntity in the process and replaces
        // any earlier one.
        MessageEntity.mProxy = proxy;
    }

    @Override
    public void addMessageListener(MessageListener listener) {
        // Null listeners are ignored rather than registered.
        if (listener != null) {
            MessageNotifier.addListener(listener);
        }
    }

    @Override
    public void removeMessageListener(MessageListener listener) {
        if (listener != null) {
            MessageNotifier.removeListener(listener);
        }
    }

}
