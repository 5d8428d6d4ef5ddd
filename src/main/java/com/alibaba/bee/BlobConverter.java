/*
 * Maps a byte-array field to a BLOB column, reading with getBlob and binding the value after a
 * cast to byte[].
 */
package com.alibaba.bee;

import android.database.Cursor;

public class BlobConverter implements TypeHandler {
    @Override
    public Object readValue(Cursor cursor, int columnIndex) {
        return cursor.getBlob(columnIndex);
    }

    @Override
    public void bindValue(SQLiteStatement statement, int index, Object data) {
        statement.bindBlob(index, (byte[]) data);
    }

    @Override
    public ColumnType getType() {
        return ColumnType.BLOB;
    }
}
