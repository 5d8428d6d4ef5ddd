// Stand-in for LitePal's chained query (select(...).where(...).find/count).
package org.litepal.crud;

import android.database.Cursor;

import java.util.List;

/**
 * Only select, where, find and count exist here; LitePal's ClusterQuery also offers order, limit
 * and offset.
 */
public class ClusterQuery {
    String[] columns;
    String[] conditions;

    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, columns, conditions, null, null);
    }

    public int count(Class<?> modelClass) {
        Cursor cursor = DataSupport.getDatabase(modelClass).query(DataSupport.tableName(modelClass),
                new String[]{"count(*)"}, DataSupport.whereClause(conditions), DataSupport.whereArgs(conditions),
                null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
