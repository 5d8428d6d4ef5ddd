/*
 * Keeps one in-memory entity per conversation id, shared with callers and changed in place, backed
 * by the conversation table through ConversationDB. Reads check memory, then the database, and
 * cache what they load. Every update changes the cached entity first, then writes the matching
 * column and notifies listeners with an event code. Server data enters through mergeConversation
 * and latest messages through updateLatestMessage, which also counts unread messages from other
 * members. Every public instance method is synchronized, so listeners are called while the cache
 * lock is held.
 */
package com.alibaba.wukong.im;

import android.content.ContentValues;

import com.alibaba.wukong.im.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The account's conversations in memory, loaded on demand from and written through to the
 * "tbconversation" table ({@link ConversationDB}). Each change tells the conversation listeners.
 */
public class ConversationCache {

    /** {@link #mergeConversation}: the conversation was known and updated in place. */
    static final int MERGED = 1;
    /** {@link #mergeConversation}: the conversation was new; the given object is now cached. */
    static final int ADDED = 2;

    private final ConversationDB mDb = new ConversationDB();
    /**
     * Keyed by conversation id; the values are the same objects handed to callers and listeners,
     * so field changes are seen by everyone holding them.
     */
    private final Map<String, ConversationEntity> mConversations = new HashMap<String, ConversationEntity>();

    /** Whether a conversation is open (status NORMAL), so its pushes are taken. */
    public static boolean isActiveStatus(Conversation conversation) {
        return conversation.status() == Conversation.ConversationStatus.NORMAL;
    }

    /**
     * Empties memory only; the database keeps its rows, and later reads reload them.
     */
    public synchronized void clear() {
        mConversations.clear();
    }

    public synchronized ConversationEntity getCachedConversation(String cid) {
        // A null id returns null without a lookup.
        return cid == null ? null : mConversations.get(cid);
    }

    /** From memory, else from the database; null if neither has it. */
    public synchronized ConversationEntity getConversation(String cid) {
        ConversationEntity conversation = getCachedConversation(cid);
        return conversation != null ? conversation : loadConversation(cid);
    }

    /** All stored conversations, read into memory. */
    public synchronized List<ConversationEntity> getConversations() {
        // Reads every row on each call. A conversation already in memory wins over its fresh row,
        // so callers keep getting the same object and in-memory changes are not overwritten.
        List<ConversationEntity> stored = mDb.getAllConversations();
        List<ConversationEntity> result = new ArrayList<ConversationEntity>();
        if (stored != null) {
            for (ConversationEntity conversation : stored) {
                ConversationEntity cached = mConversations.get(conversation.conversationId);
                if (cached == null) {
                    mConversations.put(conversation.conversationId, conversation);
                    cached = conversation;
                }
                result.add(cached);
            }
        }
        return result;
    }

    /** Reads the conversation from the database into memory. */
    public synchronized ConversationEntity loadConversation(String cid) {
        if (cid == null) {
            return null;
        }
        ConversationEntity conversation = mDb.getConversation(cid);
        // A row that is not found leaves memory unchanged.
        if (conversation != null) {
            mConversations.put(cid, conversation);
        }
        return conversation;
    }

    /** The unread count is kept here (the server sends none): another member's unread message counts once: when it becomes the latest, or in MessageHandler when its push fetched a conversation another push had cached meanwhile. */
    static boolean isUnreadFromOthers(Message message) {
        return message != null && message.senderId() != ImManager.getInstance().getUid() && !message.iHaveRead();
    }

