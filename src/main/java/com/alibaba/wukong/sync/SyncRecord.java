package com.alibaba.wukong.sync;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.bee.impl.table.DBColumn;
import com.alibaba.bee.impl.table.DBTable;

/**
 * A row of "tb_sync": an offline request waiting to be sent. Operation and tag name it.
 */
@DBTable(name = "tb_sync")
public class SyncRecord extends BaseTableEntry {

    /**
     * operation is required and tag may be null. The pair forms one unique index.
     */
    @DBColumn(name = "operation", nullable = false, uniqueIndexName = "idx_sync_op_tag:1", sort = 1)
    public String operation;

    @DBColumn(name = "tag", uniqueIndexName = "idx_sync_op_tag:2", sort = 2)
    public String tag;

    /**
     * payload is kept as raw bytes; headers and extras are kept as text.
     */
    @DBColumn(name = "payload", sort = 3)
    public byte[] payload;

    @DBColumn(name = "headers", sort = 4)
    public String headers;

    @DBColumn(name = "time", sort = 5)
    public long timestamp;

    @DBColumn(name = "extras", sort = 6)
    public String extras;

    @DBColumn(name = "retry", sort = 7)
    public int retry;

    /** Resets the row for reuse. */
    public void clear() {
        _id = 0;
        operation = null;
        tag = null;
        payload = null;
        headers = null;
        timestamp = 0;
        extras = null;
        retry = 0;
    }
}
