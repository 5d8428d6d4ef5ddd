/*
 * Represents one chat message: its server and local ids, send status, read and unread counts,
 * extensions and recall state, and the actions a client can run on it. Each action first checks
 * its arguments and login on the calling thread, reporting failures to the callback. It then
 * starts an RpcTask on the IM executor. That task's onExecuteRpc calls the message RPC or the
 * message cache, and on success its transformResult copies the result into the local message and
 * conversation caches. sendTo forwards a message that already has a positive server id; otherwise
 * it saves the message locally first and then sends it by RPC or through MessageMediaSender.
 * Instances come from newInstance, which uses the static proxy when one is set.
 */
package com.alibaba.wukong.im;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.context.IMModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageEntity implements Message {

    private static final long serialVersionUID = 7113016418373461228L;
    /**
     * Keyed by user id; isAt tests whether the logged-in user's uid is one of the keys.
     */
    Map<Long, String> mAtOpenIds;

    /**
     * Supplies the conversation id for every cache call and is part of equals; sendTo replaces it
     * with the cached conversation instance when there is one.
     */
    ConversationEntity mConversation;

    /**
     * The only ordering key used by compareTo.
     */
    long mCreatedAt;

    CreatorType mCreatorType;

    Map<String, String> mExtension;

    /**
     * When true, read() returns without marking anything.
     */
    boolean mIsRead;

    long mLastModify;

    Map<String, String> mLocalExtras;

    MessageContent mMessageContent;

    MessageType mMessageType;

    // unique id on server side.
    long mMid;

    Map<String, String> mPrivateExtension;

    /**
     * updatePrivateTag compares against this value and does nothing when the new tag is equal.
     */
    long mPrivateTag;

    long mSenderId;

    long mTag;

    int mTemplateId;

    /**
     * Set to the conversation's member count when a new message is sent, and passed along
     * unchanged when the unread count is refreshed.
     */
    int mTotalCount;

    /**
     * Starts at member count minus one on send, because the sender is excluded. messageReceivers
     * and unreadMembers refresh it, but only after the cache accepts the new value.
     * allReceiversRead is true only at zero.
     */
    int mUnreadCount;

    /**
     * Static factory hook for newInstance; while it is null, plain MessageEntity objects are
     * created.
     */
    static MessageProxy mProxy;

    // ms
    private final static int RECALL_LIMIT_TIME = 3 * 60 * 1000;

    /**
     * Empty until assigned; equals ignores local ids that are empty, so two messages never match
     * on an empty local id.
     */
    String mLocalId = "";

    /**
     * Starts as OFFLINE. sendTo moves it to SENDING, then to SENT on success or back to OFFLINE on
     * failure. deleteMessage can also set DELETED on the conversation's latest-message object.
     */
    MessageStatus mMessageStatus = MessageStatus.OFFLINE;

    int mSendProgress = 0;

    public int mFlag;

    /**
     * 0 means not recalled; recallMessage rejects the value 1 as already recalled, and canRecall
     * requires 0.
     */
    int mRecallStatus;

    /**
     * Device clock time at which a send succeeded; canRecall measures the recall window from here.
     */
    long mSentLocalTime;

    /**
     * Transient, so it is left out of serialization. When it is set and its state is not 1, sendTo
     * uploads a stream instead of taking the normal send path.
     */
    transient AudioStreamControllerImpl mController;

    static {
        try {
            StatisticsHelper.register("send", "totalTime");
        } catch (Exception e) {
            Log.e("Message", "[IM] Stats reg error", e);
        }
    }

    /**
     * Protected so that callers go through newInstance, which honours the proxy.
     */
    protected MessageEntity() {
    }

    @Override
    public final boolean allReceiversRead() {
        return mUnreadCount == 0;
    }

    @Override
    public final Map<Long, String> atOpenIds() {
        return this.mAtOpenIds;
    }

    @Override
    public boolean canRecall() {
        boolean canRecall = mSenderId == getIMContext().getUid() &&
                mMessageStatus == MessageStatus.SENT &&
                mSentLocalTime + RECALL_LIMIT_TIME > System.currentTimeMillis() &&
                mRecallStatus == 0;
        return canRecall;
    }

    @Override
    public final void compareOffset(final Message message, final CreatorType creatorType,
                                    Callback<Integer> callback) {
        if (equals(message)) {
            CallbackUtils.onSuccess(callback, 0);
            return;
        } else if (mConversation == null || !mConversation.equals(message.conversation())) {
            CallbackUtils.onException(callback, "101002",
                    "PARAMETER_ERR message not in same conversation");
            return;
        } else if (!ParamChecker.checkLogin(callback)) {
            return;
        } else {
            new RpcTask<Void, Integer>(callback, false, getIMContext().getExecutor()) {
                @Override
                public void onExecuteRpc(Void r, Callback<Integer> callback) {
                    int offset = IMModule.getInstance().getMessageCache().getMsgCountBetween(
                            mConversation.conversationId(), MessageEntity.this, message, creatorType);
                    // Offset 0 can only mean "not found" here, because the equal case already
                    // returned 0 before the task started.
                    if (offset == 0) { // not exist
                        callback.onException("101002", "PARAMETER_ERR message not exist");
                    } else {
                        callback.onSuccess(offset);
                    }
                }
            }.start();
        }
    }

    @Override
    public final int compareTo(Message another) {
        int ret = 1;

        if (another != null) {
            long diff = mCreatedAt - another.createdAt();
            if (diff < 0) {
                ret = -1;
            } else if (diff <= 0) {
                ret = 0;
            }
        }

        return ret;
    }

    @Override
    public final Conversation conversation() {
        return mConversation;
    }

    @Override
    public final long createdAt() {
        return mCreatedAt;
    }

    @Override
    public final CreatorType creatorType() {
        return mCreatorType;
    }

    @Override
    public final void delete(Callback<Void> callback) {
        TraceWrapper ts = null;
        try {
            ts = TraceUtils.startTrace("[TAG] Msg del start");
            ts.info("[API] Msg del " + mMid);

            if (!ParamChecker.checkLogin(callback)) {
                return;
            }

            new RpcTask<Void, Void>(callback, true, getIMContext().getExecutor()) {
                @Override
                public RpcResult transformResult(RpcResult result) {
                    if (result.mIsSuccess) {
                        deleteMessage();
                    }
                    return result;
                }

                @Override
                public void onExecuteRpc(Void input, Callback<Void> callback) {
                    // A non-positive server id means the message never reached the server, so
                    // success is reported without any RPC call.
                    if (ParamChecker.isNonPositive(mMid)) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }

                        return;
                    } else {
                        List<Long> ids = new ArrayList<Long>(1);
                        ids.add(mMid);
                        IMModule.getInstance().getMessageRpc().removeMessages(ids, callback);
                    }
                }

            }.start();

        } finally {
            // Runs on every exit, including the early return after a failed login check.
            TraceUtils.closeTrace(ts);
        }
    }

    /**
     * Hook that checkAndSave calls before the message is saved locally; it does nothing here, so
     * subclasses can override it.
     */
    protected void doAfter() {

    }

    @Override
    public final boolean equals(Object o) {
        boolean ret = true;

        if (o == null || !(o instanceof MessageEntity)) {
            ret = false;
        } else if (o != this) {
            MessageEntity another = (MessageEntity) o;
            ret = mConversation != null
                    && mConversation.equals(another.mConversation)
                    && (another.mMid == mMid || (another.mSenderId == mSenderId
                    && !TextUtils.isEmpty(mLocalId) && mLocalId.equals(another.mLocalId)));
        }

        return ret;
    }

    @Override
    public final String extension(String key) {
        return mExtension == null ? null : mExtension.get(key);
    }

    @Override
    public final AudioStreamController getAudioStreamController() {
        return mController;
    }

    @Override
    public final void getOffsetMessage(final int offset, final CreatorType creatorType,
                                       final boolean mSendSuccess, Callback<Message> callback) {
        if (offset == 0) {
            CallbackUtils.onSuccess(callback, this);
        } else if (mConversation == null) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR conversation is null");
        } else if (!ParamChecker.checkLogin(callback)) {
            return;
        } else {
            new RpcTask<Void, Message>(callback, false, getIMContext().getExecutor()) {
                @Override
                public void onExecuteRpc(Void r, Callback<Message> callback) {
                    Message message = IMModule.getInstance().getMessageCache().fetchMessage(
                            mConversation.conversationId(), MessageEntity.this, offset, creatorType, mSendSuccess);
                    callback.onSuccess(message);
                }
            }.start();
        }
    }

    @Override
    public final boolean iHaveRead() {
        return mIsRead;
    }

    @Override
    public final boolean isAt() {
        // False when there are no @ targets, so a null map needs no special handling by callers.
        return mAtOpenIds != null && mAtOpenIds.containsKey(getIMContext().getUid());
    }

    @Override
    public final Map<String, String> localExtras() {
        return mLocalExtras;
    }

    @Override
    public final String localId() {
        return mLocalId;
    }

    @Override
    public final MessageContent messageContent() {
        return mMessageContent;
    }

    @Override
    public final long messageId() {
        return mMid;
    }

    @Override
    public final void messageReceivers(Callback<List<MessageReceiver>> callback) {
        TraceWrapper ts = null;
        try {
            ts = TraceUtils.startTrace("[TAG] Msg receiver start");
            ts.info("[API] Msg receiver " + mMid);

            // A message without a server id has no receivers to query, so this fails early with an
            // "offline" error.
            if (ParamChecker.isNonPositive(mMid)) {
                CallbackUtils.onException(callback, "101002",
                        "PARAMETER_ERR message is offline");
                return;
            }

            if (!ParamChecker.checkLogin(callback)) {
                return;
            }

            new RpcTask<Void, List<MessageReceiver>>(callback, true, getIMContext().getExecutor()) {
                @Override
                public RpcResult transformResult(final RpcResult result) {
                    if (result.mIsSuccess && result.mRpcResult != null) {
                        TraceUtils.logInfo("[TAG] Msg receiver after",
                                "[API] msg receivers " + result.mRpcResult.size());

                        // The counting runs as a separate executor job, so transformResult returns
                        // without waiting and mUnreadCount changes some time later.
                        getIMContext().getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                int unReadCount = 0;
                                for (MessageReceiver receiver : result.mRpcResult) {
                                    // Null entries are skipped and are not counted as unread.
                                    if (receiver != null && receiver.readStatus() != ReadStatus.READ) {
                                        unReadCount++;
                                    }
                                }

                                if (mUnreadCount != unReadCount) {
                                    String cid = mConversation == null ? null : mConversation
                                            .conversationId();

                                    // The field is changed only when the cache update reports
                                    // success, which keeps the object and the cache in step.
                                    if (IMModule.getInstance().getMessageCache().updateUnreadAndTotal(cid,
                                            MessageEntity.this, unReadCount, mTotalCount)) {
                                        mUnreadCount = unReadCount;
                                    }
                                }
                            }
                        });
                    }

                    return result;
                }

                @Override
                public void onExecuteRpc(Void input, Callback<List<MessageReceiver>> callback) {
                    IMModule.getInstance().getMessageRpc().listReceivers(null, mMid, callback);
                }
            }.start();
        } finally {
            TraceUtils.closeTrace(ts);
        }
    }

    @Override
    public final MessageType messageType() {
        return mMessageType;
    }

    @Override
    public final String privateExtension(String key) {
        return mPrivateExtension == null ? null : mPrivateExtension.get(key);
    }

    @Override
    public final long privateTag() {
        return mPrivateTag;
    }

    @Override
    public final void read() {

        String cid = null;

        if (!ParamChecker.checkLogin(null)) {
            return;
        } else if (mIsRead) {
            return;
        } else if (ParamChecker.isNonPositive(mMid)) {
            return;
        } else if (getIMContext().getUid() == mSenderId) {
            return;
        } else if (mConversation != null) {
            cid = mConversation.conversationId();
        }

        if (!TextUtils.isEmpty(cid)) {
            MessageReadTask.getInstance().markRead(cid, mMid);
        }
    }

    @Override
    public void recallMessage(Callback<Void> callback) {
        if (mRecallStatus == 1) {
            CallbackUtils.onException(callback, "400", "400 message has been recalled already");
            return;
        } else if (mMessageStatus != MessageStatus.SENT) {
            CallbackUtils.onException(callback, "400", "400 message has not been sent");
            return;
        } else if (mSenderId != getIMContext().getUid()) {
            CallbackUtils.onException(callback, "400", "400 received message can not be recalled");
            return;
        }

        TraceWrapper ts = null;
        try {
            ts = TraceUtils.startTrace("[TAG] recall message start msgId:" + mMid);
            if (!ParamChecker.checkLogin(callback)) {
                return;
            }

            new RpcTask<Void, Void>(callback, true, getIMContext().getExecutor()) {
                @Override
                public RpcResult transformResult(RpcResult result) {
                    // Only a successful server recall writes recall status 1 to the local cache,
                    // through updateLocalRecallStatus.
                    if (result.mIsSuccess) {
                        updateLocalRecallStatus(1);
                    }
                    return result;
                }

                @Override
                public void onExecuteRpc(Void input, Callback<Void> callback) {
                    IMModule.getInstance().getMessageRpc().recallMessage2(mMid, callback);
                }

            }.start();

        } finally {
            TraceUtils.closeTrace(ts);
        }
    }

    @Override
    public int recallStatus() {
        return mRecallStatus;
    }

    @Override
    public final int receiverCount() {
        return mTotalCount;
    }

    @Override
    public final int sendProgress() {
        return mSendProgress;
    }

    @Override
    public final synchronized void sendTo(Conversation conversation, final Callback<Message> callback) {
        TraceWrapper ts = null;
        try {
            ts = TraceUtils.startTrace("[TAG] Msg send start");

            // The checks go in order: the conversation is present; it has a non-empty id and is
            // not QUIT or KICKOUT; the message has content; the user is logged in. Each failure
            // goes to the callback, and the method then returns.
            if (conversation == null) {
                ts.error("[API] Param conv null");
                CallbackUtils.onException(callback, "101002",
                        "PARAMETER_ERR conversation is empty");
                return;
            }

            final String cid = conversation.conversationId();
            ts.info("[API] sendMsg start->" + mMid + " cid=" + cid);
            if (TextUtils.isEmpty(cid)
                    || conversation.status() == Conversation.ConversationStatus.QUIT
                    || conversation.status() == Conversation.ConversationStatus.KICKOUT) {
                ts.error("[API] Param cid null or conv status err " + conversation.status());
                CallbackUtils.onException(callback, "101002",
                        "PARAMETER_ERR conversation is invalid");
                return;
            }

            if (mMessageContent == null) {
                ts.error("[API] Param msg content null");
                CallbackUtils.onException(callback, "101002",
                        "PARAMETER_ERR message has no messageContent");
                return;
            }

            if (!ParamChecker.checkLogin(callback)) {
                return;
            }

            // Captured before any RPC so that updateSentRet can find the cached entry under the id
            // it was saved with, while the result carries the server's values.
            final long originalMid = mMid;

            // A positive server id means the message already exists on the server, so it is
            // forwarded to cid instead of sent again. This entity itself is not changed.
            if (!ParamChecker.isNonPositive(mMid)) {

                // rpc repeat forward
                new RpcTask<Void, MessageEntity>(callback, true, getIMContext().getExecutor()) {

                    @Override
                    public RpcResult transformResult(RpcResult result) {
                        TraceWrapper ts = null;
                        try {
                            ts = TraceUtils.startTrace("[TAG] Msg send after");

                            if (result.mIsSuccess && result.mRpcResult != null) {
                                ts.info("[API] Rpc forward msg " + result.mRpcResult.messageId()
                                        + " suc,t=" + result.mRpcResult.createdAt());
                                // The forwarded copy is a new entity. It gets the local send time,
                                // used by canRecall, and is saved as the conversation's latest
                                // message.
                                MessageEntity ret = result.mRpcResult;
                                ret.mSentLocalTime = System.currentTimeMillis();

                                IMModule.getInstance().getMessageCache().insertMsg(cid, ret);
                                IMModule.getInstance().getConversationCache().updateLatestMessage(cid, ret);
                            } else {
                                ts.error("[API] Rpc forward msg err " + result.mErrCode + " "
                                        + result.mErrDesc);
                            }

                        } catch (ImException e) {
                            ts.error("[API] forward save msg err");
                        } finally {
                            TraceUtils.closeTrace(ts);
                        }

                        return result;
                    }

                    @Override
                    public void onExecuteRpc(Void input, Callback<MessageEntity> callback) {
                        IMModule.getInstance().getMessageRpc()
                                .forward2(MessageEntity.this, cid, callback);
                    }

                }.start();
            } else {
                new RpcTask<Void, MessageEntity>(callback, true, getIMContext().getExecutor()) {
                    @Override
                    public RpcResult transformResult(RpcResult result) {
                        // Ends the timing started in onExecuteRpc, whether the send succeeded or
                        // failed.
                        StatisticsHelper.endDuration("send", "totalTime");
                        TraceWrapper ts = null;

                        try {
                            ts = TraceUtils.startTrace("[TAG] Msg send after");

                            if (result.mIsSuccess) {
                                ts.info("[API] Rpc send msg " + result.mRpcResult.messageId()
                                        + " suc, t=" + result.mRpcResult.createdAt());
                                mMessageStatus = MessageStatus.SENT;

                                // The conversation's latest message is updated only if the cache
                                // found and updated the entry that was saved under originalMid.
                                if (IMModule.getInstance().getMessageCache().updateSentRet(cid, originalMid, result.mRpcResult)) {
                                    IMModule.getInstance().getConversationCache().updateLatestMessage(cid, result.mRpcResult);
                                }
                            } else {
                                ts.error("[API] Rpc send msg err " + result.mErrCode + " "
                                        + result.mErrDesc);
                                // A failed send returns to OFFLINE. Listeners are notified for
                                // every error code except "101008".
                                mMessageStatus = MessageStatus.OFFLINE;
                                // notify the failed message and the conversation's latest message
                                if (!"101008".equals(result.mErrCode)) {
                                    MessageNotifier.notifyChanged(MessageEntity.this);
                                    ConversationEventDispatcher.notifyLatestMessageChanged(mConversation);
                                }

                            }
                        } finally {
                            TraceUtils.closeTrace(ts);
                        }

                        return result;
                    }

                    @Override
                    public void onExecuteRpc(Void input, Callback<MessageEntity> callback) {
                        // The cached conversation instance is preferred, so later changes reach
                        // the shared object. Otherwise the argument is cast to ConversationEntity.
                        ConversationEntity cached = IMModule.getInstance().getConversationCache().getConversation(cid);
                        if (cached == null) {
                            mConversation = (ConversationEntity) conversation;
                        } else {
                            mConversation = cached;
                        }
                        mMessageStatus = MessageStatus.SENDING;
                        // Example: a conversation of 5 members gives mUnreadCount 4 and
                        // mTotalCount 5.
                        mUnreadCount = mConversation.totalMembers() - 1;
                        mTotalCount = mConversation.totalMembers();
                        mCreatorType = CreatorType.SELF;

                        StatisticsHelper.startDuration("send", "totalTime");

                        // A controller whose state is not 1 sends the message through the stream
                        // upload. This branch does not call checkAndSave.
                        if (mController != null
                                && mController.getState() != 1) {
                            MessageMediaSender.uploadStream(MessageEntity.this, callback);
                        } else {
                            // The message is saved locally with status SENDING before the network
                            // call, so it already appears in the conversation while it is being
                            // sent.
                            checkAndSave(cid);
                            // Content types 2, 3 and 4 go through MessageMediaSender; type 1 and
                            // every other value are sent directly by send2.
                            switch (mMessageContent.type()) {
                                case 2:
                                case 3:
                                case 4:
                                    MessageMediaSender.execute(MessageEntity.this, callback);
                                    break;
                                case 1:
                                default:
                                    IMModule.getInstance().getMessageRpc().send2(MessageEntity.this, callback);
                                    break;
                            }
                        }
                    }

                }.start();
            }
        } finally {
            TraceUtils.closeTrace(ts);
        }
    }

    @Override
    public final long senderId() {
        return mSenderId;
    }

    @Override
    public final MessageStatus status() {
        return mMessageStatus;
    }

    @Override
    public final long tag() {
        return mTag;
    }

    @Override
    public final int unReadCount() {
        return mUnreadCount;
    }

    @Override
    public final void unreadMembers(Callback<List<MessageReceiver>> callback) {
        TraceWrapper ts = null;
        try {
            ts = TraceUtils.startTrace("[TAG] Msg unreadMember start");
            ts.info("[API] Msg unreadMember " + mMid);

            if (ParamChecker.isNonPositive(mMid)) {
                CallbackUtils.onException(callback, "101002",
                        "PARAMETER_ERR message is offline");
                return;
            }

            if (!ParamChecker.checkLogin(callback)) {
                return;
            }

            new RpcTask<Void, List<MessageReceiver>>(callback, true, getIMContext().getExecutor()) {
                @Override
                public RpcResult transformResult(RpcResult result) {
                    if (result.mIsSuccess && result.mRpcResult != null) {
                        int unreadCount = result.mRpcResult.size();
                        if (mUnreadCount != unreadCount) {

                            String cid = mConversation == null ? null : mConversation
                                    .conversationId();

                            if (IMModule.getInstance().getMessageCache().updateUnreadAndTotal(cid, MessageEntity.this,
                                    unreadCount, mTotalCount)) {
                                mUnreadCount = unreadCount;
                            }
                        }
                    }

                    return result;
                }

                @Override
                public void onExecuteRpc(Void input, Callback<List<MessageReceiver>> callback) {
                    IMModule.getInstance().getMessageRpc().listUnreadMembers2(mMid, callback);
                }

            }.start();

        } finally {
            TraceUtils.closeTrace(ts);
        }
    }

    @Override
    public final void updateExtension(final Map<String, String> extension) {
        TraceWrapper ts = null;
        try {
            ts = TraceUtils.startTrace("[TAG] Msg updateExt start");
            ts.info("[API] updateExt start -> mid=" + mMid);

            if ((mExtension == null && extension == null)
                    || (extension != null && extension.equals(mExtension))) {
                return;
            }

            if (!ParamChecker.checkLogin(null)) {
                return;
            }

            new RpcTask<Void, Void>(null, true, getIMContext().getExecutor()) {
                @Override
                public RpcResult transformResult(RpcResult result) {
                    if (result.mIsSuccess) {
                        String cid = mConversation == null ? null : mConversation
                                .conversationId();
                        IMModule.getInstance().getMessageCache().updateExtension(cid, MessageEntity.this,
                                extension);
                    }
                    return result;
                }

                @Override
                public void onExecuteRpc(Void input, Callback<Void> callback) {
                    IMModule.getInstance().getMessageRpc()
                            .updateExtension3(MessageEntity.this.mMid, extension, callback);
                }

            }.start();

        } finally {
            TraceUtils.closeTrace(ts);
        }
    }

    @Override
    public final void updateLocalExtras(final Map<String, String> localExtras) {
        if (!ParamChecker.checkLogin(null)) {
            return;
        }

        new RpcTask<Void, Void>(null, false, getIMContext().getExecutor()) {

            @Override
            public void onExecuteRpc(Void input, Callback<Void> callback) {
                String cid = mConversation == null ? null : mConversation.conversationId();
                IMModule.getInstance().getMessageCache().updateLocalExtras(cid, MessageEntity.this, localExtras);
            }

        }.start();
    }

    @Override
    public void updateLocalRecallStatus(final int recallStatus) {
        if (!ParamChecker.checkLogin(null)) {
            return;
        }

        new RpcTask<Void, Void>(null, false, getIMContext().getExecutor()) {

            @Override
            public void onExecuteRpc(Void input, Callback<Void> callback) {
                String cid = mConversation == null ? null : mConversation.conversationId();
                IMModule.getInstance().getMessageCache().updateRecall(cid, MessageEntity.this,
                        Integer.valueOf(recallStatus));
            }

        }.start();
    }

    @Override
    public final void updatePrivateExtension(final String key, final String value) {
    }

    @Override
    public final void updatePrivateTag(final long tag) {
        TraceWrapper ts = null;
        try {
            ts = TraceUtils.startTrace("[TAG] Msg updatePriTag start");
            ts.info("[API] Msg updatePriTag " + mMid + " tag=" + tag);

            if (mPrivateTag == tag) {
                return;
            }

            if (!ParamChecker.checkLogin(null)) {
                return;
            }

            new RpcTask<Void, Void>(null, true, getIMContext().getExecutor()) {

                @Override
                public RpcResult transformResult(RpcResult result) {

                    if (result.mIsSuccess) {
                        String cid = mConversation == null ? null : mConversation
                                .conversationId();
                        IMModule.getInstance().getMessageCache()
                                .updatePrivateTag(cid, MessageEntity.this, tag);
                    }
                    return result;
                }

                @Override
                public void onExecuteRpc(Void input, Callback<Void> callback) {
                    // A message not yet on the server reports success without an RPC call.
                    if (ParamChecker.isNonPositive(mMid)) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    } else {
                        List<Long> mids = new ArrayList<Long>();
                        mids.add(getIMContext().getUid());
                        IMModule.getInstance().getMessageRpc().updateMemberTag2(mMid, tag, mids, callback);
                    }
                }

            }.start();

        } finally {
            TraceUtils.closeTrace(ts);
        }
    }

    /**
     * Every new message should be created through this method so that a registered proxy can
     * supply a subclass.
     */
    public static MessageEntity newInstance() {
        return mProxy == null ? new MessageEntity() : mProxy.newInstance();
    }

    /**
     * Runs doAfter and then saves the message as the conversation's latest. An ImException is only
     * logged, so the send still goes ahead.
     */
    private void checkAndSave(String cid) {

        TraceWrapper ts = null;

        try {
            ts = TraceUtils.startTrace("[TAG] Msg checkSend");
            doAfter();

            // save to the local message and conversation caches
            IMModule.getInstance().getMessageCache().insertMsg(cid, this);
            IMModule.getInstance().getConversationCache().updateLatestMessage(cid, this);
        } catch (ImException e) {
            ts.error("[API] save msg err");
        } finally {
            TraceUtils.closeTrace(ts);
        }
    }

    /**
     * Removes the message from the cache. If it was the conversation's latest message, or the
     * conversation had none, that latest-message object is marked DELETED and replaced with the
     * last message still in the cache.
     */
    private void deleteMessage() {
        String cid = mConversation == null ? null : mConversation.conversationId();

        if (IMModule.getInstance().getMessageCache().deleteMsg(cid, this)) {
            ConversationEntity conversation = IMModule.getInstance().getConversationCache().getConversation(cid);

            if (conversation != null) {
                MessageEntity lastMessage = (MessageEntity) conversation.latestMessage();

                // Compares server ids rather than using equals, so only the exact message just
                // deleted causes the latest message to be reloaded.
                if (lastMessage == null || lastMessage.mMid == this.mMid) {
                    if (lastMessage != null) {
                        lastMessage.mMessageStatus = MessageStatus.DELETED;
                    }

                    lastMessage = IMModule.getInstance().getMessageCache().getLastMsg(cid);
                    IMModule.getInstance().getConversationCache().updateLatestMessage(cid, lastMessage);
                }
            }
        }
    }

    private ImManager getIMContext() {
        return ImManager.getInstance();
    }
}