    /** Stores a conversation fetched from the server: {@link #ADDED} if new, else {@link #MERGED}. */
    public synchronized int mergeConversation(ConversationEntity conversation) {
        // Looks in memory and then the database, so a conversation stored earlier but not yet
        // loaded is merged, not inserted a second time.
        ConversationEntity cached = getConversation(conversation.conversationId);
        if (cached == null) {
            // A new conversation whose latest message is unread from another member has its count
            // raised by one before its row is inserted.
            if (isUnreadFromOthers(conversation.latestMessage)) {
                conversation.mUnreadCount++;
            }
            mDb.insertConversation(conversation);
            mConversations.put(conversation.conversationId, conversation);
            ConversationEventDispatcher.notifyConversationAdded(conversation);
            return ADDED;
        }
        // Server fields replace the cached ones. Local state such as unread count, draft,
        // notification settings, top order, members and local extras is kept.
        cached.mTag = conversation.mTag;
        cached.convType = conversation.convType;
        cached.title = conversation.title;
        cached.icon = conversation.icon;
        cached.memberCount = conversation.memberCount;
        cached.mExtension = conversation.mExtension;
        cached.createAt = conversation.createAt;
        cached.status = conversation.status;
        // When the server sends no latest message, the local one is kept.
        if (conversation.latestMessage != null) {
            cached.latestMessage = conversation.latestMessage;
        }
        mDb.updateConversationInfo(cached);
        // Every merge reports TITLE, whichever fields actually changed.
        ConversationEventDispatcher.notifyChanged(ConversationEventDispatcher.TITLE, cached);
        return MERGED;
    }

    /** Merges each conversation and returns the cached objects. */
    public synchronized ArrayList<ConversationEntity> mergeConversations(List<ConversationEntity> conversations) {
        ArrayList<ConversationEntity> result = new ArrayList<ConversationEntity>();
        if (conversations != null) {
            for (ConversationEntity conversation : conversations) {
                mergeConversation(conversation);
                // Adds the cached object, which is the passed one for a new conversation and the
                // existing one otherwise.
                result.add(getCachedConversation(conversation.conversationId));
            }
        }
        return result;
    }

