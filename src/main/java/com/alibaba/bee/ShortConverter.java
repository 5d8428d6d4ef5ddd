/*
 * Maps a short field to an INTEGER column, reading with getShort and binding any Number widened to
 * a long.
 */
package com.alibaba.bee;

import android.database.Cursor;

public class ShortConverter implements TypeHandler {
    @Override
    public Object readValue(Cursor cursor, int columnIndex) {
        // The short is boxed to Short, which reflection can set into a short field.
        return cursor.getShort(columnIndex);
    }

    @Override
    public void bindValue(SQLiteStatement statement, int index, Object data) {
        long intData = ((Number) data).longValue();
        statement.bindLong(index, intData);
    }

    @Override
    public ColumnType getType() {
        return ColumnType.INTEGER;
    }
}
