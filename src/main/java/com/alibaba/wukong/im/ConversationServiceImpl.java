/*
 * Serves conversations by combining the local ConversationCache with the ConversationRpc calls
 * from IMModule. listConversations works on ImManager's executor: it filters the cache through
 * select, posts the result as onProgress, then asks the server for the newest conversations,
 * merges them into the cache and delivers a fresh select as onSuccess. createConversation sends
 * the request, with an optional first message, and returns the cached copy of the result. Listener
 * registration forwards to ConversationEventDispatcher's static lists, which all callers share.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.idl.im.models.CreateConversationModel;
import com.alibaba.wukong.idl.im.models.SendMessageModel;
import com.alibaba.wukong.im.context.IMModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Conversations through {@link ConversationCache} (stored) and {@link ConversationManager}
 * (server). Callbacks run on the UI thread.
 */
public class ConversationServiceImpl implements ConversationService {

    private static final ConversationServiceImpl sInstance = new ConversationServiceImpl();

    public static ConversationServiceImpl getInstance() {
        return sInstance;
    }

    /** Visible conversations of the types in typeMask, newest first, at most count. */
    private static List<Conversation> select(List<ConversationEntity> conversations, int count, int typeMask) {
        // A new list is built on each call, so callers can change it without touching the cache's
        // list.
        List<Conversation> result = new ArrayList<Conversation>();
        for (ConversationEntity conversation : conversations) {
            // Only NORMAL conversations whose type bit is set pass: convType 1 tests 1<<0 = 1 and
            // convType 2 tests 1<<1 = 2, so typeMask 3 keeps both types and typeMask 2 keeps
            // groups only.
            if (conversation.status == Conversation.ConversationStatus.NORMAL
                    && (typeMask & (1 << (conversation.convType - 1))) != 0) {
                result.add(conversation);
            }
        }
        // Sorting happens before truncation so the cut keeps the first count entries of the sorted
        // order.
        Collections.sort(result);
        // With count 3 and 5 matches, the first 3 are copied into a new list independent of
        // result; with count at or above the size, result is returned as is, and count 0 gives an
        // empty list.
        return result.size() > count ? new ArrayList<Conversation>(result.subList(0, count)) : result;
    }

    @Override
    public void listConversations(final Callback<List<Conversation>> callback, final int count, final int typeMask) {
        // When ParamChecker.checkLogin returns false, nothing else runs.
        if (!ParamChecker.checkLogin(callback)) {
            return;
        }
        // Cache reads and the RPC start run on the executor, off the caller's thread.
        ImManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<ConversationEntity> stored = IMModule.getInstance().getConversationCache().getConversations();
                final List<Conversation> local = select(stored, count, typeMask);
                CallbackUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The stored result goes out first as progress 50, before any network
                        // reply.
                        callback.onProgress(local, 50);
                    }
                });
                // The server is asked for at most 100 conversations; with count 200 it gets 100,
                // but select below still cuts the merged cache at 200.
                IMModule.getInstance().getConversationRpc().listNewestConversations(Math.min(count, 100),
                        new Callback<List<ConversationEntity>>() {
                            @Override
                            public void onSuccess(List<ConversationEntity> result) {
                                // Merging first and then reselecting from the whole cache means
                                // onSuccess also holds stored conversations the server did not
                                // return, filtered and sorted like the progress list.
                                IMModule.getInstance().getConversationCache().mergeConversations(result);
                                CallbackUtils.onSuccess(callback, select(
                                        IMModule.getInstance().getConversationCache().getConversations(), count, typeMask));
                            }

                            @Override
                            public void onException(String code, String reason) {
                                CallbackUtils.onException(callback, code, reason);
                            }

                            @Override
                            public void onProgress(List<ConversationEntity> result, int progress) {
                            }
                        });
            }
        });
    }

    @Override
    public void createConversation(final Callback<Conversation> callback, String title, String icon, Message message,
                                   int type, Long... openIds) {
        if (!ParamChecker.checkLogin(callback)) {
            return;
        }
        CreateConversationModel model = new CreateConversationModel();
        model.title = title;
        model.icon = icon;
        model.type = type;
        // The varargs are copied into a mutable ArrayList; a null array stays null in the model.
        model.openIds = openIds == null ? null : new ArrayList<Long>(Arrays.asList(openIds));
        // Only a MessageEntity is converted, together with the current nickname; any other
        // Message, or null, sends no first message.
        SendMessageModel first = message instanceof MessageEntity
                ? MessageConverter.toSendMessageModel((MessageEntity) message, ImManager.getInstance().getNickname()) : null;
        IMModule.getInstance().getConversationRpc().createConversation(model, first, new Callback<ConversationEntity>() {
            @Override
            public void onSuccess(ConversationEntity result) {
                // Merged and then read back, so the caller gets the cache's instance for that
                // conversationId instead of the raw RPC entity.
                IMModule.getInstance().getConversationCache().mergeConversation(result);
                CallbackUtils.onSuccess(callback,
                        (Conversation) IMModule.getInstance().getConversationCache().getConversation(result.conversationId));
            }

            @Override
            public void onException(String code, String reason) {
                CallbackUtils.onException(callback, code, reason);
            }

            @Override
            public void onProgress(ConversationEntity result, int progress) {
            }
        });
    }

    @Override
    public void addConversationListener(ConversationListener listener) {
        ConversationEventDispatcher.addListener(listener);
    }

    @Override
    public void removeConversationListener(ConversationListener listener) {
        ConversationEventDispatcher.removeListener(listener);
    }

    @Override
    public void addConversationChangeListener(ConversationChangeListener listener) {
        ConversationEventDispatcher.addChangeListener(listener);
    }

    @Override
    public void removeConversationChangeListener(ConversationChangeListener listener) {
        ConversationEventDispatcher.removeChangeListener(listener);
    }
}
