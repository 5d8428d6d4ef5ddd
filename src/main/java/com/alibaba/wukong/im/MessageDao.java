/*
 * Stores and reads chat messages in local SQLite tables, with one table per conversation whose
 * name comes from MessageTable.getTableName. Writes go through fillRow or fillContentValues, which
 * turn a MessageEntity into columns, and reads go through fromCursor, which rebuilds an entity
 * from a full row cursor using fixed column positions. Both sides must agree on the same column
 * set. Queries that return several rows go through queryList, single rows through queryFirst, and
 * lists of message ids become an "mid IN (...)" clause through buildMidClause. Each public or
 * protected method first resolves a database path and returns an empty or zero result when it is
 * null or the conversation id is empty.
 */
package com.alibaba.wukong.im;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.bee.DBManager;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;
import com.alibaba.wukong.im.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDao extends DatabaseGuard {

    /**
     * Table naming and paging constants shared by every query in this class.
     */
    public static final class MessageTable {
        // number of message in one loading page
        public static int pageSize = 20;
        /**
         * Builds the per-conversation table name, with each ':' replaced by '_'; for example "1:2"
         * gives "tbmsg_1_2". A null conversationId throws here, so callers check for empty ids
         * first.
         */
        public static String getTableName(String conversationId) {
            return "tbmsg_" + conversationId.replace(':', '_');
        }
        /**
         * Projection used by countBetween so that the query returns one row holding the count
         * instead of full message rows.
         */
        public static final String[] countColumns = new String[] { "COUNT(_id)" };
    }

    MessageDao() {
    }

    /**
     * Applies the given column values to the message with this server id, returning the number of
     * rows changed, or 0 when the path is null or the conversation id is empty.
     */
    protected int updateByMid(String conversationId, long mid, ContentValues values) {
        int n = 0;
        String dbPath = getDbPathOrNull();
        if (dbPath != null && !TextUtils.isEmpty(conversationId)) {
            n = DBManager.getInstance().update(dbPath, MessageRow.class,
                    MessageTable.getTableName(conversationId), values,
                    "mid=?",
                    new String[] { Long.toString(mid) });
        }
        return n;
    }

    /**
     * Finds the message that is |n| steps away from the anchor by creation time, going forward for
     * positive n and backward for negative n. Example: n=3, anchor at createdAt 100, other rows at
     * 101, 102, 105 and 110; the ascending query with limit 3 returns 101, 102 and 105, and the
     * last row, 105, is the result.
     */
    protected Message getNearbyMessage(String conversationId, Message anchor, int n,
                                       Message.CreatorType creatorType, final boolean includeSelf,
                                       ConversationEntity conversationEntity) {
        Message result = null;
        if (!TextUtils.isEmpty(conversationId) && anchor != null) {
            String dbPath = getDbPath();
            if (dbPath != null) {
                // With n of zero no query is run and the anchor itself is returned.
                if (n != 0) {
                    String orderBy;
                    int limit = Math.abs(n);
                    String selection;
                    // The anchor is excluded by its mid, but other messages with the same
                    // createdAt as the anchor still match the >= or <= bound.
                    if (n > 0) {
                        selection = "createdAt>=?"
                                + " AND " + "mid!=?";
                        orderBy = "createdAt ASC";
                    } else {
                        selection = "createdAt<=?"
                                + " AND " + "mid!=?";
                        orderBy = "createdAt DESC";
                    }
                    String[] selectionArgs;
                    // The optional creator type filter adds a third placeholder, so the argument
                    // array grows to match.
                    if (creatorType != null) {
                        selection += (" AND " + "creatorType=?");
                        selectionArgs = new String[] {
                                Long.toString(anchor.createdAt()),
                                Long.toString(anchor.messageId()),
                                Integer.toString(creatorType.typeValue())
                        };
                    } else {
                        selectionArgs = new String[] {
                                Long.toString(anchor.createdAt()),
                                Long.toString(anchor.messageId())
                        };
                    }
                    // The limit is written as "offset, count", starting at row 0.
                    String limitStr = "0, " + limit;
                    Cursor cursor = DBManager.getInstance().query(dbPath,
                            MessageRow.class,
                            MessageTable.getTableName(conversationId),
                            DatabaseUtils.getColumnNames(MessageRow.class),
                            selection,
                            selectionArgs,
                            orderBy,
                            limitStr);
                    if (cursor != null) {
                        try {
                            // Without includeSelf a result is given only when exactly |n| rows
                            // came back, so an anchor with fewer neighbours yields null. With
                            // includeSelf the furthest row found is used, or the anchor when no
                            // row matched.
                            if (includeSelf || cursor.getCount() == limit) {
                                if (cursor.moveToLast()) {
                                    result = fromCursor(cursor, conversationEntity);
                                } else if (includeSelf) {
                                    // no neighbour found: fall back to the anchor itself
                                    result = anchor;
                                }
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                } else {
                    // Reached only when n is zero.
                    result = anchor;
                }
            }
        }
        return result;
    }


    /**
     * Loads at most one message by its server id, or returns null when none matches.
     */
    public MessageEntity getMessageByMid(String conversationId, long mid, ConversationEntity conversationEntity) {
        MessageEntity messageEntity = null;
        if (!TextUtils.isEmpty(conversationId)) {
            String dbPath = getDbPath();
            if (dbPath != null) {
                messageEntity = queryFirst(dbPath,
                        conversationId,
                        "mid=?",
                        new String[] { Long.toString(mid) },
                        null, "0, 1", conversationEntity);
            }
        }
        return messageEntity;
    }

    /**
     * Looks up a message by the pair of sender id and local id, which identifies a message before
     * or apart from its server id.
     */
    protected MessageEntity getMessageBySenderAndLocalId(String conversationId, long senderId,
                                                         String localId, ConversationEntity conversationEntity) {
        MessageEntity messageEntity = null;
        if (!TextUtils.isEmpty(conversationId)) {
            String dbPath = getDbPath();
            if (dbPath != null) {
                messageEntity = queryFirst(dbPath,
                        conversationId,
                        "senderId=? AND localId=?",
                        new String[] { String.valueOf(senderId), localId },
                        null, "0, 1", conversationEntity);
            }
        }
        return messageEntity;
    }

    /**
     * Bulk insert messages
     *
     * @param conversationId conversation id
     * @param messages an array of messages
     * @return inserted messages
     * @note This function uses transaction.
     */
    protected ArrayList<MessageEntity> bulkInsert(String conversationId,
                                                  Collection<MessageEntity> messages) throws MessageSaveException {
        // The path is checked before the arguments, so a null path throws even when messages is
        // null. Null messages or an empty conversation id return null, not an empty list.
        String dbPath = getDbPathOrNull();
        if (dbPath == null) {
            throw new MessageSaveException("database not writable");
        }
        ArrayList<MessageEntity> insertedMessages = null;
        if (messages != null && !TextUtils.isEmpty(conversationId)) {
            String table = MessageTable.getTableName(conversationId);
            insertedMessages = new ArrayList<MessageEntity>();
            SQLiteStatement statement = null;
            MessageRow row = new MessageRow();
            try {
                DBManager.getInstance().beginTransaction(dbPath);
                // The insert statement is compiled once and reused for each message; the trailing
                // 4 is passed to the library as its conflict argument.
                statement = DBManager.getInstance().compileStatement(dbPath,
                        MessageRow.class,
                        DatabaseUtils.getInsertWithOnConflict(
                                MessageRow.class, table, 4));
                for (MessageEntity message : messages) {
                    if (message != null) {
                        fillRow(conversationId, message, row);
                        // Each message is bound, executed and then unbound, and the shared row is
                        // cleared, so no values carry over from one message to the next.
                        row.bindArgs(statement);
                        long rowId = statement.executeInsert();
                        statement.clearBindings();
                        row.clear();
                        // Only messages whose insert returned a positive row id are added to the
                        // returned list.
                        if (rowId > 0) {
                            insertedMessages.add(message);
                        }
                    }
                }
                TraceUtils.logInfo("[TAG] MsgDB bulkInsert", "[DB] bulk insert cid=" + conversationId + " sz=" + insertedMessages.size());
                DBManager.getInstance().setTransactionSuccessful(dbPath);
            } finally {
                if (statement != null) {
                    statement.close();
                }
                // If any step above throws, setTransactionSuccessful is skipped before
                // endTransaction runs, and the exception still propagates to the caller.
                DBManager.getInstance().endTransaction(dbPath);
            }
        }
        return insertedMessages;
    }

    /**
     * Pages messages before or after an anchor. Results are always returned oldest first, because
     * the backward query's descending rows are reversed by queryList. Example: going backward with
     * n=3 from an anchor at 40, excluding the anchor, over rows 10, 20 and 30 gives 30, 20, 10
     * from the query and 10, 20, 30 to the caller.
     */
    protected List<MessageEntity> getMessagesAround(ConversationEntity conversationEntity, MessageEntity anchor,
                                                    int n, boolean after, int contentType, boolean includeSelf, long senderId) {
        List<MessageEntity> messages;
        String dbPath = getDbPath();
        if (dbPath != null && conversationEntity != null
                && !TextUtils.isEmpty(conversationEntity.conversationId())) {
            // With no anchor, going forward starts from createdAt 0 (the oldest message) and going
            // backward starts from Long.MAX_VALUE (the newest). The mid to exclude stays 0.
            long anchorCreatedAt = 0;
            long anchorMid = 0;
            if (anchor != null) {
                anchorCreatedAt = anchor.mCreatedAt;
                anchorMid = anchor.mMid;
            } else if (!after) {
                anchorCreatedAt = Long.MAX_VALUE;
            }

            List<String> params = new ArrayList<String>();
            params.add(String.valueOf(anchorCreatedAt));

            StringBuilder where = new StringBuilder(64);

            if (after) {
                where.append("createdAt>=?");
            } else {
                where.append("createdAt<=?");
            }
            // A contentType of 0 or less means no type filter, and a senderId of 0 further down
            // means no sender filter.
            if (contentType > 0) {
                where.append(" AND ").append("contentType=?");
                params.add(String.valueOf(contentType));
            }
            // Placeholders are appended in the same order as their values in params, so the two
            // must stay in step.
            if (!includeSelf) {
                where.append(" AND ").append("mid!=?");
                params.add(String.valueOf(anchorMid));
            }
            if (senderId != 0) {
                where.append(" AND ").append("senderId=?");
                params.add(String.valueOf(senderId));
            }
            // A non-positive n falls back to the page size.
            String limit = "0, " + (n <= 0 ? MessageTable.pageSize : n);
            String orderBy = after ? "createdAt ASC"
                    : "createdAt DESC";
            messages = queryList(dbPath, where.toString(),
                    params.toArray(new String[params.size()]), orderBy, limit, conversationEntity, !after);
        } else {
            messages = new ArrayList<MessageEntity>();
        }
        return messages;
    }

    /**
     * Fetches the messages whose server ids are in the list, with no ordering, limited to as many
     * rows as ids were passed. Invalid input or a null path returns null rather than an empty
     * list.
     */
    protected List<MessageEntity> getMessagesByMids(ConversationEntity conversationEntity, List<Long> mids) {
        List<MessageEntity> messages = null;
        if (conversationEntity != null && !TextUtils.isEmpty(conversationEntity.conversationId())
                && mids != null && !mids.isEmpty()) {
            String dbPath = getDbPath();
            if (dbPath != null) {
                StringBuilder where = new StringBuilder();
                int count = mids.size();
                String[] params = buildMidClause(mids, where);
                messages = queryList(dbPath,
                        where.toString(), params,
                        null, String.valueOf(count), conversationEntity, false);
            }
        }
        return messages;
    }

    /**
     * A null where clause deletes every row in the conversation's table; the return value is the
     * number of rows removed.
     */
    protected int deleteConversationMessages(String conversationId) {
        int rowsDeleted = 0;
        if (!TextUtils.isEmpty(conversationId)) {
            String dbPath = getDbPath();
            if (dbPath != null) {
                rowsDeleted = DBManager.getInstance().delete(dbPath,
                        MessageRow.class, MessageTable.getTableName(conversationId), null, null);
            }
        }
        return rowsDeleted;
    }

    /**
     * Counts the messages whose createdAt lies between the two messages, inclusive, excluding msg1
     * by its mid. The result is negated when msg1.compareTo(msg2) is negative. Example: msg1 at
     * 100 comparing below msg2 at 200, with rows at 100 (msg1), 150 and 200, gives a count of 2
     * and a result of -2. Equal messages give 0 with no query run.
     */
    protected int countBetween(String conversationId, Message msg1, Message msg2, Message.CreatorType creatorType) {
        int count = 0;
        if (!TextUtils.isEmpty(conversationId) && msg1 != null && msg2 != null) {
            String dbPath = getDbPath();
            if (dbPath != null) {
                int r = msg1.compareTo(msg2);
                if (r != 0) {
                    // the count is reported as negative when msg1 sorts before msg2
                    boolean negate = false;
                    String selection;
                    String[] selectionArgs;
                    StringBuilder selectionBuilder = new StringBuilder(32);
                    // In both branches the first placeholder is msg1's time and the second is
                    // msg2's, so only the direction of the comparisons changes.
                    if (r < 0) {
                        negate = true;
                        selectionBuilder.append("createdAt>=?")
                                .append(" AND ").append("createdAt<=?");
                    } else {
                        selectionBuilder.append("createdAt<=?")
                                .append(" AND ").append("createdAt>=?");
                    }
                    selectionBuilder.append(" AND ").append("mid!=?");
                    if (creatorType == null) {
                        selectionArgs = new String[3];
                        selectionArgs[0] = Long.toString(msg1.createdAt());
                        selectionArgs[1] = Long.toString(msg2.createdAt());
                        selectionArgs[2] = Long.toString(msg1.messageId());
                    } else {
                        selectionArgs = new String[4];
                        selectionArgs[0] = Long.toString(msg1.createdAt());
                        selectionArgs[1] = Long.toString(msg2.createdAt());
                        selectionArgs[2] = Long.toString(msg1.messageId());
                        selectionBuilder.append(" AND ").append("creatorType=?");
                        selectionArgs[3] = Integer.toString(creatorType.typeValue());
                    }
                    selection = selectionBuilder.toString();
                    // The ORDER BY and limit have no effect on a single aggregate row; the count
                    // is read from column 0.
                    Cursor cursor = DBManager.getInstance().query(dbPath,
                            MessageRow.class,
                            MessageTable.getTableName(conversationId),
                            MessageTable.countColumns,
                            selection,
                            selectionArgs,
                            "createdAt ASC",
                            "0,1");
                    if (cursor != null) {
                        try {
                            if (cursor.moveToNext()) {
                                count = cursor.getInt(0);
                            }
                        } finally {
                            cursor.close();
                        }
                    }
                    if (negate) {
                        count = -count;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Inserts one message with the same statement form as bulkInsert but without a transaction.
     * Returns the row id from executeInsert, or 0 when item is null or the conversation id is
     * empty.
     */
    protected long insertMessage(String conversationId, MessageEntity item) throws MessageSaveException {
        String dbPath = getDbPathOrNull();
        if (dbPath == null) {
            throw new MessageSaveException("database not writable");
        }
        long rowId = 0;
        SQLiteStatement statement = null;
        // insert
        if (item != null && !TextUtils.isEmpty(conversationId)) {
            try {
                statement = DBManager.getInstance().compileStatement(dbPath,
                        MessageRow.class,
                        DatabaseUtils.getInsertWithOnConflict(
                                MessageRow.class,
                                MessageTable.getTableName(conversationId),
                                4));
                MessageRow row = new MessageRow();
                fillRow(conversationId, item, row);
                row.bindArgs(statement);
                rowId = statement.executeInsert();
                statement.clearBindings();
            } finally {
                if (statement != null) {
                    statement.close();
                }
            }
        }
        return rowId;
    }

    /**
     * Writes only the read counters, status and sent local time, matching the row by sender id and
     * local id rather than by mid. Unlike fillRow, a SENDING status is written here as is.
     */
    protected int updateCounters(String conversationId, MessageEntity item) {
        int rows = 0;
        String dbPath = getDbPathOrNull();
        if (dbPath != null && !TextUtils.isEmpty(conversationId) && item != null) {
            ContentValues values = new ContentValues();
            values.put("unreadCount", item.mUnreadCount);
            values.put("totalCount", item.mTotalCount);
            values.put("messageStatus", item.mMessageStatus.typeValue());
            values.put("sentlocaltime", item.mSentLocalTime);
            rows = DBManager.getInstance().update(dbPath, MessageRow.class,
                    MessageTable.getTableName(conversationId),
                    values,
                    "senderId=? AND localId=?",
                    new String[] {
                            String.valueOf(item.mSenderId),
                            item.mLocalId
                    });
        }
        return rows;
    }

    /**
     * Deletes all listed server ids with a single IN statement and returns the number of rows
     * removed.
     */
    protected int deleteByMids(String conversationId, List<Long> mids) {
        int rows = 0;
        String dbPath = getDbPath();
        if (dbPath != null && !TextUtils.isEmpty(conversationId)
                && mids != null && !mids.isEmpty()) {
            StringBuilder where = new StringBuilder();
            String[] params = buildMidClause(mids, where);
            rows = DBManager.getInstance().delete(dbPath,
                    MessageRow.class,
                    MessageTable.getTableName(conversationId),
                    where.toString(), params);
        }
        return rows;
    }

    /**
     * Deletes the single message with this server id.
     */
    protected int deleteByMid(String conversationId, long mid) {
        int rows = 0;
        if (!TextUtils.isEmpty(conversationId)) {
            String dbPath = getDbPath();
            if (dbPath != null) {
                rows = DBManager.getInstance().delete(dbPath, MessageRow.class,
                        MessageTable.getTableName(conversationId), "mid=?",
                        new String[]{Long.toString(mid)});
            }
        }
        return rows;
    }

    /**
     * Sets isRead to the READ value for every listed id in a single update; ids not in the table
     * are ignored.
     */
    protected int markAsRead(String conversationId, List<Long> mids) {
        int rows = 0;
        String dbPath = getDbPathOrNull();
        if (dbPath != null && !TextUtils.isEmpty(conversationId) && mids != null && !mids.isEmpty()) {
            StringBuilder where = new StringBuilder();
            String[] params = buildMidClause(mids, where);
            ContentValues values = new ContentValues();
            values.put("isRead", Message.ReadStatus.READ.typeValue());
            rows = DBManager.getInstance().update(dbPath, MessageRow.class,
                    MessageTable.getTableName(conversationId),
                    values,
                    where.toString(), params);
        }
        return rows;
    }

    /**
     * Rebuilds an entity from the current cursor row by position, so the cursor must project
     * DatabaseUtils.getColumnNames(MessageRow.class) in that order. Columns 0 and 1 are not read.
     * Keep these indexes in step with fillRow.
     */
    public static MessageEntity fromCursor(Cursor cursor, ConversationEntity conversationEntity) {
        if (cursor == null) {
            return null;
        }
        MessageEntity entity = MessageEntity.newInstance();

        entity.mConversation = conversationEntity;

        entity.mLocalId = cursor.getString(2);
        entity.mMid = cursor.getLong(3);
        entity.mSenderId = cursor.getLong(4);
        entity.mMessageType = Message.MessageType.fromValue(cursor.getInt(5));
        entity.mCreatorType = Message.CreatorType.fromValue(cursor.getInt(6));
        entity.mCreatedAt = cursor.getLong(7);
        entity.mLastModify = cursor.getLong(8);
        entity.mMessageStatus = Message.MessageStatus.fromValue(cursor.getInt(9));
        entity.mUnreadCount = cursor.getInt(10);
        entity.mTotalCount = cursor.getInt(11);
        entity.mMessageContent = ContentPayload.create(cursor.getInt(12), cursor.getString(13));
        entity.mTag = cursor.getInt(14);
        entity.mExtension = Utils.fromJson(cursor.getString(15));
        entity.mPrivateTag = cursor.getLong(16);
        entity.mPrivateExtension = Utils.fromJson(cursor.getString(17));
        // isRead is true only when the stored value equals the READ value; any other value reads
        // as false.
        entity.mIsRead = cursor.getInt(18) == Message.ReadStatus.READ.typeValue() ? true : false;
        // The ext column holds a JSON object that packs the at-ids, template id, local extras and
        // flag. On a parse error these fields keep their defaults and the entity is still
        // returned.
        try {
            JSONObject ext = new JSONObject(cursor.getString(19));
            entity.mAtOpenIds = MessageConverter.parseLongKeyedMap(ext.optString("atIds"));
            entity.mTemplateId = ext.optInt("tplId");
            entity.mLocalExtras = Utils.fromJson(ext.optString("local_extras"));
            entity.mFlag = ext.optInt("flag");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        entity.mRecallStatus = cursor.getInt(20);
        entity.mSentLocalTime = cursor.getLong(21);

        // doAfter runs only after every field is populated.
        entity.doAfter();
        return entity;
    }

    /**
     * Returns the message with the greatest createdAt, or null when the table has no rows.
     */
    public static MessageEntity getLatestMessage(String conversationId, ConversationEntity conversationEntity) {
        MessageEntity messageEntity = null;
        if (!TextUtils.isEmpty(conversationId)) {
            String dbPath = getDbPath();
            if (dbPath != null) {
                messageEntity = queryFirst(dbPath,
                        conversationId,
                        null,
                        null,
                        "createdAt DESC",
                        "0, 1",
                        conversationEntity);
            }
        }
        return messageEntity;
    }

    /**
     * Runs the query and converts only the first row. The cursor is closed in finally even on the
     * early return.
     */
    private static MessageEntity queryFirst(String dbPath, String conversationId,
                                            String selection, String[] selectionArgs, String orderBy,
                                            String limit, ConversationEntity conversationEntity) {
        Cursor cursor = DBManager.getInstance().query(dbPath,
                MessageRow.class,
                MessageTable.getTableName(conversationId),
                DatabaseUtils.getColumnNames(MessageRow.class),
                selection, selectionArgs, orderBy, limit);
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    return fromCursor(cursor, conversationEntity);
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Converts every row with fromCursor. When firstInserted is true each row is put at index 0,
     * which reverses the query order.
     */
    private List<MessageEntity> queryList(String dbPath,
                                          String selection, String[] selectionArgs,
                                          String orderBy, String limit,
                                          ConversationEntity conversationEntity, boolean firstInserted) {
        String conversationId = conversationEntity.conversationId();
        List<MessageEntity> messages = new ArrayList<MessageEntity>(MessageTable.pageSize);
        Cursor cursor = DBManager.getInstance().query(dbPath,
                MessageRow.class,
                MessageTable.getTableName(conversationId),
                DatabaseUtils.getColumnNames(MessageRow.class),
                selection, selectionArgs, orderBy, limit);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    MessageEntity msgItem = fromCursor(cursor, conversationEntity);
                    if (msgItem != null) {
                        if (firstInserted) {
                            // unshift message
                            messages.add(0, msgItem);
                        } else {
                            messages.add(msgItem);
                        }
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return messages;
    }

    /**
     * Builds the column values for an update or insert and mirrors fillRow field for field. A
     * change to one must be made in the other and in fromCursor.
     */
    public static void fillContentValues(String conversationId, MessageEntity item, ContentValues values) {
        if (item != null) {
            values.put("cid", conversationId);
            values.put("localId", item.mLocalId);
            values.put("mid", item.mMid);
            values.put("senderId", item.mSenderId);
            values.put("type", item.mMessageType.typeValue());
            values.put("creatorType", item.mCreatorType.typeValue());
            values.put("createdAt", item.mCreatedAt);
            values.put("lastModify", item.mLastModify);

            // patch sending message to offline
            int messageStatusValue = item.mMessageStatus == Message.MessageStatus.SENDING ?
                    Message.MessageStatus.OFFLINE.typeValue() : item.mMessageStatus.typeValue();
            // A message in SENDING state is stored as OFFLINE; every other status is stored
            // unchanged.
            values.put("messageStatus", messageStatusValue);

            values.put("unreadCount", item.mUnreadCount);
            values.put("totalCount", item.mTotalCount);
            // When the message has no content, the content columns are left out instead of being
            // put as null.
            if (item.mMessageContent != null) {
                values.put("contentType", item.mMessageContent.type());
                values.put("content", item.mMessageContent.toString());
            }
            values.put("tag", item.mTag);
            values.put("extension", Utils.toJson(item.mExtension));
            values.put("memberTag", item.mPrivateTag);
            values.put("memberExtension", Utils.toJson(item.mPrivateExtension));
            values.put("isRead", item.mIsRead ?
                    Message.ReadStatus.READ.typeValue() : Message.ReadStatus.UNREAD.typeValue());
            values.put("recall", item.mRecallStatus);
            values.put("sentlocaltime", item.mSentLocalTime);

            // Packs the fields without their own columns into one JSON string under the keys that
            // fromCursor reads back.
            JSONObject ext;
            try {
                ext = new JSONObject();
                ext.put("atIds", Utils.toJson(item.mAtOpenIds));
                ext.put("tplId", item.mTemplateId);
                ext.put("local_extras", Utils.toJson(item.mLocalExtras));
                ext.put("flag", item.mFlag);
                values.put("ext", ext.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the reusable MessageRow used by the compiled insert statement. It applies the same
     * SENDING-to-OFFLINE mapping and the same JSON packing as fillContentValues.
     */
    public static void fillRow(String conversationId, MessageEntity item, MessageRow row) {
        if (item != null) {
            row.cid = conversationId;
            row.localId = item.mLocalId;
            row.mid = item.mMid;
            row.senderId = item.mSenderId;
            row.type = item.mMessageType.typeValue();
            row.creatorType = item.mCreatorType.typeValue();
            row.createdAt = item.mCreatedAt;
            row.lastModify = item.mLastModify;

            // patch sending message to offline
            int messageStatusValue = item.mMessageStatus == Message.MessageStatus.SENDING ?
                    Message.MessageStatus.OFFLINE.typeValue() : item.mMessageStatus.typeValue();
            row.messageStatus = messageStatusValue;

            row.unreadCount = item.mUnreadCount;
            row.totalCount = item.mTotalCount;
            if (item.mMessageContent != null) {
                row.contentType = item.mMessageContent.type();
                row.content = item.mMessageContent.toString();
            }
            row.tag = item.mTag;
            row.extension = Utils.toJson(item.mExtension);
            row.memberTag = item.mPrivateTag;
            row.memberExtension = Utils.toJson(item.mPrivateExtension);
            row.isRead = item.mIsRead ? Message.ReadStatus.READ.typeValue() : Message.ReadStatus.UNREAD.typeValue();
            row.recall = item.mRecallStatus;
            row.sentLocalTime = item.mSentLocalTime;
            try {
                JSONObject ext = new JSONObject();
                ext.put("atIds", Utils.toJson(item.mAtOpenIds));
                ext.put("tplId", item.mTemplateId);
                ext.put("flag", item.mFlag);
                ext.put("local_extras", Utils.toJson(item.mLocalExtras));
                row.ext = ext.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends "mid IN (?,...)" to out and returns the matching argument array. Example: ids [5, 7]
     * give "mid IN (?,?)" with ["5", "7"]. Index 0 is read unconditionally, so the list must not
     * be empty, as each caller checks.
     */
    private String[] buildMidClause(List<Long> mids, StringBuilder out) {
        int count = mids.size();
        String[] params = new String[count];
        out.append("mid").append(" IN (");
        out.append("?");
        params[0] = Long.toString(Utils.longValue(mids.get(0)));
        // Ids after the first get a placeholder only when they are non-null.
        for (int i = 1; i < count; i++) {
            Long mid = mids.get(i);
            if (mid != null) {
                params[i] = Long.toString(mid);
                out.append(",");
                out.append("?");
            }
        }
        out.append(")");
        return params;
    }

    /**
     * Returns null for a null item; otherwise returns a new ContentValues filled by
     * fillContentValues.
     */
    public static ContentValues toContentValues(String conversationId, MessageEntity item) {
        ContentValues values = null;
        if (item != null) {
            values = new ContentValues();
            MessageDao.fillContentValues(conversationId, item, values);
        }
        return values;
    }

}
