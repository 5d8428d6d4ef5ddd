/*
 * Maps a long field to an INTEGER column, reading with getLong and binding any Number as a long.
 */
package com.alibaba.bee;

import android.database.Cursor;

public class LongConverter implements TypeHandler {
    @Override
    public Object readValue(Cursor cursor, int columnIndex) {
        // The long is boxed to Long, which reflection can set into a long field.
        return cursor.getLong(columnIndex);
    }

    @Override
    public void bindValue(SQLiteStatement statement, int index, Object data) {
        long longData = ((Number) data).longValue();
        statement.bindLong(index, longData);
    }

    @Override
    public ColumnType getType() {
        return ColumnType.INTEGER;
    }
}
