/*
 * Holds one chat conversation and implements its client operations on top of a local conversation
 * cache, a message cache and the conversation and message RPCs. Instances are built from server
 * models by fromModel or fromConversationModel, or filled by copyFrom. sync can later attach a
 * cached copy, and most getters then read that copy instead of the object's own fields. Most
 * mutators run in the same order: skip if nothing changes, check login, then run an RpcTask. Its
 * onExecuteRpc calls the server, and its transformResult, on success, writes the cache first and
 * only then the in-memory field. Message paging merges a local page with a server page, and
 * compareConversation orders conversation lists.
 */
package com.alibaba.wukong.im;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.idl.im.models.BaseConversationModel;
import com.alibaba.wukong.idl.im.models.ConversationModel;
import com.alibaba.wukong.idl.im.models.MessageModel;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 会话实现类。
 * <br/>主要用于内部使用
 */
public class ConversationEntity implements Conversation {
    /** 会话ID */
    String conversationId;

    /** 会话类型 */
    int convType;

    /** 会话tag */
    long mTag;

    /** 会话标题, 对于单聊为对方的openId */
    String title;

    /** 会话图标, 对于单聊为对方的openId */
    String icon;

    /** 本地会话未读数 */
    int mUnreadCount;

    /** 草稿 */
    String draft;

    /** 会话最新消息 */
    Message latestMessage;

    /** 创建时间 */
    long createAt;

    /** 置顶 */
    long sort;

    /** 会话中最新消息的时间 */
    long mLastModify;

    /** 成员数量 */
    int memberCount;

    /** 通知提示音 */
    String notificationSound;

    /** 是否仅群主可修改, 1为是 */
    int ownerModifiable;

    /** 会话扩展信息, 与{@link #mPrivateExtension}不同的是, 这是群成员共享的扩展 */
    Map<String, String> mExtension;

    /** 会话成员私有扩展,与{@link #extension}不同的是, 这是群成员独立的扩展 */
    Map<String, String> mPrivateExtension;

    /** 会话状态 */
    ConversationStatus status = ConversationStatus.NORMAL;

    /** 消息通知是否开启 */
    boolean notificationEnabled = true;

    /** 自己是否被@过 */
    boolean unreadAtMe = false;

    /**  临时会话强缓存 */
    private transient ConversationEntity cachedConversation;

    /** 自定义数据 key-value */
    Map<String, String> mLocalExtras;

    /**
     * Set by the only constructor shown, so sync() returns at once for any instance built through
     * it. sync does its lookup only on an instance whose flag is still false.
     */
    private transient boolean initialized;
    /* 是否正在异步加载缓存会话 */
    private transient boolean syncing = false;
    /* 本地会话hasMore标识 */
    int mFlag;
    /** 本地会话默认的标识 */
    private final int baseFlag = 0;
    /** 应对拉到消息的标识 */
    private final int extraFlag = 1;

    /**
     * Every instance made here starts with initialized true. All other fields keep their declared
     * defaults (status NORMAL, notifications on, no unread @-mention) until fromModel or copyFrom
     * fills them.
     */
    protected ConversationEntity() {
        initialized = true;
    }

    /**
     * Returns the paging flag from the attached cached conversation when sync has set one, else
     * this object's mFlag. loadMessages compares the result with extraFlag (1); at 1 it serves the
     * local page alone and skips the server. mFlag becomes 1 through saveMessages or the flag
     * branch of loadMessages, and only when the cache update reports success.
     */
    public final int getFlag() {
        return cachedConversation == null ? mFlag : cachedConversation.mFlag;
    }

    /**
     * 模型复制
     *
     * @param crt   源会话
     */
    public final void copyFrom(ConversationEntity crt) {
        /* 以下校验, 若有值且不一样, 则不拷贝 */
        if (this.conversationId != null && !this.conversationId.equals(crt.conversationId)) {
            // Reached when this object already holds an id and crt's id differs or is null.
            // Nothing is copied, so a merge cannot move one conversation's data into another; a
            // target whose id is still null accepts any source.
            return;
        }

        // crt must be non-null, since its fields are read directly. The copy is shallow: the
        // extension maps, local extras, member list, latest message and cached conversation are
        // shared with crt, not cloned. notificationSound and mFlag are not copied, so they keep
        // this object's values.
        this.conversationId = crt.conversationId;
        this.convType = crt.convType;
        this.mTag = crt.mTag;
        this.title = crt.title;
        this.icon = crt.icon;
        this.latestMessage = crt.latestMessage;
        this.mUnreadCount = crt.mUnreadCount;
        this.draft = crt.draft;
        this.memberCount = crt.memberCount;
        this.mExtension = crt.mExtension;
        this.mPrivateExtension = crt.mPrivateExtension;
        this.status = crt.status;
        this.createAt = crt.createAt;
        this.notificationEnabled = crt.notificationEnabled;
        this.unreadAtMe = crt.unreadAtMe;
        this.mLocalExtras = crt.mLocalExtras;
        this.sort = crt.sort;
        this.mLastModify = crt.mLastModify;
        // Copying cachedConversation as well makes this object's getters read the same cached copy
        // that crt's getters read.
        this.cachedConversation = crt.cachedConversation;

        this.ownerModifiable = crt.ownerModifiable;
        this.members = crt.members;
        this.memberLimit = crt.memberLimit;
        this.groupLevel = crt.groupLevel;
    }

    /**
     * BaseConversationModel -> ConversationEntity
     */
    public static ConversationEntity fromModel(BaseConversationModel model, long my) {
        // A null model yields null, and fromConversationModel passes that null on to its caller.
        if (model == null) {
            return null;
        }
        ConversationEntity impl = new ConversationEntity();

        impl.conversationId = model.conversationId;
        impl.convType = Utils.intValue(model.type);
        impl.mTag = Utils.longValue(model.tag);
        // Type 1 is handled as a one-to-one chat throughout this class. Its title and icon are
        // both the peer's open id as a decimal string, derived from conversationId and my. Its
        // member count is fixed at 2 and ownerModifiable keeps its default 0, so the model's
        // title, icon, memberCount and authority are ignored for this type.
        if (impl.convType == 1) {
            long otherOpenId = PeerIdUtils.getPeerOpenId(model.conversationId, my);
            impl.title = String.valueOf(otherOpenId);
            impl.icon = String.valueOf(otherOpenId);
            impl.memberCount = 2;
        } else {
            impl.title = model.title;
            impl.icon = model.icon;
            impl.memberCount = Utils.intValue(model.memberCount);
            impl.ownerModifiable = Utils.intValue(model.authority);
        }
        impl.createAt = Utils.longValue(model.createAt);

        impl.mUnreadCount = 0; // 服务端不返回
        impl.draft = null;
        // Only an explicit status of 0 hides the conversation. For example, status 0 gives HIDE,
        // while status 1 or a missing status gives NORMAL.
        if (model.status != null && model.status == 0) {
            impl.status = ConversationStatus.HIDE;
        } else {
            impl.status = ConversationStatus.NORMAL;
        }
        // Both extension maps are taken by reference from the model, not copied.
        impl.mExtension = model.extension;
        impl.mPrivateExtension = model.memberExtension;
        // notificationOff is read through Utils.intValue, so a missing value counts as 0 (enabled).
        impl.notificationEnabled = Utils.intValue(model.notificationOff) == 0;
        // sort holds the pin-to-top value that getTop returns and that compareConversation
        // compares first.
        impl.sort = Utils.longValue(model.sort);

        // groupLevel is read from the model's superGroup field, the same value that
        // updateGroupLevel later sends through updateSuperGroup.
        impl.memberLimit = Utils.intValue(model.memberLimit);
        impl.groupLevel = Utils.intValue(model.superGroup);

        return impl;
    }