    /**
     * Called only from synchronized methods, after the caller has changed the cached entity; it
     * writes one column and notifies. Integer and Long values go in as numbers and null as SQL
     * NULL. Anything else goes in as its toString text, so callers turn booleans into 1 or 0
     * first.
     */
    private boolean update(String cid, String column, Object value, int event) {
        ConversationEntity conversation = getConversation(cid);
        if (conversation == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else {
            values.put(column, value.toString());
        }
        mDb.updateConversation(cid, values);
        ConversationEventDispatcher.notifyChanged(event, conversation);
        return true;
    }

    public synchronized boolean updateStatus(String cid, Conversation.ConversationStatus status) {
        ConversationEntity conversation = getConversation(cid);
        // An unchanged status is a no-op that returns false and sends no event.
        if (conversation == null || conversation.status == status) {
            return false;
        }
        conversation.status = status;
        return update(cid, "status", status.value, ConversationEventDispatcher.STATUS);
    }

    /** Hides the conversation (status HIDE) until it is used again. */
    public synchronized boolean removeConversation(String cid) {
        // Fetched before the status change so listeners receive the entity; a conversation already
        // hidden returns false and is not reported removed again.
        ConversationEntity conversation = getConversation(cid);
        boolean ret = updateStatus(cid, Conversation.ConversationStatus.HIDE);
        if (ret) {
            ConversationEventDispatcher.notifyRemoved(conversation);
        }
        return ret;
    }

    public synchronized boolean quitConversation(String cid) {
        return updateStatus(cid, Conversation.ConversationStatus.QUIT);
    }

    /** Drops the conversation and its latest message from memory and the database. */
    public synchronized boolean deleteConversation(String cid) {
        ConversationEntity conversation = getConversation(cid);
        // The entity was looked up before removal from memory so it can be passed to listeners.
        // The latest-message row goes first, and the result depends only on whether a conversation
        // row was deleted.
        mConversations.remove(cid);
        mDb.deleteLastMessage(cid);
        boolean ret = mDb.deleteConversation(cid) > 0;
        if (ret) {
            ConversationEventDispatcher.notifyRemoved(conversation);
        }
        return ret;
    }

    public synchronized boolean updateTitle(String cid, String title) {
        ConversationEntity c = getConversation(cid);
        if (c == null) return false;
        c.title = title;
        return update(cid, "title", title, ConversationEventDispatcher.TITLE);
    }

    public synchronized boolean updateIcon(String cid, String icon) {
        ConversationEntity c = getConversation(cid);
        if (c == null) return false;
        c.icon = icon;
        return update(cid, "icon", icon, ConversationEventDispatcher.ICON);
    }

    public synchronized boolean updateMemberCount(String cid, int count) {
        ConversationEntity c = getConversation(cid);
        if (c == null) return false;
        c.memberCount = count;
        return update(cid, "memberCount", count, ConversationEventDispatcher.MEMBER_COUNT);
    }

    public synchronized boolean updateTag(String cid, long tag) {
        ConversationEntity c = getConversation(cid);
        if (c == null) return false;
        c.mTag = tag;
        return update(cid, "tag", tag, ConversationEventDispatcher.TAG);
    }

    public synchronized boolean updateExtension(String cid, Map<String, String> extension) {
        ConversationEntity c = getConversation(cid);
        if (c == null) return false;
        c.mExtension = extension;
        // Stored as JSON text in the "ext" column.
        return update(cid, "ext", Utils.toJson(extension), ConversationEventDispatcher.EXTENSION);
    }

    public synchronized boolean updateLocalExtras(String cid, Map<String, String> extras) {
        ConversationEntity c = getConversation(cid);
        if (c == null) return false;
        c.mLocalExtras = extras;
        // Local extras go to the "desc" column as JSON text, separate from the extension.
        return update(cid, "desc", Utils.toJson(extras), ConversationEventDispatcher.LOCAL_EXTRAS);
    }

    public synchronized boolean updateAuthority(String cid, int authority) {
        ConversationEntity c = getConversation(cid);
        if (c == null) return false;
        c.ownerModifiable = authority;
        // Authority is held in ownerModifiable.
        return update(cid, "authority", authority, ConversationEventDispatcher.AUTHORITY);
    }

    public synchronized boolean updateMemberLimit(String cid, int limit) {
        ConversationEntity c = getConversation(cid);
        if (c == null) return false;
        c.memberLimit = limit;
        return update(cid, "memberLimit", limit, ConversationEventDispatcher.MEMBER_LIMIT);
    }

    public synchronized boolean updateGroupLevel(String cid, int level) {
        ConversationEntity c = getConversation(cid);
        if (c == null) return false;
        c.groupLevel = level;
        // Group level uses the "category" column.
        return update(cid, "category", level, ConversationEventDispatcher.GROUP_LEVEL);
    }

    public synchronized boolean updateTop(String cid, long top) {
        ConversationEntity c = getConversation(cid);
        if (c == null) return false;
        // The top value is the entity's sort key, stored in "top".
        c.sort = top;
        return update(cid, "top", top, ConversationEventDispatcher.TOP);
    }

    public synchronized boolean updateNotificationEnabled(String cid, boolean enabled) {
        ConversationEntity c = getConversation(cid);
        if (c == null) return false;
        c.notificationEnabled = enabled;
        // Stored as 1 or 0, because update would otherwise write a Boolean as the text "true" or
        // "false".
        return update(cid, "isNotification", enabled ? 1 : 0, ConversationEventDispatcher.NOTIFICATION);
    }

    public synchronized boolean updateNotificationSound(String cid, String sound) {
        ConversationEntity c = getConversation(cid);
        if (c == null) return false;
        c.notificationSound = sound;
        return update(cid, "notificationSound", sound, ConversationEventDispatcher.NOTIFICATION_SOUND);
    }

    public synchronized boolean updateAtMeStatus(String cid, boolean atMe) {
        ConversationEntity c = getConversation(cid);
        if (c == null) return false;
        c.unreadAtMe = atMe;
        return update(cid, "atStatus", atMe ? 1 : 0, ConversationEventDispatcher.AT_ME_STATUS);
    }

    public synchronized boolean updateDraft(String cid, String draft) {
        ConversationEntity c = getConversation(cid);
        if (c == null) return false;
        c.draft = draft;
        return update(cid, "draftContent", draft, ConversationEventDispatcher.DRAFT);
    }

    public synchronized boolean updateFlag(String cid, int flag) {
        ConversationEntity c = getConversation(cid);
        if (c == null) return false;
        // Kept in memory only: no column is written and no listener is told.
        c.mFlag = flag;
        return true;
    }

    public synchronized boolean updateUnreadCount(String cid, int count) {
        ConversationEntity c = getConversation(cid);
        if (c == null) return false;
        c.mUnreadCount = count;
        return update(cid, "unreadCount", count, ConversationEventDispatcher.UNREAD_COUNT);
    }

    /** Adds delta to the unread count (not below zero). */
    public synchronized boolean addUnreadCount(String cid, int delta) {
        ConversationEntity c = getConversation(cid);
        // Clamped at zero, e.g. a count of 2 with delta -5 stores 0; an unknown id returns false.
        return c != null && updateUnreadCount(cid, Math.max(0, c.mUnreadCount + delta));
    }

    public synchronized void clearUnreadCounts(List<String> cids) {
        if (cids != null) {
            for (String cid : cids) {
                // Ids with no conversation are skipped, since updateUnreadCount returns false for
                // them.
                updateUnreadCount(cid, 0);
            }
        }
    }

    public synchronized void putMembers(String cid, List<MemberImpl> members) {
        ConversationEntity c = getConversation(cid);
        if (c != null) {
            // Members are stored, but no change event is sent.
            c.members = members;
            mDb.updateMembers(cid, members);
        }
    }

    /** Sets the latest message (null after the messages were cleared) and keeps it in "tblastmsg". */
    public synchronized boolean updateLatestMessage(String cid, MessageEntity message) {
        return updateLatestMessage(cid, message, true);
    }

    /** As {@link #updateLatestMessage(String, MessageEntity)}; notify false tells no listener. */
    public synchronized boolean updateLatestMessage(String cid, MessageEntity message, boolean notify) {
        ConversationEntity c = getConversation(cid);
        if (c == null) {
            return false;
        }
        // Counted only when the message is newer than the current latest one, so the same message
        // set twice (created at 100 while the latest is at 100) adds nothing. The count is raised
        // before the latest is replaced, so the comparison sees the old message, and a null
        // message never counts.
        if (isUnreadFromOthers(message)
                && (c.latestMessage == null || message.createdAt() > c.latestMessage.createdAt())) {
            addUnreadCount(cid, 1);
        }
        c.latestMessage = message;
        if (message == null) {
            mDb.deleteLastMessage(cid);
        } else {
            mDb.replaceLastMessage(cid, message);
            // lastModify only moves forward, e.g. 200 stays 200 for a message created at 150.
            c.mLastModify = Math.max(c.mLastModify, message.createdAt());
        }
        // Written even when the message is null, in which case the previous value is kept.
        ContentValues values = new ContentValues();
        values.put("lastModify", c.mLastModify);
        mDb.updateConversation(cid, values);
        if (notify) {
            ConversationEventDispatcher.notifyLatestMessageChanged(c);
        }
        return true;
    }

    public synchronized void updateLatestMessages(Map<String, MessageEntity> messages) {
        if (messages != null) {
            for (Map.Entry<String, MessageEntity> entry : messages.entrySet()) {
                // Each entry goes through the notifying form, so listeners hear once per
                // conversation; a null value clears that conversation's latest message.
                updateLatestMessage(entry.getKey(), entry.getValue());
            }
        }
    }
}
