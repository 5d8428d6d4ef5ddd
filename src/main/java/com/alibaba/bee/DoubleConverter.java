/*
 * Maps a numeric field to a REAL column, reading with getDouble and binding any Number widened to
 * double.
 */
package com.alibaba.bee;

import android.database.Cursor;

public class DoubleConverter implements TypeHandler {
    @Override
    public Object readValue(Cursor cursor, int columnIndex) {
        return cursor.getDouble(columnIndex);
    }

    @Override
    public void bindValue(SQLiteStatement statement, int index, Object data) {
        // Any Number subclass is accepted, so an Integer value binds as well.
        double doubleData = ((Number) data).doubleValue();
        statement.bindDouble(index, doubleData);
    }

    @Override
    public ColumnType getType() {
        return ColumnType.REAL;
    }
}
