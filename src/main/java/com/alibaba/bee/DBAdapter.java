/*
 * Single entry point for database work, routing each call to a plain Android SQLite database or an
 * encrypted one according to the cryptEnabled flag read at call time. Database helpers are opened
 * lazily and cached per name. Write and query methods first ask DBChecker to ensure the target
 * table exists with the entity's columns, and skip the operation, returning 0 or null, when that
 * fails. DBChecker calls back into this class for its own queries and transactions, and reports
 * table creation and alteration through onCreate and onAlter to the registered listeners.
 */
package com.alibaba.bee;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.bee.impl.table.TableEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class DBAdapter {
    private Context mContext;
    /**
     * One helper per database name, shared by both modes; on each read the value is cast to the
     * provider type of the current mode.
     */
    private ConcurrentHashMap<String, DatabaseProvider<?>> databases = new ConcurrentHashMap<String, DatabaseProvider<?>>();
    /**
     * Read only when an encrypted database is first opened; DeviceCipherGenerator is used when
     * none was set.
     */
    private CipherGenerator cipherGenerator;
    private DBChecker checker;
    private boolean cryptEnabled = false;
    /**
     * A synchronized list, so listeners can be added and removed from any thread.
     */
    private List<DBTableListener> listeners = Collections
            .synchronizedList(new ArrayList<DBTableListener>());

    public DBAdapter(Context context) {
        // Keeps the application context so the adapter does not hold on to a shorter-lived
        // activity or service context.
        mContext = context.getApplicationContext();
        checker = new DBChecker(this);
    }

    private SQLiteDatabase getPlainDatabase(String dbName) {
        // An empty or null name is rejected with NullPointerException rather than
        // IllegalArgumentException.
        if (TextUtils.isEmpty(dbName)) {
            throw new NullPointerException("Database name cannot be null.");
        }
        // Locking on this makes the look-up-or-open step atomic, so concurrent first calls for one
        // name create only one helper.
        synchronized (this) {
            DatabaseProvider<SQLiteDatabase> helper = (DatabaseProvider<SQLiteDatabase>) databases
                    .get(dbName);
            if (helper != null) {
                return helper.getDatabaseHandle();
            } else {
                helper = new DBOpenHelper(mContext, dbName);
                databases.put(dbName, helper);
                Log.v("DBAdapter", "init database " + dbName);
                return helper.getDatabaseHandle();
            }
        }
    }

    private com.alibaba.sqlcrypto.sqlite.SQLiteDatabase getCryptDatabase(String dbName) {
        if (TextUtils.isEmpty(dbName)) {
            throw new NullPointerException("Database name cannot be null.");
        }
        synchronized (this) {
            DatabaseProvider<com.alibaba.sqlcrypto.sqlite.SQLiteDatabase> helper = (DatabaseProvider<com.alibaba.sqlcrypto.sqlite.SQLiteDatabase>) databases
                    .get(dbName);
            if (helper != null) {
                return helper.getDatabaseHandle();
            } else {
                helper = new CryptDatabaseHelper(mContext, dbName);
                // The password comes from the generator in place when the database is first
                // opened; databases already cached keep their password.
                if (cipherGenerator == null) {
                    cipherGenerator = new DeviceCipherGenerator();
                }

                ((CryptDatabaseHelper) helper).setPassword(cipherGenerator
                        .generate());
                databases.put(dbName, helper);

                Log.v("DBAdapter", "init safe database " + dbName);

                return helper.getDatabaseHandle();
            }
        }
    }

    private boolean isCryptEnabled() {
        return cryptEnabled;
    }

    public void addListener(DBTableListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(DBTableListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Part of a manual trio with setTransactionSuccessful and endTransaction. Callers must end
     * every begin in a finally block, and mark it successful before that, or the work rolls back,
     * as DBChecker does.
     */
    public void beginTransaction(String dbName) {
        if (isCryptEnabled()) {
            com.alibaba.sqlcrypto.sqlite.SQLiteDatabase safeDB = getCryptDatabase(dbName);
            safeDB.beginTransaction();
        } else {
            SQLiteDatabase db = getPlainDatabase(dbName);
            db.beginTransaction();
        }
    }

    public int checkTable(String dbName, String tableName,
            Class<? extends TableEntry> clazz) {
        return checker.checkTable(dbName, tableName, clazz);
    }

    public SQLiteStatement compileStatement(String dbName,
            Class<? extends TableEntry> clazz, String sql) {
        // The table name is parsed from the SQL and ensured first, but the statement is compiled
        // whatever that check returns.
        if (clazz != null) {
            checker.ensureTable(dbName, clazz,
                    DatabaseUtils.getTableName(sql));
        }

        SQLiteStatement stmt = null;
        if (isCryptEnabled()) {
            com.alibaba.sqlcrypto.sqlite.SQLiteDatabase safeDB = getCryptDatabase(dbName);
            com.alibaba.sqlcrypto.sqlite.SQLiteStatement safeStatement = safeDB.compileStatement(sql);
            stmt = new CryptStatement(safeStatement);
        } else {
            SQLiteDatabase db = getPlainDatabase(dbName);
            android.database.sqlite.SQLiteStatement sqliteStatement = db.compileStatement(sql);
            // Both branches return the same interface, so callers never see which library compiled
            // the statement.
            stmt = new SQLiteStatementWrapper(sqliteStatement);
        }

        return stmt;
    }

    public int delete(String dbName, Class<? extends TableEntry> clazz, String table, String whereClause, String[] whereArgs) {
        // A failed check returns 0, which looks the same as "no rows deleted".
        boolean ret = checker.ensureTable(dbName, clazz, table);
        if (!ret) {
            return 0;
        }

        if (isCryptEnabled()) {
            com.alibaba.sqlcrypto.sqlite.SQLiteDatabase safeDB = getCryptDatabase(dbName);
            return safeDB.delete(table, whereClause, whereArgs);
        } else {
            SQLiteDatabase db = getPlainDatabase(dbName);
            return db.delete(table, whereClause, whereArgs);
        }
    }

    public void endTransaction(String dbName) {
        if (isCryptEnabled()) {
            com.alibaba.sqlcrypto.sqlite.SQLiteDatabase safeDB = getCryptDatabase(dbName);
            safeDB.endTransaction();
        } else {
            SQLiteDatabase db = getPlainDatabase(dbName);
            db.endTransaction();
        }
    }

    /**
     * Commits only if the runnable returns normally. An exception skips setTransactionSuccessful,
     * so endTransaction rolls back and the exception propagates. A given listener is bridged to
     * the listener interface of the mode in use. Returns true whenever it returns at all.
     */
    public boolean execInTransaction(String dbName, Runnable runnable,
            final SQLiteTransactionListener listener) {
        if (isCryptEnabled()) {
            com.alibaba.sqlcrypto.sqlite.SQLiteDatabase safeDB = getCryptDatabase(dbName);
            try {
                if (listener == null) {
                    safeDB.beginTransaction();
                } else {
                    safeDB.beginTransactionWithListener(new com.alibaba.sqlcrypto.sqlite.SQLiteTransactionListener() {
                        public void onBegin() {
                            listener.onBegin();
                        }

                        public void onCommit() {
                            listener.onCommit();
                        }

                        public void onRollback() {
                            listener.onRollback();
                        }
                    });
                }
                runnable.run();
                safeDB.setTransactionSuccessful();
            } finally {
                safeDB.endTransaction();
            }
        } else {
            SQLiteDatabase db = getPlainDatabase(dbName);
            try {
                if (listener == null) {
                    db.beginTransaction();
                } else {
                    db.beginTransactionWithListener(new android.database.sqlite.SQLiteTransactionListener() {
                        public void onBegin() {
                            listener.onBegin();
                        }

                        public void onCommit() {
                            listener.onCommit();
                        }

                        public void onRollback() {
                            listener.onRollback();
                        }
                    });
                }
                runnable.run();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        return true;
    }

    public void execRaw(String dbName, String sql) {
        // A DROP statement first clears the checker's cached state for that table, so a later
        // ensureTable creates it again instead of trusting the old verified mark.
        checker.forgetTable(dbName, sql);
        if (isCryptEnabled()) {
            com.alibaba.sqlcrypto.sqlite.SQLiteDatabase safeDB = getCryptDatabase(dbName);
            safeDB.execSQL(sql);
        } else {
            SQLiteDatabase db = getPlainDatabase(dbName);
            db.execSQL(sql);
        }
    }

    public void execRaw(String dbName, String sql, Object[] bindArgs) {
        checker.forgetTable(dbName, sql);
        if (isCryptEnabled()) {
            com.alibaba.sqlcrypto.sqlite.SQLiteDatabase safeDB = getCryptDatabase(dbName);
            safeDB.execSQL(sql, bindArgs);
        } else {
            SQLiteDatabase db = getPlainDatabase(dbName);
            db.execSQL(sql, bindArgs);
        }
    }

    public String getPath(String dbName) {
        if (isCryptEnabled()) {
            com.alibaba.sqlcrypto.sqlite.SQLiteDatabase safeDB = getCryptDatabase(dbName);
            return safeDB.getPath();
        } else {
            SQLiteDatabase db = getPlainDatabase(dbName);
            return db.getPath();
        }
    }

    /**
     * Only the encrypted library exposes a native handle; plain mode returns -1.
     */
    public int getSqliteHandler(String dbName) {
        if (isCryptEnabled()) {
            com.alibaba.sqlcrypto.sqlite.SQLiteDatabase safeDB = getCryptDatabase(dbName);
            return safeDB.getSqliteHandler();
        } else {
            return -1;
        }
    }

    public long insert(String dbName, Class<? extends TableEntry> clazz, String table, ContentValues values) {
        // Returns 0 when the table cannot be ensured, and otherwise the row id from the underlying
        // insert.
        boolean ret = checker.ensureTable(dbName, clazz, table);
        if (!ret) {
            return 0;
        }

        if (isCryptEnabled()) {
            com.alibaba.sqlcrypto.sqlite.SQLiteDatabase safeDB = getCryptDatabase(dbName);
            return safeDB.insert(table, null, values);
        } else {
            SQLiteDatabase db = getPlainDatabase(dbName);
            return db.insert(table, null, values);
        }
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public long insertWithOnConflict(String dbName, Class<? extends TableEntry> clazz, String table, ContentValues initialValues, int conflictAlgorithm) {
        boolean ret = checker.ensureTable(dbName, clazz, table);
        if (!ret) {
            return 0;
        }

        if (isCryptEnabled()) {
            com.alibaba.sqlcrypto.sqlite.SQLiteDatabase safeDB = getCryptDatabase(dbName);
            return safeDB.insertWithOnConflict(table, null, initialValues, conflictAlgorithm);
        } else {
            SQLiteDatabase db = getPlainDatabase(dbName);
            return db.insertWithOnConflict(table, null, initialValues, conflictAlgorithm);
        }
    }

    /**
     * Package-private callback used by DBChecker after each added column; listeners run on the
     * caller's thread while DBChecker's transaction is still open.
     */
    void onAlter(String dbName, String table) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        java.util.Iterator<DBTableListener> it = listeners.iterator();
        while (it.hasNext()) {
            DBTableListener listener = it.next();
            listener.onAlter(dbName, table);
        }
    }

    /**
     * Called by DBChecker before its create-table transaction commits, so listeners run before the
     * new table is committed.
     */
    void onCreate(String dbName, String table) {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }

        java.util.Iterator<DBTableListener> it = listeners.iterator();
        while (it.hasNext()) {
            DBTableListener listener = it.next();
            listener.onCreate(dbName, table);
        }
    }

    public Cursor query(String dbName, Class<? extends TableEntry> clazz, boolean distinct, String table,
            String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, String limit) {
        // Returns null instead of a cursor when the table cannot be ensured, so callers must check
        // for null.
        boolean ret = checker.ensureTable(dbName, clazz, table);
        if (!ret) {
            return null;
        }

        if (isCryptEnabled()) {
            com.alibaba.sqlcrypto.sqlite.SQLiteDatabase safeDB = getCryptDatabase(dbName);
            return safeDB.query(distinct, table, columns, selection,
                    selectionArgs, groupBy, having, orderBy, limit);
        } else {
            SQLiteDatabase db = getPlainDatabase(dbName);
            return db.query(distinct, table, columns, selection, selectionArgs,
                    groupBy, having, orderBy, limit);
        }
    }

    public Cursor queryRaw(String dbName, Class<? extends TableEntry> clazz, String sql, String[] selectionArgs) {
        boolean ret = true;
        if (clazz != null) {
            ret = checker.ensureTable(dbName, clazz, DatabaseUtils.getTableName(sql));
        }

        if (!ret) {
            return null;
        }

        if (isCryptEnabled()) {
            com.alibaba.sqlcrypto.sqlite.SQLiteDatabase safeDB = getCryptDatabase(dbName);
            return safeDB.rawQuery(sql, selectionArgs);
        } else {
            SQLiteDatabase db = getPlainDatabase(dbName);
            return db.rawQuery(sql, selectionArgs);
        }
    }

    public long replace(String dbName, Class<? extends TableEntry> clazz, String table, ContentValues initialValues) {
        // Returns 0 when the table cannot be ensured, and otherwise the row id from the underlying
        // replace.
        boolean ret = checker.ensureTable(dbName, clazz, table);
        if (!ret) {
            return 0;
        }

        if (isCryptEnabled()) {
            com.alibaba.sqlcrypto.sqlite.SQLiteDatabase safeDB = getCryptDatabase(dbName);
            return safeDB.replace(table, null, initialValues);
        } else {
            SQLiteDatabase db = getPlainDatabase(dbName);
            return db.replace(table, null, initialValues);
        }
    }

    /**
     * The flag and generator change only if the native library loads; otherwise the error is
     * logged and the mode stays as it was. Call it before any database is opened, because helpers
     * cached under a name are cast to the current mode's type.
     */
    public void setCryptEnabled(boolean enable, CipherGenerator generator) {
        try {
            System.loadLibrary("database_sqlcrypto");
            cryptEnabled = enable;
            cipherGenerator = generator;
        } catch (Throwable ex) {
            Log.e("DBAdapter", "load database_sqlcrypto error");
        }
    }

    /**
     * Marks the transaction opened by beginTransaction as successful, so that endTransaction
     * commits it.
     */
    public void setTransactionSuccessful(String dbName) {
        if (isCryptEnabled()) {
            com.alibaba.sqlcrypto.sqlite.SQLiteDatabase safeDB = getCryptDatabase(dbName);
            safeDB.setTransactionSuccessful();
        } else {
            SQLiteDatabase db = getPlainDatabase(dbName);
            db.setTransactionSuccessful();
        }
    }

    public int update(String dbName, Class<? extends TableEntry> clazz, String table, ContentValues values, String whereClause, String[] whereArgs) {
        // Returns 0 when the table cannot be ensured, which looks the same as "no rows updated".
        boolean ret = checker.ensureTable(dbName, clazz, table);
        if (!ret) {
            return 0;
        }

        if (isCryptEnabled()) {
            com.alibaba.sqlcrypto.sqlite.SQLiteDatabase safeDB = getCryptDatabase(dbName);
            return safeDB.update(table, values, whereClause, whereArgs);
        } else {
            SQLiteDatabase db = getPlainDatabase(dbName);
            return db.update(table, values, whereClause, whereArgs);
        }
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public int updateWithOnConflict(String dbName, Class<? extends TableEntry> clazz, String table, ContentValues values, String whereClause, String[] whereArgs, int conflictAlgorithm) {
        boolean ret = checker.ensureTable(dbName, clazz, table);
        if (!ret) {
            return 0;
        }

        if (isCryptEnabled()) {
            com.alibaba.sqlcrypto.sqlite.SQLiteDatabase safeDB = getCryptDatabase(dbName);
            return safeDB.updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
        } else {
            SQLiteDatabase db = getPlainDatabase(dbName);
            return db.updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
        }
    }
}
