/*
 * Gives the whole process one shared entry point for database work. The holder class creates that
 * single instance on first use, and init(Context) must run before anything else. Each other method
 * passes its arguments unchanged to the one DBAdapter that init creates. Calls name their database
 * with a dbname string, so several databases can go through the same instance.
 */
package com.alibaba.bee;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alibaba.bee.impl.table.TableEntry;

/**
 * 数据访问入口，整个进程只允许创建一个实例
 */
public class DBManager {
    /**
     * Named table-state codes. They are plain ints, so NOT_EXIST is 0 and OK is 1, which does not
     * follow the order they are declared in.
     */
    public static final int TABLE_STATUS_OK = 1;
    public static final int TABLE_NOT_EXIST = 0;
    public static final int TABLE_COLUMN_ALTERED = 2;
    public static final int TABLE_COLUMN_NOT_MATCH = 3;

    //--- inner ---
    private DBAdapter mAdapter = null;

    /**
     * The JVM initializes this holder only when getInstance first reads sInstance, and it runs
     * class initialization once, so exactly one DBManager is built.
     */
    static class InstanceHolder {
        public static DBManager sInstance = new DBManager();

        private InstanceHolder() {}
    }

    /**
     * Private, so the holder is the only place that can construct a DBManager.
     */
    private DBManager() {}

    public static DBManager getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * beginTransaction, setTransactionSuccessful and endTransaction are separate calls for the
     * caller to pair on the same dbname. execInTransaction instead hands the adapter a whole task.
     */
    public void beginTransaction(String dbname) {
        mAdapter.beginTransaction(dbname);
    }

    public int checkTable(String dbname, String tableName, Class<? extends TableEntry> classz) {
        return mAdapter.checkTable(dbname, tableName, classz);
    }

    public SQLiteStatement compileStatement(String dbname, Class<? extends TableEntry> clazz, String statement) {
        return mAdapter.compileStatement(dbname, clazz, statement);
    }

    public int delete(String dbname, Class<? extends TableEntry> clazz, String tableName, String whereClause,
            String[] whereArgs) {
        return mAdapter.delete(dbname, clazz, tableName, whereClause, whereArgs);
    }

    public void endTransaction(String dbname) {
        mAdapter.endTransaction(dbname);
    }

    public boolean execInTransaction(String dbname, Runnable task, SQLiteTransactionListener listener) {
        return mAdapter.execInTransaction(dbname, task, listener);
    }

    public void execRaw(String dbname, String sql) {
        mAdapter.execRaw(dbname, sql);
    }

    public void execRaw(String dbname, String sql, Object[] bindArgs) {
        mAdapter.execRaw(dbname, sql, bindArgs);
    }

    public String getPath(String dbname) {
        return mAdapter.getPath(dbname);
    }

    public int getSqliteHandler(String dbname) {
        return mAdapter.getSqliteHandler(dbname);
    }

    /**
     * Because of the null check only the first Context is used, and later calls with a different
     * Context do nothing. The method is synchronized, so two threads calling it at once cannot
     * both create an adapter.
     */
    public synchronized void init(Context context) {
        if (mAdapter == null) {
            mAdapter = new DBAdapter(context);
        }
    }

    public long insert(String dbname, Class<? extends TableEntry> clazz, String tableName, ContentValues values) {
        return mAdapter.insert(dbname, clazz, tableName, values);
    }

    public long insertWithOnConflict(String dbname, Class<? extends TableEntry> clazz, String tableName,
            ContentValues values, int conflictAlgorithm) {
        return mAdapter.insertWithOnConflict(dbname, clazz, tableName, values, conflictAlgorithm);
    }

    public Cursor query(String dbname, Class<? extends TableEntry> clazz, String tableName, String[] columns,
            String whereClause, String[] selectionArgs, String sortOrder, String limit) {
        // Short form that fixes distinct to false and groupBy and having to null before calling
        // the adapter's full query.
        return mAdapter.query(dbname, clazz, false, tableName, columns, whereClause, selectionArgs, null, null,
                sortOrder, limit);
    }

    public Cursor query(String dbname, Class<? extends TableEntry> clazz, boolean distinct, String tableName,
            String[] columns, String whereClause, String[] selectionArgs, String groupBy, String having,
            String sortOrder, String limit) {
        return mAdapter.query(dbname, clazz, distinct, tableName, columns, whereClause, selectionArgs, groupBy,
                having, sortOrder, limit);
    }

    public Cursor queryRaw(String dbname, Class<? extends TableEntry> clazz, String tableName, String[] selectionArgs) {
        return mAdapter.queryRaw(dbname, clazz, tableName, selectionArgs);
    }

    public void registerTableListener(DBTableListener listener) {
        mAdapter.addListener(listener);
    }

    public long replace(String dbname, Class<? extends TableEntry> clazz, String tableName, ContentValues initialValues) {
        return mAdapter.replace(dbname, clazz, tableName, initialValues);
    }

    /**
     * Passes a null CipherGenerator, leaving it to the adapter to decide what a missing generator
     * means.
     */
    public void setCryptEnabled(boolean flag) {
        setCryptEnabled(flag, null);
    }

    public void setCryptEnabled(boolean flag, CipherGenerator cipherGen) {
        mAdapter.setCryptEnabled(flag, cipherGen);
    }

    public void setTransactionSuccessful(String dbname) {
        mAdapter.setTransactionSuccessful(dbname);
    }

    public void unregisterTableListener(DBTableListener listener) {
        mAdapter.removeListener(listener);
    }

    public int update(String dbname, Class<? extends TableEntry> clazz, String tableName, ContentValues initialValues,
            String whereClause, String[] whereArgs) {
        return mAdapter.update(dbname, clazz, tableName, initialValues, whereClause, whereArgs);
    }

    public int updateWithOnConflict(String dbname, Class<? extends TableEntry> clazz, String tableName,
            ContentValues initialValues, String whereClause, String[] whereArgs, int conflictAlgorithm) {
        return mAdapter.updateWithOnConflict(dbname, clazz, tableName, initialValues, whereClause, whereArgs,
                conflictAlgorithm);
    }
}
