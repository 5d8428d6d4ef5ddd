/*
 * Declares the conversation table for the bee database layer, with each annotated field mapped to
 * a column. The sort value gives the column's position, which matches the cursor indexes
 * ConversationDB reads, and defaultValue gives the stored default. ConversationDB fills one reused
 * instance per conversation, binds it to a compiled replace statement, and calls clear() between
 * rows.
 */
package com.alibaba.wukong.im;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

@DBTable(name = ConversationEntry.TABLE_NAME)
public class ConversationEntry extends BaseTableEntry {

    public static final String TABLE_NAME = "tbconversation";

    /**
     * cid is required and has a unique index, so lookups, updates and deletes by cid each affect
     * at most one row.
     */
    @DBColumn(name = "cid", nullable = false,
            uniqueIndexName = "idx_convertab_cid:1", sort = 1)
    public String cid;

    @DBColumn(name = "tag", sort = 2)
    public long tag;

    @DBColumn(name = "type", sort = 3)
    public int type;

    @DBColumn(name = "title", sort = 4)
    public String title;

    @DBColumn(name = "lastMid", sort = 5)
    public long lastMid;

    @DBColumn(name = "icon", sort = 6)
    public String icon;

    @DBColumn(name = "unreadCount", sort = 7, defaultValue = "0")
    public int unreadCount;

    @DBColumn(name = "draftContent", sort = 8)
    public String draftContent;

    @DBColumn(name = "status", sort = 9)
    public int status;

    @DBColumn(name = "memberCount", sort = 10)
    public int memberCount;

    @DBColumn(name = "ext", sort = 11)
    public String ext;

    @DBColumn(name = "memberExt", sort = 12)
    public String memberExt;

    @DBColumn(name = "createAt", sort = 13)
    public long createAt;

    @DBColumn(name = "isNotification", sort = 14, defaultValue = "1")
    public int isNotification;

    @DBColumn(name = "atStatus", sort = 15, defaultValue = "0")
    public int atStatus;

    @DBColumn(name = "desc", sort = 16)
    public String desc;

    @DBColumn(name = "top", sort = 17, defaultValue = "0")
    public long top;

    @DBColumn(name = "lastModify", sort = 18, defaultValue = "0")
    public long lastModify;

    @DBColumn(name = "notificationSound", sort = 19)
    public String notificationSound;

    @DBColumn(name = "authority", sort = 20, defaultValue = "0")
    public int authority;

    @DBColumn(name = "members", sort = 21)
    public String members;

    @DBColumn(name = "memberLimit", sort = 22)
    public int memberLimit;

    @DBColumn(name = "category", sort = 23)
    public int category;

    public ConversationEntry() {
    }

    /**
     * Resets every field for reuse. isNotification is set to 1, matching its column default "1"
     * rather than the int default 0 that a new instance has, so a reused entry never carries a
     * previous conversation's data.
     */
    public void clear() {
        cid = null;
        tag = 0;
        type = 0;
        title = null;
        lastMid = 0;
        icon = null;
        unreadCount = 0;
        draftContent = null;
        status = 0;
        memberCount = 0;
        ext = null;
        memberExt = null;
        createAt = 0;
        isNotification = 1;
        atStatus = 0;
        desc = null;
        top = 0;
        lastModify = 0;
        notificationSound = null;
        authority = 0;
        members = null;

        memberLimit = 0;
        category = 0;
    }
}
