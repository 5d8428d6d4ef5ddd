/*
 * Keeps two process-wide listener lists and posts conversation events to them on the UI thread
 * through CallbackUtils.runOnUiThread. Adds and removes go to ConversationListeners. A changed
 * aspect is coded as an int and mapped in notifyChanged to the matching ConversationChangeListener
 * method. Typing pushes are looked up in the IMModule conversation cache, and only conversations
 * cached on this device reach listeners. Event arguments are prepared on the caller's thread,
 * while the listener lists are read only when the posted task runs.
 */
package com.alibaba.wukong.im;

import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.idl.typing.models.DeliveryTypingModel;
import com.alibaba.wukong.idl.typing.models.TypingModel;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the {@link ConversationListener}s and {@link ConversationChangeListener}s of conversation
 * events, on the UI thread.
 */
public class ConversationEventDispatcher {

    /**
     * Codes for the switch in notifyChanged, each selecting one ConversationChangeListener method;
     * any value outside 1..18 falls to the default branch and calls nothing.
     */
    static final int TOP = 1, UNREAD_COUNT = 2, NOTIFICATION_SOUND = 3, LATEST_MESSAGE = 4, TITLE = 5,
            ICON = 6, EXTENSION = 7, LOCAL_EXTRAS = 8, STATUS = 9, AUTHORITY = 10, CLEAR_MESSAGE = 11,
            TAG = 12, DRAFT = 13, GROUP_LEVEL = 14, MEMBER_COUNT = 15, MEMBER_LIMIT = 16,
            NOTIFICATION = 17, AT_ME_STATUS = 18;

    /**
     * Copy-on-write lets the UI-thread loops iterate while other threads add or remove: each loop
     * walks a snapshot, so a listener removing itself during a callback does not break the
     * iteration.
     */
    private static final List<ConversationListener> sListeners = new CopyOnWriteArrayList<ConversationListener>();
    private static final List<ConversationChangeListener> sChangeListeners =
            new CopyOnWriteArrayList<ConversationChangeListener>();

    public static void addListener(ConversationListener listener) {
        // Null is ignored, and the contains check stops repeated calls with the same listener from
        // registering it twice, which would double its callbacks.
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeListener(ConversationListener listener) {
        sListeners.remove(listener);
    }

    public static void addChangeListener(ConversationChangeListener listener) {
        if (listener != null && !sChangeListeners.contains(listener)) {
            sChangeListeners.add(listener);
        }
    }

    public static void removeChangeListener(ConversationChangeListener listener) {
        sChangeListeners.remove(listener);
    }

    /**
     * An immutable one-element list, so a listener cannot change what other listeners receive.
     */
    private static List<Conversation> listOf(Conversation conversation) {
        return Collections.singletonList(conversation);
    }

    public static void notifyAdded(final List<? extends Conversation> conversations) {
        if (conversations == null || conversations.isEmpty()) {
            return;
        }
        // Copied before posting, so later edits by the caller to its own list do not reach
        // listeners; the copy also widens the element type to Conversation.
        final List<Conversation> list = new ArrayList<Conversation>(conversations);
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ConversationListener listener : sListeners) {
                    listener.onAdded(list);
                }
            }
        });
    }

    public static void notifyConversationAdded(Conversation conversation) {
        if (conversation != null) {
            notifyAdded(listOf(conversation));
        }
    }

    public static void notifyRemoved(final Conversation conversation) {
        if (conversation == null) {
            return;
        }
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ConversationListener listener : sListeners) {
                    // Builds a fresh one-element list for each listener rather than sharing one.
                    listener.onRemoved(listOf(conversation));
                }
            }
        });
    }

    public static void notifyLatestMessageChanged(Conversation conversation) {
        notifyChanged(LATEST_MESSAGE, conversation);
    }

    public static void notifyClearMessage(Conversation conversation) {
        notifyChanged(CLEAR_MESSAGE, conversation);
    }

    /** Tells the change listeners that the given aspect of the conversation changed. */
    static void notifyChanged(final int what, Conversation conversation) {
        // A null conversation posts nothing.
        if (conversation == null) {
            return;
        }
        // One list is shared by every change listener for this event.
        final List<Conversation> list = listOf(conversation);
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ConversationChangeListener l : sChangeListeners) {
                    switch (what) {
                        case TOP: l.onTopChanged(list); break;
                        case UNREAD_COUNT: l.onUnreadCountChanged(list); break;
                        case NOTIFICATION_SOUND: l.onNotificationSoundChanged(list); break;
                        case LATEST_MESSAGE: l.onLatestMessageChanged(list); break;
                        case TITLE: l.onTitleChanged(list); break;
                        case ICON: l.onIconChanged(list); break;
                        case EXTENSION: l.onExtensionChanged(list); break;
                        case LOCAL_EXTRAS: l.onLocalExtrasChanged(list); break;
                        case STATUS: l.onStatusChanged(list); break;
                        case AUTHORITY: l.onAuthorityChanged(list); break;
                        case CLEAR_MESSAGE: l.onClearMessage(list); break;
                        case TAG: l.onTagChanged(list); break;
                        case DRAFT: l.onDraftChanged(list); break;
                        case GROUP_LEVEL: l.onGroupLevelChanged(list); break;
                        case MEMBER_COUNT: l.onMemberCountChanged(list); break;
                        case MEMBER_LIMIT: l.onMemberLimitChanged(list); break;
                        case NOTIFICATION: l.onNotificationChanged(list); break;
                        case AT_ME_STATUS: l.onAtMeStatusChanged(list); break;
                        default: break;
                    }
                }
            }
        });
    }

    /** A typing push: each event is told to the change listeners if this device knows its conversation. */
    public static void dispatchTyping(DeliveryTypingModel delivery) {
        // A null push or null model list is ignored; each model is dispatched in order and posts
        // its own UI task.
        if (delivery != null && delivery.typingModels != null) {
            for (TypingModel model : delivery.typingModels) {
                dispatchTyping(model);
            }
        }
    }

    private static void dispatchTyping(TypingModel model) {
        if (model == null) {
            return;
        }
        // A conversation missing from the local cache drops the event without a callback.
        final Conversation conversation = IMModule.getInstance().getConversationCache().getConversation(model.conversationId);
        if (conversation == null) {
            return;
        }
        // Converted to enums before posting, so the UI task only loops over listeners.
        final Conversation.TypingCommand command = Conversation.TypingCommand.fromValue(Utils.intValue(model.command));
        final Conversation.TypingType type = Conversation.TypingType.fromValue(Utils.intValue(model.type));
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ConversationChangeListener l : sChangeListeners) {
                    l.onTypingEvent(conversation, command, type);
                }
            }
        });
    }
}