    /**
     * 由服务端会话模型创建会话, 并带上其最新消息
     */
    public static ConversationEntity fromConversationModel(ConversationModel syncModel, long my) {
        // Returns null when syncModel is null, or when its base conversation is null (through
        // fromModel).
        if (syncModel != null) {
            ConversationEntity impl = fromModel(syncModel.baseConversation, my);
            // Only the first entry of lastMessages becomes the latest message, even when the list
            // holds more. impl is passed to the converter, so the message is built against the new
            // conversation.
            if (impl != null && syncModel.lastMessages != null && syncModel.lastMessages.size() > 0) {
                MessageModel messageModel = syncModel.lastMessages.get(0);
                impl.latestMessage = MessageConverter.toLocalMessage(messageModel, my, impl);
                // mLastModify takes that message's creation time, which compareConversation uses
                // for ordering. When the message model or its base message is missing, mLastModify
                // stays 0.
                if (messageModel != null && messageModel.baseMessage != null) {
                    impl.mLastModify = Utils.longValue(messageModel.baseMessage.createdAt);
                }
            }
            return impl;
        }
        return null;
    }

    /**
     * 会话里获取本地消息
     */
    private void loadLocalMessages(final Message cursor, final boolean isFront, final int count,
                                   final int type, final boolean isExclude, final long sender,
                                   Callback<List<Message>> callback) {
        // Reads one page from the local message cache only. Unlike loadMessages, it never asks the
        // server and does not cap count. cursor must be a MessageEntity or null, since it is cast
        // before the lookup. The trace is closed in finally, so every early return still closes
        // it.
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv getMsgs by type start");
            trace.info("[API] getMsgs by type start->cid=" + conversationId
                            + " cursor=" + (cursor == null ? null : cursor.messageId())
                            + " type=" + type
                            + " sender=" + sender
            );

            // A zero or negative count is rejected with code 101002 before the login check runs.
            if (count <= 0) {
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid count");
                return;
            }

            if (!ParamChecker.checkLogin(callback)) {
                return;
            }

            RpcTask<Void, List<MessageEntity>> task = new RpcTask<Void, List<MessageEntity>>(
                    new ParamChecker.ListCallback<>(callback), false,
                    getIMContext().getExecutor()) {
                @Override
                public void onExecuteRpc(Void params, Callback<List<MessageEntity>> callback) {
                    // isFront is true for the listNext variants and false for listPrevious. type,
                    // isExclude and sender are passed to the cache filter unchanged.
                    List<MessageEntity> list = IMModule.getInstance().getMessageCache()
                            .getMsgs(conversationId, (MessageEntity) cursor, count, isFront, type,
                                    isExclude, sender);

                    // The cache result goes straight to the task's callback, so a null list is
                    // passed on as it is.
                    if (callback != null) {
                        callback.onSuccess(list);
                    }
                }
            };
            task.start();

        } finally {
            TraceUtils.closeTrace(trace);
        }
    }

    /**
     * 会话中获取消息
     */
    private void loadMessages(final Message cursor, final boolean isFront, final int count,
                              final Callback<List<Message>> callback) {
        // Pages messages by combining the local cache and the server. The local page is read
        // first. If it is short, going backward, and the device is connected, the rest is fetched
        // from the server, and transformResult merges, stores and flags the result. count must be
        // positive and cursor a MessageEntity or null, as in loadLocalMessages.
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv getMsgs start");
            trace.info(
                    "[API] getMsgs start->cid=" + conversationId + " cursor=" + (cursor == null ? null
                            : cursor.messageId()));

            if (count <= 0) {
                CallbackUtils.onException(callback, "101002",
                        "PARAMETER_ERR invalid count");
                trace.error("[API] Param err cnt=" + count);
                return;
            }

            if (!ParamChecker.checkLogin(callback)) {
                return;
            }

            // Local messages kept for merging with the server page. transformResult also returns
            // them alone when the server call fails or comes back empty.
            final List<MessageEntity> result = new ArrayList<MessageEntity>();
            // The page size is capped at 100: a request for 250 becomes 100, and a request for 30
            // stays 30.
            final int cntTotal = count > 100 ? 100 : count; // 上限
            // Set only when the newest end is requested (no cursor, going backward) and the local
            // cache has nothing. transformResult then makes the server's newest message the
            // conversation's latest message.
            final AtomicBoolean fillFirst = new AtomicBoolean(false);
            // Number of messages still wanted from the server. It starts at cntTotal and drops by
            // the size of the local page when one is merged, e.g. 20 − 8 = 12. transformResult
            // compares the server's count against it to detect the end of history.
            final AtomicInteger cntLeft = new AtomicInteger(cntTotal);
            RpcTask<Void, List<MessageEntity>> task = new RpcTask<Void, List<MessageEntity>>(
                    new ParamChecker.ListCallback<>(callback), true,
                    getIMContext().getExecutor()) {
                @Override
                public void onExecuteRpc(Void params, final Callback<List<MessageEntity>> rpcCallback) {
                    final List<MessageEntity> list = IMModule.getInstance().getMessageCache()
                            .getMsgs(conversationId, (MessageEntity) cursor, cntTotal, isFront);

                    // When the conversation is already marked with flag 1, the local page goes
                    // straight to the caller's callback. rpcCallback is never called, so no server
                    // request or merge happens.
                    if (getFlag() == extraFlag) {
                        CallbackUtils.onSuccess(callback, list == null ? null : new ArrayList<Message>(list));
                        return;
                    }

                    // An empty or null local page means the whole page, cntTotal messages, comes
                    // from the server, starting at the cursor.
                    if (list == null || list.isEmpty()) {
                        if (cursor == null && !isFront) { // 对于最新边界
                            fillFirst.set(true);
                        }

                        // The task's rpcCallback is passed here, so the server reply reaches
                        // transformResult below.
                        IMModule.getInstance().getMessageRpc().listMessages2(
                                conversationId, (MessageEntity) cursor, isFront, cntTotal, rpcCallback);
                    } else {
                        // The ids of the first and last local messages are only logged; a null
                        // entry logs as 0.
                        int size = list.size();

                        MessageEntity msgFirst = list.get(0);
                        long mid1st = msgFirst == null ? 0 : msgFirst.messageId();
                        MessageEntity msgLast = list.get(size - 1);
                        long midLast = msgLast == null ? 0 : msgLast.messageId();

                        TraceUtils.logInfo("[TAG] Conv getMsgs exe", "[API] Get msgs from local, sz=" + size + " 1st="
                                + mid1st + " last=" + midLast);

                        // The local page is returned as it is when paging forward, when it already
                        // fills the page, or when offline. Only a short backward page while
                        // connected goes on to the server.
                        if (isFront || size >= cntTotal || !AppStatusTracker.isConnected()) {
                            if (callback != null) {
                                List<Message> partial = new ArrayList<Message>();
                                partial.addAll(list);
                                CallbackUtils.onSuccess(callback, partial);
                            }
                        } else {
                            // A first local message with mFlag 1 stops the backward fetch. The
                            // conversation flag is set to 1 in the cache, and in mFlag if that
                            // succeeds, and the short local page is returned. Later calls then
                            // take the early return at getFlag.
                            if (msgFirst != null && msgFirst.mFlag == 1) {
                                if (IMModule.getInstance().getConversationCache().updateFlag(conversationId, 1)) {
                                    mFlag = 1;
                                }
                                List<Message> partial = new ArrayList<Message>();
                                partial.addAll(list);
                                CallbackUtils.onSuccess(callback, partial);
                                return;
                            }
                            // Otherwise the local page is kept, and the server is asked only for
                            // the missing count, anchored at the first local message with isFront
                            // false. Example: cntTotal 20 with 8 local messages asks for 12 more.
                            cntLeft.addAndGet(-size);
                            result.addAll(list);
                            IMModule.getInstance().getMessageRpc().listMessages2(conversationId, msgFirst,
                                    false, cntTotal - size, rpcCallback);
                        }
                    }
                }

                @Override
                public RpcResult transformResult(RpcResult rst) {
                    TraceWrapper trace = null;
                    try {
                        trace = TraceUtils.startTrace("[TAG] Conv getMsgs after, timeout " + rst.mTimeout);

                        // A failure that is not a timeout becomes a success when there is anything
                        // local to show. A timed-out failure is returned unchanged.
                        if (!rst.mIsSuccess) {
                            trace.error("[API] Rpc get msgs err " + rst.mErrCode + " " + rst.mErrDesc);
                            if (!rst.mTimeout) { // 获取加之前拼起来的
                                // The local part collected in onExecuteRpc is returned in place of
                                // the error.
                                if (!result.isEmpty()) { // 用之前
                                    rst.mIsSuccess = true;
                                    rst.mRpcResult = result;
                                    return rst;
                                }
                                // Only for a request from the newest end (no cursor), the
                                // conversation's stored latest message is offered as a one-item
                                // page and saved to the message cache. A save error is only
                                // logged, and with no such message the failure stands.
                                if (cursor == null) {
                                    ConversationEntity mConv = IMModule.getInstance().getConversationCache().loadConversation(conversationId);
                                    MessageEntity msg = mConv == null ? null : (MessageEntity)mConv.latestMessage;

                                    if (msg != null) {
                                        rst.mIsSuccess = true;
                                        result.add(msg);
                                        rst.mRpcResult = result;

                                        try {
                                            IMModule.getInstance().getMessageCache()
                                                    .insertMsgWithNotify(conversationId, msg, false);
                                        } catch (MessageSaveException e) {
                                            trace.error("[API] fill msg err");
                                        }
                                    }
                                }
                            }
                            return rst;
                        }

                        // A successful result flagged as timed out is stored in the cache but
                        // returned without merging the local part or flagging the end. When it
                        // filled the newest end, the list is sorted and its last entry becomes the
                        // conversation's latest message.
                        if (rst.mTimeout) {
                            if (rst.mRpcResult != null) {
                                int sz = rst.mRpcResult.size();
                                try {
                                    IMModule.getInstance().getMessageCache()
                                            .bulkInsert(conversationId, rst.mRpcResult);

                                    if (fillFirst.get() && sz > 0) {
                                        Collections.sort(rst.mRpcResult);
                                        MessageEntity msg = rst.mRpcResult.get(sz - 1);
                                        IMModule.getInstance().getConversationCache()
                                                .updateLatestMessage(conversationId, msg, false);
                                    }
                                } catch (MessageSaveException e) {
                                    e.printStackTrace();
                                }
                            }
                            return rst;
                        }

                        // An empty server page while going backward means there are no older
                        // messages. The caller gets the local part, and the first local message,
                        // or the cursor when there is none, is marked with flag 1 in the message
                        // cache.
                        if (!isFront && (rst.mRpcResult == null || rst.mRpcResult
                                .isEmpty())) {
                            rst.mRpcResult = result;

                            MessageEntity mMsg = result.isEmpty() ? (MessageEntity) cursor : result.get(0);
                            IMModule.getInstance().getMessageCache()
                                    .updateFlag(conversationId, mMsg, 1);
                            return rst;
                        }

                        // msgList keeps the server's own list, taken before mRpcResult is
                        // replaced, for the end-of-history check below.
                        List<MessageEntity> msgList = rst.mRpcResult;
                        int sz = msgList.size();
                        trace.info("[API] Rpc sz=" + sz);
                        List<MessageEntity> msgListBulk = null;
                        // A save failure is only logged, and the result then falls back to the
                        // local part alone.
                        try {
                            msgListBulk =
                                    IMModule.getInstance().getMessageCache()
                                            .bulkInsert(conversationId, rst.mRpcResult);
                        } catch (MessageSaveException e) {
                            trace.error("[API] bulk save msg err");
                        }

                        // The saved list is sorted and the local part is appended after it, so
                        // server messages come first in the merged page.
                        if (msgListBulk != null) {
                            Collections.sort(msgListBulk);

                            rst.mRpcResult = msgListBulk;
                            rst.mRpcResult.addAll(result);
                        } else {
                            rst.mRpcResult = result;
                        }

                        // Fewer messages than were still wanted means the server has run out, so
                        // saveMessages sorts msgList and flags its last message. Example: 12
                        // wanted and 5 returned sets the flag; 12 returned does not.
                        if (sz < cntLeft.get()) { // 兜底
                            saveMessages(msgList, false);
                        }

                        // For the newest end, the last of the sorted saved messages becomes the
                        // conversation's latest message.
                        if (fillFirst.get() && msgListBulk != null && !msgListBulk.isEmpty()) {
                            IMModule.getInstance().getConversationCache()
                                    .updateLatestMessage(conversationId,
                                            msgListBulk.get(msgListBulk.size() - 1), false);
                        }
                    } finally {
                        TraceUtils.closeTrace(trace);
                    }
                    return rst;
                }
            };
            task.start();

        } finally {
            TraceUtils.closeTrace(trace);
        }
    }

    /**
     * 排序后标记最后一条消息的标识
     */
    private boolean saveMessages(List<MessageEntity> msgs, boolean sorted) {
        // Returns false only for a null or empty list, and otherwise true whether or not the flag
        // update succeeded. Unless the caller says the list is already sorted, it is sorted in
        // place by MessageEntity's natural order. Its last entry then gets flag 1, and mFlag
        // follows only if the cache update reports success.
        if (msgs == null || msgs.isEmpty()) {
            return false;
        }

        if (!sorted) {
            Collections.sort(msgs);
        }

        MessageEntity mMsg = msgs.get(msgs.size() - 1);
        if (IMModule.getInstance().getMessageCache().updateFlag(conversationId, mMsg, 1)) {
            mFlag = 1;
        }
        return true;
    }

    /**
     * Resolves the shared ImManager on each call; the tasks' executor, the uid and the nickname
     * all come from it.
     */
    private ImManager getIMContext() {
        return ImManager.getInstance();
    }

    /**
     * Any non-zero delta, negative ones included, is added to the batch for this id, and the batch
     * is then executed. Zero, or a failed login check, does nothing, and mUnreadCount itself is
     * not changed here.
     */
    @Override
    public final void addUnreadCount(int missed) {
        if (missed != 0 && ParamChecker.checkLogin(null)) {
            UnreadBatch.getInstance().accumulateCount(conversationId, missed);
            UnreadBatch.getInstance().execute();
        }
    }

    /**
     * The server is asked to clear only a NORMAL conversation; any other status reports success at
     * once without a request. Either way, a successful result clears the local message cache for
     * this id, while the conversation entry itself stays.
     */
    @Override
    public void clear(final Callback<Void> callback) {
        if (!ParamChecker.checkLogin(callback)) {
            return;
        }

        RpcTask<Void, Void> task = new RpcTask<Void, Void>(callback, true, getIMContext().getExecutor()) {
            @Override
            public void onExecuteRpc(Void params, Callback<Void> callback) {
                if (status == ConversationStatus.NORMAL) {
                    IMModule.getInstance().getConversationRpc().clearConversation(conversationId, callback);
                } else {
                    callback.onSuccess(null);
                }
            }

            @Override
            public RpcResult transformResult(RpcResult rst) {
                if (rst.mIsSuccess) {
                    IMModule.getInstance().getMessageCache().clearConversation(conversationId);
                }
                return rst;
            }
        };
        task.start();
    }

    /**
     * Delegates to compareConversation, so natural ordering puts higher top values first, then
     * newer activity.
     */
    @Override
    public int compareTo(Conversation another) {
        return compareConversation(another);
    }

    @Override
    public final String conversationId() {
        return conversationId;
    }

    /**
     * This getter, and each getter that tests cachedConversation, reads the copy attached by
     * sync() when there is one. Setters in this class write this object's own fields, so while a
     * copy is attached those getters keep showing the copy's values. type(), status(),
     * conversationId(), isValid() and getOnlyOwnerModifiable() always read this object's own
     * fields.
     */
    @Override
    public final long createdAt() {
        return cachedConversation == null ? createAt : cachedConversation.createAt;
    }

    /**
     * A type-1 conversation returns before any request, and without calling the callback. After
     * success, the conversation is deleted from the cache, and its messages are cleared only when
     * that delete reports true.
     */
    @Override
    public void disband(final Callback<Void> callback) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv disband start");
            trace.info("[API] disband start->cid=" + conversationId);

            if (convType == 1) {
                return;
            }

            if (!ParamChecker.checkLogin(callback)) {
                return;
            }

            RpcTask<Void, Void> task = new RpcTask<Void, Void>(callback, true, getIMContext().getExecutor()) {
                @Override
                public void onExecuteRpc(Void params, Callback<Void> callback) {
                    IMModule.getInstance().getConversationRpc().disband(conversationId, callback);
                }

                @Override
                public RpcResult transformResult(RpcResult rst) {
                    if (rst.mIsSuccess) {
                        // Messages are cleared only for a conversation the cache actually deleted,
                        // which keeps the two caches in step.
                        boolean ret = IMModule.getInstance().getConversationCache().deleteConversation(conversationId);
                        if (ret) {
                            IMModule.getInstance().getMessageCache().clearConversation(conversationId);
                        }
                    }
                    return rst;
                }
            };
            task.start();
        } finally {
            TraceUtils.closeTrace(trace);
        }
    }

    @Override
    public final String draftMessage() {
        return cachedConversation == null ? draft : cachedConversation.draft;
    }

    /**
     * Equality is by conversationId alone, so two instances with the same id are equal whatever
     * their other fields. An instance with a null id equals only itself, through the identity
     * check.
     */
    @Override
    public final boolean equals(Object aThat) {
        if (aThat == null || !(aThat instanceof ConversationEntity)) {
            return false;
        }
        if (this == aThat) {
            return true;
        }
        ConversationEntity that = (ConversationEntity) aThat;
        return that.conversationId != null && that.conversationId.equals(this.conversationId);
    }

    /**
     * Returns null when the map to read is absent or has no such key.
     */
    @Override
    public final String extension(String key) {
        String val = null;
        if (cachedConversation == null) {
            if (mExtension != null) {
                val = mExtension.get(key);
            }
        } else {
            if (cachedConversation.mExtension != null) {
                val = cachedConversation.mExtension.get(key);
            }
        }
        return val;
    }

    @Override
    public final Map<String, String> extension() {
        return cachedConversation == null ? mExtension : cachedConversation.mExtension;
    }

    @Override
    public int getGroupLevel() {
        return cachedConversation == null ? groupLevel : cachedConversation.groupLevel;
    }

    @Override
    public final long getLastModify() {
        return cachedConversation == null ? mLastModify : cachedConversation.mLastModify;
    }

    /**
     * Set by fromModel and copyFrom; updateMemberLimit changes it only after both the server and
     * the cache accept the new value.
     */
    int memberLimit;

    /**
     * fromModel leaves this null and copyFrom shares crt's list. getMembers uses it in place of a
     * server listing when it is non-empty.
     */
    List<MemberImpl> members;

    @Override
    public int getMemberLimit() {
        return cachedConversation == null ? memberLimit : cachedConversation.memberLimit;
    }

    /**
     * With no held members, the whole member list is requested from the server; otherwise
     * MemberFetcher resolves the held list. No login check is made here.
     */
    @Override
    public void getMembers(final Callback<List<Member>> callback) {
        RpcTask<Void, List<Member>> task = new RpcTask<Void, List<Member>>(callback, false, getIMContext().getExecutor()) {
            @Override
            public void onExecuteRpc(Void params, Callback<List<Member>> callback) {
                if (members == null || members.isEmpty()) {
                    IMModule.getInstance().getConversationRpc().listMembers(conversationId, 0, 0x7ffffffe, callback);
                } else {
                    MemberFetcher.getMembers(members, false, callback);
                }
            }
        };
        task.start();
    }

    /**
     * Looks in the message cache first. A hit goes straight to the caller's callback; a miss is
     * fetched by id through the RPC and reported through the task.
     */
    @Override
    public final void getMessage(final long messageId, final Callback<Message> callback) {

        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv getMsg start");
            trace.info("[API] getMsg start->" + messageId + " cid=" + conversationId);

            // Id 0 is rejected with 101002 before the login check runs.
            if (messageId == 0) {
                CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid messageId");
                trace.error("[API] Param err");
                return;
            }

            if (!ParamChecker.checkLogin(callback)) {
                return;
            }

            RpcTask task = new RpcTask(callback, false, getIMContext().getExecutor()) {
                @Override
                public void onExecuteRpc(Object params, Callback rpcCallback) {
                    MessageEntity msg = IMModule.getInstance().getMessageCache()
                            .findMsg(conversationId, messageId);

                    if (msg != null) {
                        CallbackUtils.onSuccess(callback, msg);
                    } else {
                        IMModule.getInstance().getMessageRpc()
                                .getMessage(messageId, conversationId, rpcCallback);
                    }
                }
            };
            task.start();

        } finally {
            TraceUtils.closeTrace(trace);
        }
    }

    /**
     * True only for the value 1. fromModel sets it from the model's authority for non-type-1
     * conversations, and setOnlyOwnerModifiable sets it after a successful update.
     */
    @Override
    public boolean getOnlyOwnerModifiable() {
        return ownerModifiable == 1;
    }

    @Override
    public final long getOtherOpenId() {
        return getPeerId();
    }

    /**
     * Computed on every call from the id and the current user's uid. Nothing is stored, and
     * cachedConversation is not consulted.
     */
    @Override
    public final long getPeerId() {
        return PeerIdUtils.getPeerOpenId(conversationId, getIMContext().getUid());
    }

    @Override
    public final long getTop() {
        return cachedConversation == null ? sort : cachedConversation.sort;
    }

    @Override
    public final boolean hasUnreadAtMeMessage() {
        return cachedConversation == null ? unreadAtMe : cachedConversation.unreadAtMe;
    }

    @Override
    public final String icon() {
        return cachedConversation == null ? icon : cachedConversation.icon;
    }

    @Override
    public final boolean isNotificationEnabled() {
        return cachedConversation == null ? notificationEnabled : cachedConversation.notificationEnabled;
    }

    /**
     * A null or empty id makes the conversation invalid.
     */
    @Override
    public final boolean isValid() {
        return !TextUtils.isEmpty(conversationId);
    }

    @Override
    public final Message latestMessage() {
        return cachedConversation == null ? latestMessage : cachedConversation.latestMessage;
    }

    /**
     * The listNext variants pass isFront true and the listPrevious variants pass false. Overloads
     * without a sender pass 0, and those without excluded pass false.
     */
    @Override
    public final void listNextLocalMessages(Message cursor, int expected, int types, long sender,
                                            Callback<List<Message>> callback) {
        loadLocalMessages(cursor, true, expected, types, false, sender, callback);
    }

    @Override
    public final void listNextLocalMessages(Message cursor, int expected, int types, Callback<List<Message>> callback) {
        /* sender 拉所有人 */
        loadLocalMessages(cursor, true, expected, types, false, 0, callback);
    }

    @Override
    public final void listNextLocalMessages(Message cursor, int expected, int types, boolean excluded,
                                            Callback<List<Message>> callback) {
        /* sender 拉所有人 */
        loadLocalMessages(cursor, true, expected, types, excluded, 0, callback);
    }

    /**
     * Unlike the Local variants, listNextMessages and listPreviousMessages go through
     * loadMessages, which can fetch from the server and caps the page at 100.
     */
    @Override
    public final void listNextMessages(Message cursor, int expected, Callback<List<Message>> callback) {
        loadMessages(cursor, true, expected, callback);
    }

    @Override
    public final void listPreviousLocalMessages(Message cursor, int expected, int types, long sender,
                                                Callback<List<Message>> callback) {
        loadLocalMessages(cursor, false, expected, types, false, sender, callback);
    }

    @Override
    public final void listPreviousLocalMessages(Message cursor, int expected, int types, Callback<List<Message>> callback) {
        /* sender 拉所有人 */
        loadLocalMessages(cursor, false, expected, types, false, 0, callback);
    }

    @Override
    public final void listPreviousLocalMessages(Message cursor, int expected, int types, boolean excluded,
                                                Callback<List<Message>> callback) {
        /* sender 拉所有人 */
        loadLocalMessages(cursor, false, expected, types, excluded, 0, callback);
    }

    @Override
    public final void listPreviousMessages(Message cursor, int expected, Callback<List<Message>> callback) {
        loadMessages(cursor, false, expected, callback);
    }

    @Override
    public final Map<String, String> localExtras() {
        return cachedConversation == null ? mLocalExtras : cachedConversation.mLocalExtras;
    }

    @Override
    public String notificationSound() {
        return cachedConversation == null ? notificationSound : cachedConversation.notificationSound;
    }

    /**
     * With a cached copy attached, the lookup is delegated to that copy's own privateExtension, so
     * it follows the copy's state rather than this object's map.
     */
    @Override
    public final String privateExtension(final String key) {
        return cachedConversation == null ?
                mPrivateExtension == null ? null : mPrivateExtension.get(key) :
                cachedConversation.privateExtension(key);
    }

    /**
     * 退出会话
     */
    @Override
    public final void quit(final Message message, final Callback<Void> callback) {
        // Sends message as a system-created notice built with the current nickname. The local
        // delete runs on success and also on error code 130002, and the message cache is cleared
        // only when that delete reports true. Unlike quitSilent, this method does not reject a
        // type-1 conversation.
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv quit start");
            trace.info("[API] quitConv start->cid=" + conversationId);

            if (!ParamChecker.checkLogin(callback)) {
                return;
            }

            RpcTask<Void, Void> task = new RpcTask<Void, Void>(callback, true, getIMContext().getExecutor()) {
                @Override
                public void onExecuteRpc(Void params, Callback<Void> callback) {
                    // message must be a MessageEntity, since it is cast. It is marked as
                    // system-created before being converted for sending.
                    MessageConverter.setCreatorType((MessageEntity) message, Message.CreatorType.SYSTEM);
                    IMModule.getInstance().getConversationRpc().quitConversation(conversationId, true,
                            MessageConverter.toSendMessageModel((MessageEntity) message, getIMContext().getNickname()), callback);
                }

                @Override
                public RpcResult transformResult(RpcResult rst) {
                    if ((rst.mIsSuccess) || "130002".equals(rst.mErrCode)) {
                        boolean ret = IMModule.getInstance().getConversationCache().deleteConversation(conversationId);
                        if (ret) {
                            IMModule.getInstance().getMessageCache().clearConversation(conversationId);
                        }
                    }
                    return rst;
                }
            };
            task.start();
        } finally {
            TraceUtils.closeTrace(trace);
        }
    }

    @Override
    public void quitSilent(Message message, final Callback<Void> callback) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv quitSilent start");
            trace.info("[API] quitSilent start->cid=" + conversationId);

            // A type-1 conversation returns without a request or callback. Unlike quit, only a
            // plain success removes local data, and the flag passed to quitSilently is false.
            if (convType == 1) {
                return;
            }

            if (!ParamChecker.checkLogin(callback)) {
                return;
            }

            RpcTask<Void, Void> task = new RpcTask<Void, Void>(callback, true, getIMContext().getExecutor()) {
                @Override
                public void onExecuteRpc(Void params, Callback<Void> callback) {
                    MessageConverter.setCreatorType((MessageEntity) message, Message.CreatorType.SYSTEM);
                    IMModule.getInstance().getConversationRpc().quitSilently(conversationId, false,
                            MessageConverter.toSendMessageModel((MessageEntity) message, getIMContext().getNickname()), callback);
                }

                @Override
                public RpcResult transformResult(RpcResult rst) {
                    if (rst.mIsSuccess) {
                        boolean ret = IMModule.getInstance().getConversationCache().deleteConversation(conversationId);
                        if (ret) {
                            IMModule.getInstance().getMessageCache().clearConversation(conversationId);
                        }
                    }
                    return rst;
                }
            };
            task.start();
        } finally {
            TraceUtils.closeTrace(trace);
        }
    }

    /**
     * No callback is given to the task, so the caller learns nothing of the outcome.
     */
    @Override
    public final void remove() {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv remove start");
            trace.info("[API] removeConv start->cid=" + conversationId);

            if (!ParamChecker.checkLogin(null)) {
                return;
            }

            RpcTask<Void, Void> task = new RpcTask<Void, Void>(null, false, getIMContext().getExecutor()) {
                @Override
                public void onExecuteRpc(Void params, Callback<Void> callback) {
                    // The hide request is sent only for NORMAL status. The local remove follows
                    // immediately inside onExecuteRpc, without waiting for the server's answer,
                    // and messages are cleared only when the remove reports true.
                    if (status == ConversationStatus.NORMAL) {
                        List<String> list = new ArrayList<String>(1);
                        list.add(conversationId);
                        IMModule.getInstance().getConversationRpc().hideConversations(list, callback);
                    }

                    boolean ret = IMModule.getInstance().getConversationCache().removeConversation(conversationId);
                    if (ret) {
                        IMModule.getInstance().getMessageCache().clearConversation(conversationId);
                    }
                }
            };
            task.start();
        } finally {
            TraceUtils.closeTrace(trace);
        }
    }

    /**
     * Unlike remove, local data goes only after the server call succeeds. A non-NORMAL
     * conversation skips the server and reports success at once, so its local entry and messages
     * are then removed directly.
     */
    @Override
    public void removeAndClearMessage() {
        if (!ParamChecker.checkLogin(null)) {
            return;
        }

        RpcTask<Void, Void> task = new RpcTask<Void, Void>(null, true, getIMContext().getExecutor()) {
            @Override
            public RpcResult transformResult(RpcResult rst) {
                if (rst.mIsSuccess) {
                    boolean ret = IMModule.getInstance().getConversationCache().removeConversation(conversationId);
                    if (ret) {
                        IMModule.getInstance().getMessageCache().clearConversation(conversationId);
                    }
                }
                return rst;
            }

            @Override
            public void onExecuteRpc(Void params, Callback<Void> callback) {
                if (status == ConversationStatus.NORMAL) {
                    IMModule.getInstance().getConversationRpc().hideAndClear(conversationId, callback);
                } else {
                    callback.onSuccess(null);
                }
            }
        };
        task.start();
    }

    /**
     * Skips work when this object's own count is already 0, even if an attached cached copy shows
     * unread messages. The cache update runs on the executor, and mUnreadCount is zeroed only if
     * it reports success.
     */
    @Override
    public final void resetUnreadCount() {
        if (mUnreadCount != 0 && ParamChecker.checkLogin(null)) {
            getIMContext().getExecutor().execute(new Runnable() {
                public void run() {
                    if (IMModule.getInstance().getConversationCache().updateUnreadCount(conversationId, 0)) {
                        mUnreadCount = 0;
                    }
                }
            });
        }
    }

    /**
     * Typing status is sent only for type-1 conversations; other types are ignored. No login check
     * is made and no result callback is used.
     */
    @Override
    public void sendTypingEvent(final TypingCommand command, final TypingType type) {
        if (convType == 1) {
            RpcTask<Void, Void> task = new RpcTask<Void, Void>(null, false, getIMContext().getExecutor()) {
                @Override
                public void onExecuteRpc(Void params, Callback<Void> callback) {
                    IMModule.getInstance().getConversationRpc().sendTypingStatus(conversationId, command, type, null);
                }
            };
            task.start();
        }
    }

    @Override
    public void setOnlyOwnerModifiable(final boolean onlyOwnerModifiable, final Callback<Void> callback) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv setOnlyOwnerModifiable start");
            trace.info("[API] setOnlyOwnerModifiable start->cid=" + conversationId + " canModify:" + onlyOwnerModifiable);

            if (convType == 1) {
                return;
            }

            if (!ParamChecker.checkLogin(callback)) {
                return;
            }

            // true is sent as 1 and false as 0, the same encoding that getOnlyOwnerModifiable
            // reads back.
            final int ownerFlag = onlyOwnerModifiable ? 1 : 0;

            RpcTask<Void, Void> task = new RpcTask<Void, Void>(callback, true, getIMContext().getExecutor()) {
                @Override
                public void onExecuteRpc(Void params, Callback<Void> callback) {
                    IMModule.getInstance().getConversationRpc().updateAuthority(conversationId, ownerFlag, callback);
                }

                @Override
                public RpcResult transformResult(RpcResult rst) {
                    if (rst.mIsSuccess) {
                        boolean ret = IMModule.getInstance().getConversationCache()
                                .updateAuthority(conversationId, ownerFlag);

                        if (ret) {
                            ownerModifiable = ownerFlag;
                        }
                    }
                    return rst;
                }
            };
            task.start();
        } finally {
            TraceUtils.closeTrace(trace);
        }
    }

    @Override
    public final ConversationStatus status() {
        return status;
    }

    /**
     * 设置会话置顶
     */
    @Override
    public final void stayOnTop(final boolean stay, final Callback<Long> callback) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv setTop start");
            trace.info("[API] setTop start->cid=" + conversationId);

            if (!ParamChecker.checkLogin(callback)) {
                return;
            }

            RpcTask<Void, Long> task = new RpcTask<Void, Long>(callback, true, getIMContext().getExecutor()) {
                @Override
                public void onExecuteRpc(Void params, Callback<Long> callback) {
                    IMModule.getInstance().getConversationRpc().setTop(conversationId, stay, callback);
                }

                // The server's reply carries the new top value. It is unwrapped, written to the
                // cache and, if that succeeds, stored in sort, which moves this conversation in
                // compareConversation.
                @Override
                public RpcResult transformResult(RpcResult rst) {
                    if (rst.mIsSuccess) {
                        long top = Utils.longValue(rst.mRpcResult);
                        boolean ret = IMModule.getInstance().getConversationCache()
                                .updateTop(conversationId, top);

                        if (ret) {
                            sort = top;
                        }
                    }
                    return rst;
                }
            };
            task.start();
        } finally {
            TraceUtils.closeTrace(trace);
        }
    }

    /**
     * Attaches a cached copy at most once per object, and only when initialized is false. The
     * in-memory cache is tried first; on a miss, the conversation is loaded on the executor, and
     * syncing blocks repeat loads meanwhile. Until the load ends, getters return this object's own
     * fields. If the load finds nothing, cachedConversation stays null and a later sync tries
     * again.
     */
    @Override
    public final synchronized void sync() {
        if (initialized || cachedConversation != null || syncing) {
            return;
        }

        cachedConversation = IMModule.getInstance().getConversationCache().getCachedConversation(conversationId);
        if (cachedConversation == null) {
            syncing = true;
            getIMContext().getExecutor().execute(new Runnable() {
                public void run() {
                    cachedConversation = IMModule.getInstance().getConversationCache().loadConversation(conversationId);
                    syncing = false;
                }
            });
        }
    }

    @Override
    public final long tag() {
        return cachedConversation == null ? mTag : cachedConversation.mTag;
    }

    @Override
    public final String title() {
        return cachedConversation == null ? title : cachedConversation.title;
    }

    @Override
    public final int totalMembers() {
        return cachedConversation == null ? memberCount : cachedConversation.memberCount;
    }

    @Override
    public final int type() {
        return convType;
    }

    @Override
    public final int unreadMessageCount() {
        return cachedConversation == null ? mUnreadCount : cachedConversation.mUnreadCount;
    }

    /**
     * Does nothing when the value is unchanged. unreadAtMe changes only after the cache update
     * succeeds on the executor.
     */
    @Override
    public final void updateAtMeStatus(final boolean hasAtMe) {
        if (unreadAtMe != hasAtMe && ParamChecker.checkLogin(null)) {
            getIMContext().getExecutor().execute(new Runnable() {
                public void run() {
                    if (IMModule.getInstance().getConversationCache().updateAtMeStatus(conversationId, hasAtMe)) {
                        unreadAtMe = hasAtMe;
                    }
                }
            });
        }
    }

    /**
     * Saves on every call, even when the draft is unchanged. draft is updated only after the cache
     * write succeeds.
     */
    @Override
    public final void updateDraftMessage(final String message) {
        if (ParamChecker.checkLogin(null)) {
            getIMContext().getExecutor().execute(new Runnable() {
                public void run() {
                    if (IMModule.getInstance().getConversationCache()
                            .updateDraft(conversationId, message)) {
                        draft = message;
                    }
                }
            });
        }
    }

    /**
     * Skipped when value is non-null and already stored for key; a null value is always sent. The
     * change is made on a copy: with mExtension {a=1}, updateExtension("b","2") sends {a=1, b=2}
     * and leaves mExtension untouched until the server and cache both succeed. The copy then
     * replaces it, and no callback reports the outcome.
     */
    @Override
    public final void updateExtension(final String key, final String value) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv updateExt start");
            trace.info("[API] updateExt start -> cid=" + conversationId);

            if (mExtension != null) {
                if (value != null && value.equals(mExtension.get(key))) {
                    return;
                }
            }

            if (!ParamChecker.checkLogin(null)) {
                return;
            }

            final Map<String, String> map;
            if (mExtension != null) {
                map = new HashMap<String, String>(mExtension);
            } else {
                map = new HashMap<String, String>();
            }
            map.put(key, value);

            RpcTask<Void, Void> task = new RpcTask<Void, Void>(null, true, getIMContext().getExecutor()) {
                @Override
                public void onExecuteRpc(Void params, Callback<Void> callback) {
                    IMModule.getInstance().getConversationRpc()
                            .updateExtension(conversationId, map, callback);
                }

                @Override
                public RpcResult transformResult(RpcResult rst) {
                    if (rst.mIsSuccess) {
                        boolean ret = IMModule.getInstance().getConversationCache().updateExtension(conversationId, map);
                        if (ret) {
                            mExtension = map;
                        }
                    }
                    return rst;
                }
            };
            task.start();
        } finally {
            TraceUtils.closeTrace(trace);
        }
    }

    /**
     * Skipped when both maps are null or equal by content. The given map is sent as it is, and
     * that same object becomes mExtension after the server and cache both succeed.
     */
    @Override
    public final void updateExtension(final Map<String, String> extension) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv updateExt start");
            trace.info("[API] updateExt start -> cid=" + conversationId);

            if ((mExtension == null && extension == null) || (extension != null && extension.equals(mExtension))) {
                return;
            }

            if (!ParamChecker.checkLogin(null)) {
                return;
            }

            RpcTask<Void, Void> task = new RpcTask<Void, Void>(null, true, getIMContext().getExecutor()) {
                @Override
                public void onExecuteRpc(Void params, Callback<Void> callback) {
                    IMModule.getInstance().getConversationRpc()
                            .updateExtension(conversationId, extension, callback);
                }

                @Override
                public RpcResult transformResult(RpcResult rst) {
                    if (rst.mIsSuccess) {
                        boolean ret = IMModule.getInstance().getConversationCache()
                                .updateExtension(conversationId, extension);
                        if (ret) {
                            mExtension = extension;
                        }
                    }
                    return rst;
                }
            };
            task.start();
        } finally {
            TraceUtils.closeTrace(trace);
        }
    }

    int groupLevel;

    /**
     * An unchanged level reports success at once, without a login check or request. Otherwise the
     * server, the cache and then the field are updated, in that order.
     */
    @Override
    public void updateGroupLevel(final int level, final Callback<Void> callback) {
        if (groupLevel == level) { // same level, no update
            CallbackUtils.onSuccess(callback, null);// return directly
            return;
        }

        if (!ParamChecker.checkLogin(callback)) {
            return;
        }

        RpcTask<Void, Void> task = new RpcTask<Void, Void>(callback, true, getIMContext().getExecutor()) {
            @Override
            public void onExecuteRpc(Void params, Callback<Void> callback) {
                IMModule.getInstance().getConversationRpc().updateSuperGroup(conversationId, level, callback);
            }

            @Override
            public RpcResult transformResult(RpcResult rst) {
                if (rst.mIsSuccess) {
                    boolean ret = IMModule.getInstance().getConversationCache()
                            .updateGroupLevel(conversationId, level);
                    if (ret) {
                        groupLevel = level;
                    }
                }
                return rst;
            }
        };
        task.start();
    }

    /**
     * A type-1 conversation returns without a request or callback. The change goes out with a
     * system-created notice, and ConversationEntity.this.icon is needed in transformResult because
     * the icon parameter hides the field.
     */
    @Override
    public final void updateIcon(final String icon, final Message message, final Callback<Void> callback) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv updateIcon start");
            trace.info("[API] updateIcon start->cid=" + conversationId);

            if (convType == 1) {
                return;
            }

            if (!ParamChecker.checkLogin(callback)) {
                return;
            }

            RpcTask<Void, Void> task = new RpcTask<Void, Void>(callback, true, getIMContext().getExecutor()) {
                @Override
                public void onExecuteRpc(Void params, Callback<Void> callback) {
                    MessageConverter.setCreatorType((MessageEntity)message, Message.CreatorType.SYSTEM);
                    IMModule.getInstance().getConversationRpc().updateIcon(conversationId, icon,
                            MessageConverter.toSendMessageModel((MessageEntity) message, getIMContext().getNickname()), callback);
                }

                @Override
                public RpcResult transformResult(RpcResult rst) {
                    if (rst.mIsSuccess) {
                        boolean ret = IMModule.getInstance().getConversationCache()
                                .updateIcon(conversationId, icon);
                        if (ret) {
                            ConversationEntity.this.icon = icon;
                        }
                    }
                    return rst;
                }
            };
            task.start();

        } finally {
            TraceUtils.closeTrace(trace);
        }
    }

    /**
     * Writes the local extras to the conversation cache only. No server call is made, no callback
     * is given, and this object's mLocalExtras is not changed.
     */
    @Override
    public final void updateLocalExtras(final Map<String, String> m) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv updateExtras start");
            trace.info("[API] updateExtras start -> cid=" + conversationId);

            if (!ParamChecker.checkLogin(null)) {
                return;
            }

            RpcTask<Void, Void> task = new RpcTask<Void, Void>(null, false, getIMContext().getExecutor()) {
                @Override
                public void onExecuteRpc(Void params, Callback<Void> callback) {
                    IMModule.getInstance().getConversationCache().updateLocalExtras(conversationId, m);
                }
            };
            task.start();

        } finally {
            TraceUtils.closeTrace(trace);
        }
    }

    /**
     * A zero or negative limit fails with 101002. An unchanged limit reports success without a
     * login check or request.
     */
    @Override
    public void updateMemberLimit(final int limit, final Callback<Void> callback) {
        if (limit <= 0) {
            CallbackUtils.onException(callback, "101002",
                    "PARAMETER_ERR invalid limit value");
            return;
        }

        if (memberLimit == limit) { // same limit, no update
            CallbackUtils.onSuccess(callback, null);// return directly
            return;
        }

        if (!ParamChecker.checkLogin(callback)) {
            return;
        }

        RpcTask<Void, Void> task = new RpcTask<Void, Void>(callback, true, getIMContext().getExecutor()) {
            @Override
            public void onExecuteRpc(Void params, Callback<Void> callback) {
                IMModule.getInstance().getConversationRpc().updateMemberLimit(conversationId,
                        limit, callback);
            }

            @Override
            public RpcResult transformResult(RpcResult rst) {
                if (rst.mIsSuccess) {
                    boolean ret = IMModule.getInstance().getConversationCache()
                            .updateMemberLimit(conversationId, limit);
                    if (ret) {
                        memberLimit = limit;
                    }
                }
                return rst;
            }
        };
        task.start();
    }

    /**
     * An unchanged setting reports success immediately. The server takes an off flag, so enabled
     * maps to 0 and disabled maps to 1.
     */
    @Override
    public final void updateNotification(final boolean enabled, final Callback<Void> callback) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv updateNotify start");
            trace.info("[API] updateNotify start->cid=" + conversationId);

            if (notificationEnabled == enabled) {
                CallbackUtils.onSuccess(callback, null);
                return;
            }

            if (!ParamChecker.checkLogin(callback)) {
                return;
            }

            RpcTask<Void, Void> task = new RpcTask<Void, Void>(callback, true, getIMContext().getExecutor()) {
                @Override
                public void onExecuteRpc(Void params, Callback<Void> callback) {
                    IMModule.getInstance().getConversationRpc()
                            .updateNotificationOff(conversationId, enabled ? 0 : 1, callback);
                }

                @Override
                public RpcResult transformResult(RpcResult rst) {
                    if (rst.mIsSuccess) {
                        boolean ret = IMModule.getInstance().getConversationCache()
                                .updateNotificationEnabled(conversationId, enabled);

                        if (ret)  {
                            notificationEnabled = enabled;
                        }
                    }
                    return rst;
                }
            };
            task.start();
        } finally {
            TraceUtils.closeTrace(trace);
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal, so clearing a sound that is already unset does
     * nothing. No callback reports the outcome.
     */
    @Override
    public void updateNotificationSound(final String sound) {
        if (TextUtils.equals(sound, notificationSound)){
            return;
        }
        if(!ParamChecker.checkLogin(null)) {
            return;
        }
        RpcTask<Void, Void> task = new RpcTask<Void, Void>(null, true, getIMContext().getExecutor()) {
            @Override
            public void onExecuteRpc(Void params, Callback<Void> callback) {
                IMModule.getInstance().getConversationRpc().updateNotificationSound(
                        conversationId, sound, callback);
            }

            @Override
            public RpcResult transformResult(RpcResult rst) {
                if (rst.mIsSuccess) {
                    boolean ret = IMModule.getInstance().getConversationCache()
                            .updateNotificationSound(conversationId, sound);
                    if (ret){
                        notificationSound = sound;
                    }
                }
                return rst;
            }
        };
        task.start();
    }

    /**
     * A type-1 conversation returns without a request or callback. transformResult passes the
     * result through, so no cached or in-memory field is updated here.
     */
    @Override
    public void updateOwner(final long openId, final Message message, final Callback<Void> callback) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv updateOwner start");
            trace.info("[API] updateOwner start->cid=" + conversationId + "openId:" + openId);

            if (convType == 1) {
                return;
            }

            if (!ParamChecker.checkLogin(callback)) {
                return;
            }

            RpcTask<Void, Void> task = new RpcTask<Void, Void>(callback, false, getIMContext().getExecutor()) {
                @Override
                public void onExecuteRpc(Void params, Callback<Void> callback) {
                    MessageConverter.setCreatorType((MessageEntity)message, Message.CreatorType.SYSTEM);
                    IMModule.getInstance().getConversationRpc().updateOwner(conversationId,
                            MessageConverter.toSendMessageModel((MessageEntity) message, getIMContext().getNickname()), openId, callback);
                }

                @Override
                public RpcResult transformResult(RpcResult rst) {
                    return rst;
                }
            };
            task.start();

        } finally {
            TraceUtils.closeTrace(trace);
        }
    }

    /**
     * Skipped when the tag is unchanged. There is no callback, and mTag changes only after both
     * the server and the cache succeed.
     */
    @Override
    public final void updateTag(final long tag) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv updateTag start");
            trace.info("[API] updateTag start->cid=" + conversationId + " tag=" + tag);

            if (mTag == tag) {
                return;
            }

            if (!ParamChecker.checkLogin(null)) {
                return;
            }

            RpcTask<Void, Void> task = new RpcTask<Void, Void>(null, true, getIMContext().getExecutor()) {
                @Override
                public void onExecuteRpc(Void params, Callback<Void> callback) {
                    IMModule.getInstance().getConversationRpc()
                            .updateTag(conversationId, tag, callback);
                }

                @Override
                public RpcResult transformResult(RpcResult rst) {
                    if (rst.mIsSuccess) {
                        boolean ret = IMModule.getInstance().getConversationCache()
                                .updateTag(conversationId, tag);
                        if (ret) {
                            mTag = tag;
                        }
                    }
                    return rst;
                }
            };
            task.start();

        } finally {
            TraceUtils.closeTrace(trace);
        }
    }

    /**
     * Same flow as updateIcon: a type-1 conversation returns silently, a system notice goes with
     * the change, and ConversationEntity.this.title is needed because the parameter hides the
     * field.
     */
    @Override
    public final void updateTitle(final String title, final Message message, final Callback<Void> callback) {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv updateTitle start");
            trace.info("[API] updateTitle start->cid=" + conversationId);

            if (convType == 1) {
                return;
            }

            if (!ParamChecker.checkLogin(callback)) {
                return;
            }

            RpcTask<Void, Void> task = new RpcTask<Void, Void>(callback, true, getIMContext().getExecutor()) {
                @Override
                public void onExecuteRpc(Void params, Callback<Void> callback) {
                    MessageConverter.setCreatorType((MessageEntity) message, Message.CreatorType.SYSTEM);
                    IMModule.getInstance().getConversationRpc().updateTitle(conversationId, title,
                            MessageConverter.toSendMessageModel((MessageEntity) message, getIMContext().getNickname()), callback);
                }

                @Override
                public RpcResult transformResult(RpcResult rst) {
                    if (rst.mIsSuccess) {
                        boolean ret = IMModule.getInstance().getConversationCache()
                                .updateTitle(conversationId, title);
                        if (ret) {
                            ConversationEntity.this.title = title;
                        }
                    }
                    return rst;
                }
            };
            task.start();

        } finally {
            TraceUtils.closeTrace(trace);
        }
    }

    /**
     * Only a HIDE conversation is sent to the server, as status 1 in a one-id list. After success,
     * the cache and then status become NORMAL.
     */
    @Override
    public final void updateToVisible() {
        TraceWrapper trace = null;
        try {
            trace = TraceUtils.startTrace("[TAG] Conv visible start");
            trace.info("[API] updateVisible start->cid=" + conversationId);

            if (status != ConversationStatus.HIDE) {
                return;
            }

            if (!ParamChecker.checkLogin(null)) {
                return;
            }

            RpcTask<Void, Void> task = new RpcTask<Void, Void>(null, true, getIMContext().getExecutor()) {
                @Override
                public void onExecuteRpc(Void params, Callback<Void> callback) {
                    List<String> cidList = new ArrayList<String>();
                    cidList.add(conversationId);
                    IMModule.getInstance().getConversationRpc().updateStatus(cidList, 1, callback);
                }

                @Override
                public RpcResult transformResult(RpcResult rst) {
                    if (rst.mIsSuccess) {
                        boolean ret = IMModule.getInstance()
                                .getConversationCache().updateStatus(conversationId, ConversationStatus.NORMAL);
                        if (ret) {
                            status = ConversationStatus.NORMAL;
                        }
                    }
                    return rst;
                }
            };
            task.start();

        } finally {
            TraceUtils.closeTrace(trace);
        }
    }

    /**
     * Orders so that "greater" conversations come later: higher top first, then larger
     * last-modify, then one with a latest message before one without, then the newer latest
     * message. Example: this sort 5 against another's 10 gives 10 − 5 = 5 > 0, so 1 is returned
     * and this goes after the other. This side reads its own fields, while the other side is read
     * through its getters.
     */
    public final int compareConversation(Conversation crt) {
        if (crt != null) {
            long topCompare = crt.getTop() - sort;
            if (topCompare > 0) {
                return 1;
            } else if (topCompare < 0) {
                return -1;
            } else {
                long lastModifyCompare = crt.getLastModify() - mLastModify;
                if (lastModifyCompare > 0) {
                    return 1;
                } else if (lastModifyCompare < 0) {
                    return -1;
                } else {
                    Message curMsg = latestMessage;
                    Message dstMsg = crt.latestMessage();
                    // A missing latest message sorts after one that has a message, and two missing
                    // messages tie.
                    if (curMsg == null) {
                        return dstMsg == null ? 0 : 1;
                    } else if (dstMsg == null) {
                        return -1;
                    } else {
                        long timeCompare = dstMsg.createdAt() - curMsg.createdAt();
                        if (timeCompare > 0) {
                            return 1;
                        } else if (timeCompare < 0) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                }
            }
        } else {
            // A null argument returns -1, so any conversation sorts before null.
            return -1;
        }
    }
}
