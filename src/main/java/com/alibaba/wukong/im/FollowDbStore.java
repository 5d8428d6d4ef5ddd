/*
 * Stores follow relations in the tbfollow table through DBManager and converts between FollowEntry
 * objects and FollowRow columns. Paged reads go through queryFollows, which orders rows by
 * lastModify descending and always adds both-way rows to the requested status. Single reads fetch
 * by openId, and writes go through bulkMerge, which runs a replace statement per entry inside one
 * transaction. Each path first resolves the database path and returns null or 0 when there is
 * none.
 */
package com.alibaba.wukong.im;

import android.database.Cursor;
import android.util.Log;

import com.alibaba.bee.DBManager;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class FollowDbStore extends DatabaseGuard {

    private static final String TAG = FollowDbStore.class.getSimpleName();

    /**
     * Reads four consecutive columns starting at index 1: openId, status, tag and lastModify.
     * Column 0 is skipped, so the order returned by DatabaseUtils.getColumnNames(FollowRow.class)
     * must keep these four at positions 1 to 4.
     */
    public static FollowEntry readFollow(Cursor cursor) {
        FollowEntry follow = new FollowEntry();
        // follow columns start at index 1
        int index = 1;
        follow.mOpenId = cursor.getLong(index++);
        follow.status = Follow.FollowStatus.fromValue(cursor.getLong(index++));
        follow.mTag = cursor.getLong(index++);
        follow.mLastModify = cursor.getLong(index++);
        return follow;
    }

    /**
     * A null entry leaves the row as it was. bulkMerge already skips nulls before calling this.
     */
    private void fillRow(FollowEntry follow, FollowRow row) {
        if (follow == null) {
            return;
        }

        row.openId = follow.mOpenId;
        row.status = follow.status.getStatus();
        row.tag = follow.mTag;
        row.lastModify = follow.mLastModify;
    }

    private List<FollowEntry> queryFollows(long offset, int count, long status) {
        String dbPath = getDbPath();
        if (dbPath == null) {
            return null;
        }

        List<FollowEntry> obj = null;
        // A count of zero or less falls back to a page of 50. The offset is passed through
        // unchecked.
        if (count <= 0) {
            count = 50;
        }
        // Uses SQLite's "offset, count" LIMIT form. For example, offset 20 and count 10 give "20,
        // 10": skip 20 rows and return at most 10.
        String limit = offset + ", " + count;

        // The filter matches the requested status or BOTHWAY_FOLLOW. Asking for FOLLOWER therefore
        // also returns both-way rows, while asking for BOTHWAY_FOLLOW binds the same value twice
        // and returns only both-way rows.
        Cursor cursor = DBManager.getInstance().query(dbPath, FollowRow.class,
                "tbfollow",
                DatabaseUtils.getColumnNames(FollowRow.class), "status=? or status=?",
                new String[]{Long.toString(status), Long.toString(Follow.FollowStatus.BOTHWAY_FOLLOW.getStatus())},
                "lastModify DESC", limit);

        // A null cursor gives null, while a query with no matching rows gives an empty list.
        if (cursor != null) {
            obj = new ArrayList<FollowEntry>();
            try {
                while (cursor.moveToNext()) {
                    FollowEntry follow = readFollow(cursor);

                    if (follow != null) {
                        obj.add(follow);
                    }
                }
            } finally {
                cursor.close();
            }
        }

        return obj;
    }

    protected List<FollowEntry> getFollowing(int offset, int count) {
        return queryFollows(offset, count, Follow.FollowStatus.FOLLOWING.getStatus());
    }

    protected List<FollowEntry> getFollowers(int offset, int count) {
        return queryFollows(offset, count, Follow.FollowStatus.FOLLOWER.getStatus());
    }

    protected List<FollowEntry> getBothwayFollows(int offset, int count) {
        return queryFollows(offset, count, Follow.FollowStatus.BOTHWAY_FOLLOW.getStatus());
    }

    protected FollowEntry getFollowByOpenId(long openId) {
        String dbPath = getDbPath();
        if (dbPath == null) {
            return null;
        }

        FollowEntry follow = null;
        // The limit "0,1" takes only the first matching row, and no ordering is given.
        Cursor cursor = DBManager.getInstance().query(dbPath, FollowRow.class,
                "tbfollow",
                DatabaseUtils.getColumnNames(FollowRow.class), "openId=?",
                new String[]{Long.toString(openId)}, null, "0,1");
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    follow = readFollow(cursor);
                }
            } finally {
                cursor.close();
            }
        }
        return follow;
    }

    /**
     * Returns the number of non-null entries written, or 0 when there is no database path, the
     * input is empty, or any step throws. setTransactionSuccessful is reached only after every
     * statement has executed, and endTransaction in finally then commits or rolls back the whole
     * batch.
     */
    public int bulkMerge(List<FollowEntry> follows) {
        String dbPath = getDbPathOrNull();
        if (dbPath == null) {
            return 0;
        }

        if (follows == null || follows.isEmpty()) {
            return 0;
        }

        SQLiteStatement stmt = null;
        int counter = 0;
        try {
            DBManager.getInstance().beginTransaction(dbPath);

            String sql = DatabaseUtils.getReplaceStatement(FollowRow.class, "tbfollow");
            stmt = DBManager.getInstance().compileStatement(dbPath, FollowRow.class, sql);
            // One FollowRow and one compiled statement are reused for every entry to avoid
            // building a new one per row.
            FollowRow row = new FollowRow();

            counter = 0;
            for (FollowEntry follow : follows) {
                if (follow != null) {
                    fillRow(follow, row);
                    row.bindArgs(stmt);
                    stmt.execute();
                    // Bindings and row fields are cleared after each execute so that values from
                    // one entry never carry into the next.
                    stmt.clearBindings();
                    row.clear();
                    counter++;
                }
            }

            DBManager.getInstance().setTransactionSuccessful(dbPath);
        } catch (Exception e) {
            Log.e(TAG, "bulkMerge error " + e.getMessage());
            // The counter is reset because the transaction was not marked successful, so no rows
            // from this batch are kept.
            counter = 0;
        } finally {
            if (stmt != null) {
                stmt.close();
            }
            DBManager.getInstance().endTransaction(dbPath);
        }

        return counter;
    }

}
