/*
 * Stores IM conversations in the conversation table and each conversation's latest message in a
 * separate "tblastmsg" table, converting between ConversationEntity objects and rows. Reads build
 * entities from cursors and then attach the latest message with a second lookup in tblastmsg.
 * Single-row writes go through ContentValues, while bulk merges bind a reused ConversationEntry to
 * one compiled replace statement inside a transaction. Members are stored in the members column as
 * a JSON array of openId/role objects. Every public or protected operation first resolves a
 * database path from the base class and returns 0 or null when none is available.
 */
package com.alibaba.wukong.im;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.bee.DBManager;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;
import com.alibaba.wukong.im.context.IMModule;
import com.alibaba.wukong.im.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationDB extends DatabaseGuard {

    /**
     * Package-private, so instances are created only from within com.alibaba.wukong.im.
     */
    ConversationDB() {
    }

    /**
     * Turns the JSON array written by membersToJson back into members. Null or empty input,
     * including the "" that clearMembers stores, yields null rather than an empty list. A string
     * that does not parse as a JSON array yields an empty list, because the exception is caught
     * after the list was created.
     */
    private static List<MemberImpl> parseMembers(String membersJson) {
        if (TextUtils.isEmpty(membersJson)) {
            return null;
        }

        List<MemberImpl> members = new ArrayList<MemberImpl>();
        try {
            JSONArray jsonArray = new JSONArray(membersJson);
            int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);

                MemberImpl member = new MemberImpl();
                // optLong and optInt return 0 for a missing key, so an object without openId or
                // role becomes a member with 0 in that field.
                member.mOpenId = jsonObject.optLong("openId");
                member.mRole = jsonObject.optInt("role");

                members.add(member);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return members;
    }

    /**
     * Column indexes match the sort values declared in ConversationEntry, from cid at 1 to
     * category at 23. Index 5 (lastMid) is not read here; callers load latestMessage from
     * tblastmsg instead.
     */
    private static ConversationEntity cursorToConversation(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        ConversationEntity conv = new ConversationEntity();
        conv.conversationId = cursor.getString(1);
        conv.mTag = cursor.getLong(2);
        conv.convType = cursor.getInt(3);
        conv.title = cursor.getString(4);
        conv.icon = cursor.getString(6);
        conv.mUnreadCount = cursor.getInt(7);
        conv.draft = cursor.getString(8);
        // Inverse of status.value, which fillEntry and toContentValues store as an int.
        conv.status = Conversation.ConversationStatus.fromValue(cursor.getInt(9));
        conv.memberCount = cursor.getInt(10);
        conv.mExtension = Utils.fromJson(cursor.getString(11));
        conv.mPrivateExtension = Utils.fromJson(cursor.getString(12));
        conv.createAt = cursor.getLong(13);
        // Flags are stored as 1 or 0; any other stored value reads back as false.
        conv.notificationEnabled = cursor.getInt(14) == 1;
        conv.unreadAtMe = cursor.getInt(15) == 1;
        conv.mLocalExtras = Utils.fromJson(cursor.getString(16));
        conv.sort = cursor.getLong(17);
        conv.mLastModify = cursor.getLong(18);
        conv.notificationSound = cursor.getString(19);
        conv.ownerModifiable = cursor.getInt(20);
        conv.members = parseMembers(cursor.getString(21));

        conv.memberLimit = cursor.getInt(22);
        conv.groupLevel = cursor.getInt(23);

        return conv;
    }

    /**
     * Copies an entity into the reused ConversationEntry for bulkMergeConversations. It uses the
     * same conversions as toContentValues and also writes the members column. A null conversation
     * leaves the entry unchanged.
     */
    private static void fillEntry(ConversationEntity conversation, ConversationEntry entry) {
        if (conversation == null) {
            return;
        }

        entry.cid = conversation.conversationId;
        entry.tag = conversation.mTag;
        entry.type = conversation.convType;
        entry.title = conversation.title;
        // lastMid is 0 when no latest message is attached.
        entry.lastMid = conversation.latestMessage == null ? 0 : conversation.latestMessage.messageId();
        entry.icon = conversation.icon;
        entry.unreadCount = conversation.mUnreadCount;
        entry.draftContent = conversation.draft;
        // status must be set; a null status throws here, inside bulkMergeConversations' try block.
        entry.status = conversation.status.value;
        entry.memberCount = conversation.memberCount;
        entry.ext = Utils.toJson(conversation.mExtension);
        entry.memberExt = Utils.toJson(conversation.mPrivateExtension);
        entry.createAt = conversation.createAt;
        entry.isNotification = conversation.notificationEnabled ? 1 : 0;
        entry.atStatus = conversation.unreadAtMe ? 1 : 0;
        entry.desc = Utils.toJson(conversation.mLocalExtras);
        entry.top = conversation.sort;
        entry.lastModify = conversation.mLastModify;
        entry.notificationSound = conversation.notificationSound;
        entry.authority = conversation.ownerModifiable;
        entry.members = membersToJson(conversation.members);

        entry.memberLimit = conversation.memberLimit;
        entry.category = conversation.groupLevel;
    }

    /**
     * Appends "cid IN (?,...)" to sb and returns the matching arguments in the same order. cids
     * must be non-empty. The first entry always gets a placeholder, and later null or empty
     * entries are dropped together with their placeholder so the counts stay equal. Example: ["a",
     * "", "b"] gives "cid IN (?,?)" with args {"a", "b"}.
     */
    private String[] buildInClause(List<String> cids, StringBuilder sb) {
        List<String> selectionArgs = new ArrayList<String>(cids.size());
        sb.append("cid").append(" IN (");
        sb.append("?");
        selectionArgs.add(cids.get(0));
        for (int i = 1, len = cids.size(); i < len; i++) {
            String cid = cids.get(i);
            if (!TextUtils.isEmpty(cid)) {
                selectionArgs.add(cid);
                sb.append(",").append("?");
            }
        }
        sb.append(")");
        return selectionArgs.toArray(new String[selectionArgs.size()]);
    }

    /**
     * Attaches stored last messages to the conversations in map, keyed by cid, and mutates the
     * caller's map as it goes. The whole tblastmsg table is scanned, and rows whose cid is not in
     * map are ignored.
     */
    private void fillLastMessages(String db, Map<String, ConversationEntity> map) {
        if (map == null || map.isEmpty()) {
            return;
        }

        Cursor cursor = DBManager.getInstance().query(db, LastMessageEntry.class,
                "tblastmsg", DatabaseUtils.getColumnNames(LastMessageEntry.class),
                null, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String cid = cursor.getString(1);
                    // Removing each match means that, after the scan, map holds only conversations
                    // that have no row in tblastmsg, which is the set the backfill below walks.
                    ConversationEntity conv = map.remove(cid);
                    if (conv == null) {
                        continue;
                    }

                    // The entity objects are shared with the caller's list, so setting
                    // latestMessage here also updates that list.
                    conv.latestMessage = MessageDao.fromCursor(cursor, conv);
                }

                // one-time backfill per user of conversations without a stored last message
                String key = "FILL_LAST_MESSAGE" + ImManager.getInstance().getUid();
                // For the remaining conversations, the latest message is looked up through
                // MessageDao and written to tblastmsg, so later reads find it directly. The flag
                // is stored even when the loop throws part way, so the backfill is not run again
                // for this uid.
                if(!IMModule.getInstance().getPrefsTools().getBoolean(key, false)) {
                    try {
                        for (Map.Entry<String, ConversationEntity> entry : map.entrySet()) {
                            ConversationEntity conv = entry.getValue();
                            if (conv == null) {
                                continue;
                            }
                            MessageEntity message = MessageDao.getLatestMessage(conv.conversationId, conv);
                            if (message != null) {
                                conv.latestMessage = message;

                                // insert last message
                                insertLastMessage(conv.conversationId, message);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("ConversationDB", "insert last message error " + e.getMessage());
                    }

                    IMModule.getInstance().getPrefsTools().setBoolean(key, true);
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Builds column values for insertConversation and updateConversationInfo. Unlike fillEntry it
     * writes no members column, so an update keeps the stored members. Members change only through
     * updateMembers, clearMembers or bulkMergeConversations.
     */
    private static ContentValues toContentValues(ConversationEntity conversation) {
        if (conversation == null) {
            return null;
        }

        ContentValues values = new ContentValues();
        values.put("cid", conversation.conversationId);
        values.put("tag", conversation.mTag);
        values.put("type", conversation.convType);
        values.put("title", conversation.title);
        values.put("lastMid", conversation.latestMessage == null ? 0 : conversation.latestMessage.messageId());
        values.put("icon", conversation.icon);
        values.put("unreadCount", conversation.mUnreadCount);
        values.put("draftContent", conversation.draft);
        values.put("status", conversation.status.value);
        values.put("memberCount", conversation.memberCount);
        values.put("ext", Utils.toJson(conversation.mExtension));
        values.put("memberExt", Utils.toJson(conversation.mPrivateExtension));
        values.put("createAt", conversation.createAt);
        values.put("isNotification", conversation.notificationEnabled ? 1 : 0);
        values.put("atStatus", conversation.unreadAtMe ? 1 : 0);
        values.put("desc", Utils.toJson(conversation.mLocalExtras));
        values.put("top", conversation.sort);
        values.put("lastModify", conversation.mLastModify);
        values.put("notificationSound", conversation.notificationSound);
        values.put("authority", conversation.ownerModifiable);

        values.put("memberLimit", conversation.memberLimit);
        values.put("category", conversation.groupLevel);

        return values;
    }

    /**
     * A null list gives null, an empty list gives "[]", and null items are skipped. Example: a
     * list with one member whose openId is 7 and role is 1 gives an array holding one object with
     * openId 7 and role 1.
     */
    private static String membersToJson(List<MemberImpl> convMembers) {
        if (convMembers == null) {
            return null;
        }

        JSONArray jsonArray = new JSONArray();
        for (MemberImpl convMember : convMembers) {
            if (convMember == null) {
                continue;
            }
            try {
                JSONObject json = new JSONObject();
                json.put("openId", convMember.mOpenId);
                json.put("role", convMember.mRole);
                jsonArray.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray.toString();
    }

    /**
     * Loads one conversation by cid, then its latest message from tblastmsg with a second query.
     * Returns null for an empty cid, no database path, or no matching row.
     */
    protected ConversationEntity getConversation(String cid) {
        if (TextUtils.isEmpty(cid)) {
            return null;
        }

        String db = getDbPath();
        if (db == null) {
            return null;
        }

        ConversationEntity conv = null;

        // cid carries a unique index in ConversationEntry, so at most one row can match.
        Cursor cursor = DBManager.getInstance().query(db, ConversationEntry.class,
                ConversationEntry.TABLE_NAME, DatabaseUtils.getColumnNames(ConversationEntry.class),
                "cid=?",
                new String[]{cid},
                null,
                "0, 1");
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    conv = cursorToConversation(cursor);
                    conv.latestMessage = getLastMessage(conv.conversationId, conv);
                }
            } finally {
                cursor.close();
            }
        }

        return conv;
    }

    /**
     * Returns the number of conversation rows deleted. The follow-up cleanup runs only when that
     * count is positive, so deleting an unknown cid leaves tblastmsg untouched.
     */
    protected int deleteConversation(String cid) {
        if (TextUtils.isEmpty(cid)) {
            return 0;
        }

        String db = getDbPath();
        if (db == null) {
            return 0;
        }

        int count = DBManager.getInstance().delete(db, ConversationEntry.class,
                ConversationEntry.TABLE_NAME,
                "cid=?",
                new String[]{cid});
        if (count > 0) {
            deleteLastMessage(cid);
            clearMembers(cid);
        }
        return count;
    }

    /**
     * Removes the stored last message for cid and returns the delete result. It is also called
     * directly, outside deleteConversation.
     */
    public long deleteLastMessage(String cid) {
        if (TextUtils.isEmpty(cid)) {
            return 0;
        }

        String db = getDbPath();
        if (db == null) {
            return 0;
        }

        return DBManager.getInstance().delete(db, LastMessageEntry.class,
                "tblastmsg",
                "cid=?",
                new String[]{cid});
    }

    /**
     * Stores "" rather than null. parseMembers treats both as no members and returns null.
     */
    protected int clearMembers(String cid) {
        if (TextUtils.isEmpty(cid)) {
            return 0;
        }

        String db = getDbPath();
        if (db == null) {
            return 0;
        }

        ContentValues values = new ContentValues();
        values.put("members", "");
        return DBManager.getInstance().update(db, ConversationEntry.class,
                ConversationEntry.TABLE_NAME, values,
                "cid=?", new String[]{cid});
    }

    /**
     * With no selection, the values apply to every conversation row. Empty values are refused, so
     * no update statement runs.
     */
    protected int updateAllConversations(ContentValues values) {
        String db = getDbPathOrNull();
        if (db == null || values == null || values.size() == 0) {
            return 0;
        }

        return DBManager.getInstance().update(db, ConversationEntry.class,
                ConversationEntry.TABLE_NAME, values,
                null, null);
    }

    /**
     * Returns the number of rows updated, or 0 when the path, cid or values are missing.
     */
    protected int updateConversation(String cid, ContentValues values) {
        String db = getDbPathOrNull();
        if (db == null || TextUtils.isEmpty(cid) || values == null || values.size() == 0) {
            return 0;
        }

        return DBManager.getInstance().update(db, ConversationEntry.class,
                ConversationEntry.TABLE_NAME, values,
                "cid=?", new String[]{cid});
    }

    /**
     * Updates all listed cids in one statement using an IN clause. The argument array has one slot
     * per placeholder: the first cid and each later non-empty cid.
     */
    protected int updateConversations(List<String> cids, ContentValues values) {
        String db = getDbPathOrNull();
        if (db == null || cids == null || cids.isEmpty() || values == null || values.size() == 0) {
            return 0;
        }

        StringBuilder sb = new StringBuilder();
        // buildInClause reads cids.get(0), which the non-empty check above makes valid.
        String[] selectionArgs = buildInClause(cids, sb);

        return DBManager.getInstance().update(db, ConversationEntry.class,
                ConversationEntry.TABLE_NAME, values,
                sb.toString(), selectionArgs);
    }

    /**
     * Inserts, rather than replaces, a last-message row built by MessageDao; the backfill in
     * fillLastMessages uses it. Returns the insert result, or 0 when inputs are missing or
     * MessageDao returns no values.
     */
    public long insertLastMessage(String cid, Message message) {
        String db = getDbPathOrNull();
        if (db == null || TextUtils.isEmpty(cid) || message == null) {
            return 0;
        }

        // The cast assumes every Message passed here is a MessageEntity. Any other type throws
        // ClassCastException.
        ContentValues values = MessageDao.toContentValues(cid, (MessageEntity) message);
        if (values == null) {
            return 0;
        }

        return DBManager.getInstance().insert(db, LastMessageEntry.class,
                "tblastmsg", values);
    }

    /**
     * Reads the stored latest message for cid and passes conv to MessageDao.fromCursor along with
     * the row. Returns null when nothing is stored.
     */
    protected MessageEntity getLastMessage(String cid, ConversationEntity conv) {
        if (TextUtils.isEmpty(cid)) {
            return null;
        }

        String db = getDbPath();
        if (db == null) {
            return null;
        }

        Cursor cursor = DBManager.getInstance().query(db, LastMessageEntry.class,
                "tblastmsg", DatabaseUtils.getColumnNames(LastMessageEntry.class),
                "cid=?",
                new String[]{cid},
                null,
                "0, 1");
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    return MessageDao.fromCursor(cursor, conv);
                }
            } finally {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Returns every conversation in cursor order with latest messages attached where they can be
     * found. An empty table gives an empty list, and a missing path or cursor gives null.
     */
    protected List<ConversationEntity> getAllConversations() {
        String db = getDbPath();
        if (db == null) {
            return null;
        }

        List<ConversationEntity> conversations = null;
        Cursor cursor = DBManager.getInstance().query(db, ConversationEntry.class,
                ConversationEntry.TABLE_NAME, DatabaseUtils.getColumnNames(ConversationEntry.class),
                null, null, null, null);
        if (cursor != null) {
            int max = cursor.getCount();
            conversations = new ArrayList<ConversationEntity>(max);

            Log.v("ConversationDB", "conv count " + max);
            try {
                // The map is keyed by conversation id and holds the same objects as the list, so
                // fillLastMessages fills the returned list through it.
                Map<String, ConversationEntity> map = new HashMap<String, ConversationEntity>(max);
                while (cursor.moveToNext()) {
                    ConversationEntity conversation = cursorToConversation(cursor);
                    if (conversation == null) {
                        continue;
                    }

                    conversations.add(conversation);
                    map.put(conversation.conversationId(), conversation);
                }

                //fill last message
                fillLastMessages(db, map);
            } finally {
                cursor.close();
            }
        }

        return conversations;
    }

    /**
     * Rewrites the members JSON of one conversation. An empty list returns 0 without writing, so
     * clearing members must go through clearMembers. The trailing 4 is passed to DBManager as the
     * on-conflict argument.
     */
    protected int updateMembers(String cid, List<MemberImpl> members) {
        String db = getDbPathOrNull();
        if (db == null || TextUtils.isEmpty(cid) || members == null || members.isEmpty()) {
            return 0;
        }

        ContentValues values = new ContentValues();
        values.put("members", membersToJson(members));
        return DBManager.getInstance().updateWithOnConflict(db, ConversationEntry.class,
                ConversationEntry.TABLE_NAME, values,
                "cid=?", new String[]{cid},
                4);
    }

    /**
     * Has the same checks and MessageEntity cast as insertLastMessage but writes through replace
     * instead of insert.
     */
    public long replaceLastMessage(String cid, Message message) {
        String db = getDbPathOrNull();
        if (db == null || TextUtils.isEmpty(cid) || message == null) {
            return 0;
        }

        ContentValues values = MessageDao.toContentValues(cid, (MessageEntity) message);
        if (values == null) {
            return 0;
        }

        return DBManager.getInstance().replace(db, LastMessageEntry.class,
                "tblastmsg", values);
    }

    /**
     * Inserts a full row from toContentValues, so the members column is not written by this call.
     */
    protected long insertConversation(ConversationEntity conv) {
        String db = getDbPathOrNull();
        if (db == null || conv == null) {
            return 0;
        }

        ContentValues values = ConversationDB.toContentValues(conv);
        if (values == null) {
            return 0;
        }

        return DBManager.getInstance().insertWithOnConflict(db, ConversationEntry.class,
                ConversationEntry.TABLE_NAME, values,
                4);
    }

    /**
     * Overwrites every column that toContentValues produces, such as unreadCount, draft and the
     * flags, for the row whose cid equals conv.conversationId. The members column is left as
     * stored.
     */
    protected int updateConversationInfo(ConversationEntity conv) {
        String db = getDbPathOrNull();
        if (db == null || conv == null) {
            return 0;
        }

        ContentValues values = ConversationDB.toContentValues(conv);
        if (values == null) {
            return 0;
        }

        return DBManager.getInstance().updateWithOnConflict(db, ConversationEntry.class,
                ConversationEntry.TABLE_NAME, values,
                "cid=?",
                new String[]{conv.conversationId},
                4);
    }

    /**
     * Writes every conversation with one compiled replace statement inside one transaction. It
     * returns the number of statements executed, not counting null items, or 0 when a failure
     * rolls the transaction back.
     */
    protected int bulkMergeConversations(List<ConversationEntity> conversations) {
        int count = 0;
        String db = getDbPathOrNull();
        if (db == null || conversations == null || conversations.isEmpty()) {
            return count;
        }

        SQLiteStatement stmt = null;
        try {
            DBManager.getInstance().beginTransaction(db);

            stmt = DBManager.getInstance().compileStatement(db, ConversationEntry.class,
                    DatabaseUtils.getReplaceStatement(ConversationEntry.class, ConversationEntry.TABLE_NAME));

            // One entry is reused for every row. fillEntry overwrites its fields, and clear()
            // resets them after each execute.
            ConversationEntry entry = new ConversationEntry();
            for (ConversationEntity conv : conversations) {
                if (conv == null) {
                    continue;
                }

                fillEntry(conv, entry);
                entry.bindArgs(stmt);

                stmt.execute();
                // clearBindings drops the previous row's arguments before the next conversation is
                // bound.
                stmt.clearBindings();

                entry.clear();
                count++;
            }

            DBManager.getInstance().setTransactionSuccessful(db);
        } catch (Exception e) {
            Log.e("ConversationDB", "bulkMerge error " + e.getMessage());
            count = 0;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            // endTransaction runs even after a failure; without setTransactionSuccessful having
            // run, the batch is not committed.
            DBManager.getInstance().endTransaction(db);
        }
        return count;
    }

    /**
     * Replaces the tblastmsg row of each conversation that has a cid and a latest message, all
     * within one transaction. It counts only replaces that return a positive row id. With no catch
     * block, an exception such as a failed MessageEntity cast skips setTransactionSuccessful, and
     * it reaches the caller after endTransaction runs.
     */
    protected int bulkMergeLastMessages(List<ConversationEntity> conversations) {
        int count = 0;
        String db = getDbPathOrNull();
        if (db == null || conversations == null || conversations.isEmpty()) {
            return count;
        }

        try {
            DBManager.getInstance().beginTransaction(db);

            ContentValues values = new ContentValues();
            for (Conversation conv : conversations) {
                if (conv == null) {
                    continue;
                }

                String cid = conv.conversationId();
                Message message = conv.latestMessage();
                if (TextUtils.isEmpty(cid) || message == null) {
                    continue;
                }

                // One ContentValues object is reused, and clearing it keeps a previous
                // conversation's columns out of this row.
                values.clear();
                MessageDao.fillContentValues(cid, (MessageEntity) message, values);

                long rowId = DBManager.getInstance().replace(db, LastMessageEntry.class,
                        "tblastmsg", values);
                if (rowId > 0) {
                    count++;
                }
            }

            DBManager.getInstance().setTransactionSuccessful(db);
        } finally {
            DBManager.getInstance().endTransaction(db);
        }
        return count;
    }
}
