/*
 * Maps a float field to a REAL column, reading with getFloat and binding any Number widened to
 * double.
 */
package com.alibaba.bee;

import android.database.Cursor;

public class FloatConverter implements TypeHandler {
    @Override
    public Object readValue(Cursor cursor, int columnIndex) {
        // The double stored by bindValue is narrowed back to float here.
        return cursor.getFloat(columnIndex);
    }

    @Override
    public void bindValue(SQLiteStatement statement, int index, Object data) {
        double floatData = ((Number) data).doubleValue();
        statement.bindDouble(index, floatData);
    }

    @Override
    public ColumnType getType() {
        return ColumnType.REAL;
    }
}
