/*
 * Writes a ConversationEntry through DBManager with encryption turned on, then reads it back. The
 * compiled insert must be a CryptStatement. The row is then queried by cid and filled into a fresh
 * entry, whose _id, title and unreadCount must equal the inserted row id and values.
 */
package com.alibaba.bee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.alibaba.bee.impl.table.BaseTableEntry;
import com.alibaba.wukong.im.ConversationEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    @Test
    public void cryptDatabaseWritesAndReadsAConversationRow() {
        DBManager db = DBManager.getInstance();
        db.init(RuntimeEnvironment.getApplication());
        // As IMEngine.launch does.
        db.setCryptEnabled(true);
        String dbName = "test.db";
        String table = ConversationEntry.TABLE_NAME;

        SQLiteStatement stmt = db.compileStatement(dbName, ConversationEntry.class,
                DatabaseUtils.getInsertStatement(ConversationEntry.class, table));
        assertTrue(stmt instanceof CryptStatement);
        ConversationEntry entry = new ConversationEntry();
        entry.cid = "7:8";
        entry.title = "hello";
        entry.unreadCount = 3;
        // bindArgs puts the entry's fields into the compiled insert before it runs.
        entry.bindArgs(stmt);
        long rowId = stmt.executeInsert();
        stmt.close();

        Cursor cursor = db.query(dbName, ConversationEntry.class, table,
                BaseTableEntry.getColumnNames(ConversationEntry.class), "cid=?", new String[]{"7:8"}, null, null);
        assertTrue(cursor.moveToFirst());
        ConversationEntry read = new ConversationEntry();
        read.fillWithCursor(cursor);
        cursor.close();
        // The row id that executeInsert returned must come back as the _id of the row found by
        // cid.
        assertEquals(rowId, read._id);
        assertEquals("hello", read.title);
        assertEquals(3, read.unreadCount);
    }
}
