/*
 * Base for table entries with a long _id field. It moves field values between an entry and SQLite
 * using the column metadata that DatabaseUtils.getTableInfo gives for the runtime class. bindArgs
 * binds each column value to a statement placeholder in sorted column order, skipping primary-key
 * columns unless bindArgsWithId is used. fillWithCursor copies one cursor row back into the fields
 * by reflection.
 */
package com.alibaba.bee.impl.table;

import android.database.Cursor;

import com.alibaba.bee.ColumnInfo;
import com.alibaba.bee.DatabaseUtils;
import com.alibaba.bee.SQLiteStatement;
import com.alibaba.bee.TableInfo;

@DBTable()
public abstract class BaseTableEntry implements TableEntry {

    /**
     * With sort -1 this column is placed ahead of every column with sort 0 or above once TableInfo
     * sorts them.
     */
    @DBColumn(sort = -1, id=true, name = _ID)
    public long _id;

    /** for table Column, type long */
    public static final String _ID = "_id";


    public static String[] getColumnNames(Class<? extends TableEntry> c) {
        return DatabaseUtils.getColumnNames(c);
    }

    public void bindArgs(SQLiteStatement statement) {
        bindArgs(statement, false);
    }

    public void bindArgsWithId(SQLiteStatement statement) {
        bindArgs(statement, true);
    }

    /**
     * Statement placeholders start at 1, and index advances only for columns actually bound. With
     * containsId false and the key column first, the first non-key column binds to 1. The
     * statement's placeholders must follow the sorted column order.
     */
    private void bindArgs(SQLiteStatement statement, boolean containsId) {
        TableInfo tableInfo = DatabaseUtils.getTableInfo(this.getClass());
        ColumnInfo[] columns = tableInfo.getColumns();
        int index = 1;
        for (ColumnInfo column : columns) {
            if (column.primaryKey && !containsId) {
                continue;
            }
            Object val = column.getFieldValue(this);
            // A null value on a non-nullable column is not bound as NULL. It is handed to the type
            // handler unchanged.
            if (val == null && column.nullable) {
                statement.bindNull(index);
            } else {
                column.typeHandler.bindValue(statement, index, val);
            }
            index++;
        }
    }

    /**
     * When the cursor has exactly as many columns as the class, position i is taken to be sorted
     * column i and no names are looked up. Otherwise each column is found by name, and names the
     * cursor lacks (index -1) are skipped. For example, a 3-column cursor for a 5-column class
     * uses lookup by name.
     */
    public void fillWithCursor(Cursor cursor) {
        boolean nameEqual = false;
        TableInfo tableInfo = DatabaseUtils.getTableInfo(this.getClass());
        ColumnInfo[] columns = tableInfo.getColumns();
        if (cursor.getColumnCount() == columns.length) {
            nameEqual = true;
        }
        int index = 0;
        for (ColumnInfo column : columns) {
            int columnIndex = nameEqual ? index : cursor.getColumnIndex(column.name);
            if (columnIndex >= 0) {
                try {
                    column.field.setAccessible(true);
                    Object val = column.typeHandler.readValue(cursor, columnIndex);
                    // A null read leaves the field's current value in place.
                    if (val != null) column.field.set(this, val);
                } catch (IllegalAccessException ex) {
                    // An access failure is printed, and the loop goes on with the remaining
                    // columns.
                    ex.printStackTrace();
                }
            }
            index++;
        }
    }
}
