/*
 * Abstract base for per-database helpers. A subclass supplies getDatabaseName, and most methods
 * pass that name together with their own arguments to the DBManager singleton. The transaction
 * methods beginTransaction, endTransaction and setTransactionSuccessful instead take dbname as a
 * parameter. Like DBManager, every call needs DBManager.init to have run first.
 */
package com.alibaba.bee;

import android.content.ContentValues;
import android.database.Cursor;

import com.alibaba.bee.impl.table.TableEntry;

public abstract class DBManagerHelper {

    public void beginTransaction(String dbname) {
        DBManager.getInstance().beginTransaction(dbname);
    }

    public SQLiteStatement compileStatement(Class<? extends TableEntry> clazz, String statement) {
        return DBManager.getInstance().compileStatement(getDatabaseName(), clazz, statement);
    }

    /**
     * The second argument, named where, is passed into DBManager's tableName slot, so it names the
     * table and whereClause carries the condition.
     */
    public int delete(Class<? extends TableEntry> clazz, String where, String whereClause, String[] whereArgs) {
        return DBManager.getInstance().delete(getDatabaseName(), clazz, where, whereClause, whereArgs);
    }

    /**
     * Uses the dbname argument, not getDatabaseName, so the caller must pass the same name it gave
     * beginTransaction.
     */
    public void endTransaction(String dbname) {
        DBManager.getInstance().endTransaction(dbname);
    }

    public boolean execInTransaction(Runnable task, SQLiteTransactionListener listener) {
        return DBManager.getInstance().execInTransaction(getDatabaseName(), task, listener);
    }

    public void execRaw(String sql) {
        DBManager.getInstance().execRaw(getDatabaseName(), sql);
    }

    public void execRaw(String sql, Object[] bindArgs) {
        DBManager.getInstance().execRaw(getDatabaseName(), sql, bindArgs);
    }

    /**
     * Called again on every operation rather than cached, so the value it returns can change from
     * call to call.
     */
    protected abstract String getDatabaseName();

    public String getPath() {
        return DBManager.getInstance().getPath(getDatabaseName());
    }

    public int getSqliteHandler() {
        return DBManager.getInstance().getSqliteHandler(getDatabaseName());
    }

    /**
     * The where argument fills DBManager's tableName slot, so it is the target table. replace
     * below does the same.
     */
    public long insert(Class<? extends TableEntry> clazz, String where, ContentValues values) {
        return DBManager.getInstance().insert(getDatabaseName(), clazz, where, values);
    }

    public Cursor query(Class<? extends TableEntry> clazz, String table, String[] columns, String selection,
            String[] selectionArgs, String order, String limit) {
        // Fixes distinct to false and groupBy and having to null, like DBManager's short query.
        return DBManager.getInstance()
                .query(getDatabaseName(), clazz, false, table, columns, selection, selectionArgs, null, null, order,
                        limit);
    }

    public Cursor query(Class<? extends TableEntry> clazz, boolean distinct, String table, String[] columns,
            String selection, String[] selectionArgs, String groupBy, String having, String order, String limit) {
        return DBManager.getInstance()
                .query(getDatabaseName(), clazz, distinct, table, columns, selection, selectionArgs, groupBy, having,
                        order, limit);
    }

    /**
     * The query argument is passed as queryRaw's tableName parameter.
     */
    public Cursor queryRaw(Class<? extends TableEntry> clazz, String query, String[] selectionArgs) {
        return DBManager.getInstance().queryRaw(getDatabaseName(), clazz, query, selectionArgs);
    }

    public long replace(Class<? extends TableEntry> clazz, String where, ContentValues values) {
        return DBManager.getInstance().replace(getDatabaseName(), clazz, where, values);
    }

    public void setTransactionSuccessful(String dbname) {
        DBManager.getInstance().setTransactionSuccessful(dbname);
    }

    public int update(Class<? extends TableEntry> clazz, String tableName, ContentValues values, String whereClause,
            String[] whereArgs) {
        return DBManager.getInstance().update(getDatabaseName(), clazz, tableName, values, whereClause, whereArgs);
    }
}
