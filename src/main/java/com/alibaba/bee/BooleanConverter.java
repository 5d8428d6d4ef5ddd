/*
 * Stores a boolean field in an INTEGER column as 1 or 0, and reads it back as true for any stored
 * value above zero.
 */
package com.alibaba.bee;

import android.database.Cursor;

public class BooleanConverter implements TypeHandler {
    @Override
    public Object readValue(Cursor cursor, int columnIndex) {
        short val = cursor.getShort(columnIndex);
        // Only positive values read as true, so a stored -1 comes back false.
        boolean result = val > 0;
        return result;
    }

    @Override
    public void bindValue(SQLiteStatement statement, int index, Object data) {
        boolean bData = (Boolean) data;
        statement.bindLong(index, bData ? 1 : 0);
    }

    @Override
    public ColumnType getType() {
        return ColumnType.INTEGER;
    }
}
