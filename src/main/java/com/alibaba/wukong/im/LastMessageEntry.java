/*
 * Maps the "tblastmsg" table for the bee table layer: public annotated fields are the columns, and
 * sort gives their order. The unique index on cid lets the table hold at most one latest-message
 * row per conversation id, and the remaining columns carry the message's stored fields.
 */
package com.alibaba.wukong.im;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

/**
 * A row of "tblastmsg": the latest message of one conversation, with the columns of
 * {@link MessageRow} (read by {@link MessageDao#fromCursor}).
 */
@DBTable(name = "tblastmsg")
public class LastMessageEntry extends BaseTableEntry {

    /**
     * The unique index idx_lastmsg_cid is what keeps one row per conversation id.
     */
    @DBColumn(name = "cid", uniqueIndexName = "idx_lastmsg_cid:1", sort = 1)
    public String cid;

    @DBColumn(name = "localId", sort = 2)
    public String localId;

    @DBColumn(name = "mid", sort = 3)
    public long mid;

    @DBColumn(name = "senderId", sort = 4)
    public long senderId;

    @DBColumn(name = "type", sort = 5)
    public int type;

    @DBColumn(name = "creatorType", sort = 6)
    public int creatorType;

    @DBColumn(name = "createdAt", sort = 7)
    public long createdAt;

    @DBColumn(name = "lastModify", sort = 8)
    public long lastModify;

    @DBColumn(name = "messageStatus", sort = 9)
    public int messageStatus;

    /**
     * unreadCount and totalCount default to 0 in the table when a row is written without them.
     */
    @DBColumn(name = "unreadCount", sort = 10, defaultValue = "0")
    public int unreadCount;

    @DBColumn(name = "totalCount", sort = 11, defaultValue = "0")
    public int totalCount;

    @DBColumn(name = "contentType", sort = 12)
    public int contentType;

    @DBColumn(name = "content", sort = 13)
    public String content;

    @DBColumn(name = "tag", sort = 14)
    public long tag;

    @DBColumn(name = "extension", sort = 15)
    public String extension;

    @DBColumn(name = "memberTag", sort = 16)
    public long memberTag;

    @DBColumn(name = "memberExtension", sort = 17)
    public String memberExtension;

    /**
     * Stored as an int rather than a boolean, like the other flag-like columns here.
     */
    @DBColumn(name = "isRead", sort = 18)
    public int isRead;

    @DBColumn(name = "ext", sort = 19)
    public String ext;

    @DBColumn(name = "recall", sort = 20)
    public int recall;

    /**
     * The column name "sentlocaltime" differs in case from the field, and SQL refers to the column
     * name.
     */
    @DBColumn(name = "sentlocaltime", sort = 21)
    public long sentLocalTime;
}
