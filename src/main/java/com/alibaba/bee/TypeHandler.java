package com.alibaba.bee;

import android.database.Cursor;

/**
 * Reads a field's value from a cursor and binds it to a statement, for one field type.
 */
public interface TypeHandler {
    Object readValue(Cursor cursor, int columnIndex);

    void bindValue(SQLiteStatement statement, int index, Object data);

    /**
     * The column type written for fields handled by this handler.
     */
    ColumnType getType();
}
