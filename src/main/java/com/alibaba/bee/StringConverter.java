/*
 * Maps a field to a TEXT column, reading with getString and binding the value's toString text.
 */
package com.alibaba.bee;

import android.database.Cursor;

public class StringConverter implements TypeHandler {
    @Override
    public Object readValue(Cursor cursor, int columnIndex) {
        return cursor.getString(columnIndex);
    }

    @Override
    public void bindValue(SQLiteStatement statement, int index, Object data) {
        // Null is passed on as null rather than the text "null". Other values bind their text, so
        // Integer 5 binds "5".
        String str = data == null ? null : data.toString();
        statement.bindString(index, str);
    }

    @Override
    public ColumnType getType() {
        return ColumnType.TEXT;
    }
}
