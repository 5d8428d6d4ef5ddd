package com.alibaba.wukong.im;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

/**
 * A row of "tbfollow"; {@link FollowDbStore#readFollow} reads the columns by position.
 */
@DBTable(name = "tbfollow")
public class FollowRow extends BaseTableEntry {

    /**
     * openId has a unique index, so there is at most one row per openId. The sort values fix the
     * column positions readFollow reads, so renumbering them means changing it too.
     */
    @DBColumn(name = "openId", nullable = false, uniqueIndexName = "idx_follow_openid:1", sort = 1)
    public long openId;

    @DBColumn(name = "status", sort = 2)
    public long status;

    @DBColumn(name = "tag", sort = 3)
    public long tag;

    @DBColumn(name = "lastModify", sort = 4)
    public long lastModify;

    /** Resets the row for reuse. */
    public void clear() {
        _id = 0;
        openId = 0;
        status = 0;
        tag = 0;
        lastModify = 0;
    }
}
