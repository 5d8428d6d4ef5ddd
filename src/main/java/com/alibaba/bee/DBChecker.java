/*
 * Tracks, for each table of each database, whether the table is known to match its entity class,
 * and creates the table or appends missing columns on demand. State lives in an AtomicInteger per
 * "table@db" key: 0 means not found, 1 means listed in sqlite_master with columns not yet checked,
 * 2 means verified. The first lookup for a database seeds these states from sqlite_master in one
 * transaction. ensureTable and checkTable then create or alter tables through the adapter,
 * checking the state again inside their transactions so that racing threads do the work only once.
 */
package com.alibaba.bee;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.bee.impl.table.TableEntry;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DBChecker {
    private DBAdapter mAdapter = null;
    /**
     * Keyed by makeKey results; the AtomicInteger values are shared, so state set by one thread is
     * seen by others holding the same object.
     */
    private ConcurrentHashMap<String, AtomicInteger> tableStates = new ConcurrentHashMap<String, AtomicInteger>();
    /**
     * Databases whose sqlite_master has already been scanned; entries are only ever added.
     */
    private ConcurrentHashMap<String, Boolean> masterLoaded = new ConcurrentHashMap<String, Boolean>();

    DBChecker(DBAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Returns 1 when no column is missing, 2 after the add-column pass ran, and 0 when probing or
     * altering failed. Missing columns are found by count only: with 3 existing and 5 declared
     * columns, the declared columns at positions 3 and 4 are added, which assumes new fields come
     * last in the class's column order.
     */
    private int addMissingColumns(final String dbName, final Class<? extends TableEntry> clazz, final String tableName, AtomicInteger state) {
        int ret = 0;
        Log.v("DBChecker", "check table column " + tableName);
        TableInfo<?> info = DatabaseUtils.getTableInfo(clazz);
        String sql = buildProbeQuery(tableName);
        // A query that returns no rows still yields the table's column names, and a null clazz
        // keeps queryRaw from calling back into ensureTable.
        Cursor cursor = mAdapter.queryRaw(dbName, null, sql, null);
        try {
            String[] oldColumns = cursor.getColumnNames();
            ColumnInfo[] columns = info.getColumns();
            if (oldColumns == null || columns == null || columns.length <= oldColumns.length) {
                // already has required columns
                return 1;
            }

            Log.v("DBChecker", "exec add table column " + tableName);

            try {
                // run in transaction
                mAdapter.beginTransaction(dbName);
                // Checked again inside the transaction; if another thread has already moved the
                // state on, no columns are added.
                if (state.get() == 1) {
                    for (int i = oldColumns.length; i < columns.length; i++) {
                        // new column, add
                        String addColumnStatement = DatabaseUtils.getAddColumnStatement(tableName, columns[i]);
                        if (addColumnStatement != null) {
                            mAdapter.execRaw(dbName, addColumnStatement);
                            mAdapter.onAlter(dbName, tableName);
                        }
                    }

                    Cursor c = null;
                    try {
                        String walCheckpointSql = "PRAGMA wal_checkpoint;";
                        c = mAdapter.queryRaw(dbName, null, walCheckpointSql, null);
                    } finally {
                        if (c != null) {
                            c.close();
                        }
                    }
                }
                mAdapter.setTransactionSuccessful(dbName);
            } catch (Exception e) {
                Log.w("DBChecker", "exec add table column failed", e);
                // ret is still 0 here, so a failed alteration reports failure, and endTransaction
                // in the finally block rolls it back.
                return ret;
            } finally {
                mAdapter.endTransaction(dbName);
            }
            // only counted as altered once the transaction has been ended
            ret = 2;
        } catch (Exception ex) {
            Log.w("DBChecker", "exec add table column, query table failed", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return ret;
    }

    /**
     * The tableName parameter is already a makeKey key. A missing or negative state triggers the
     * one-time sqlite_master scan for the database, which marks existing tables 1. A key still
     * absent afterwards is added as 0 with putIfAbsent, so concurrent callers share one object.
     */
    private AtomicInteger getTableState(final String dbName, final String tableName) {
        AtomicInteger state = tableStates.get(tableName);
        if (state == null || state.get() < 0) {
            if (masterLoaded.get(dbName) == null) {
                mAdapter.execInTransaction(dbName,
                        new Runnable() {
                            @Override
                            public void run() {
                                // Checked again inside the transaction, so only one scan runs per
                                // database when threads race.
                                if (masterLoaded.get(dbName) == null) {
                                    Cursor cur = mAdapter.queryRaw(dbName, null, "SELECT name FROM sqlite_master WHERE type='table'", null);
                                    Log.v("DBChecker", "check sqlite master " + dbName);
                                    try {
                                        while (cur.moveToNext()) {
                                            tableStates.putIfAbsent(makeKey(cur.getString(0), dbName), new AtomicInteger(1));
                                        }
                                    } finally {
                                        // Marked as loaded in finally, so a scan that fails
                                        // partway is not retried.
                                        masterLoaded.put(dbName, true);
                                        if (cur != null) {
                                            cur.close();
                                        }
                                    }
                                }
                            }
                        }, null);
            }
            AtomicInteger added = new AtomicInteger(0);
            state = tableStates.putIfAbsent(tableName, added);
            if (state == null) {
                state = added;
            }
        }

        return state;
    }

    private static String makeKey(String tableName, String dbName) {
        // The table name is trimmed so that a name parsed from SQL with surrounding spaces maps to
        // the same key as the sqlite_master name.
        return tableName.trim() + "@" + dbName;
    }

    /**
     * Creates the table and its indexes in one transaction only while the state is still 0, then
     * sets 2 and notifies listeners before the commit. Returns true also when another thread
     * created the table first, and false on any SQL failure.
     */
    private boolean createTable(final String dbName,
            final Class<? extends TableEntry> clazz, final String tableName,
            AtomicInteger state) {
        Log.v("DBChecker", "create table " + tableName);

        String createTableSql = DatabaseUtils.getCreateTableStatement(clazz, tableName);
        List<String> createIndexSql = DatabaseUtils.getCreateIndexStatements(clazz, tableName);

        try {
            mAdapter.beginTransaction(dbName);
            if (state.get() == 0) {
                mAdapter.execRaw(dbName, createTableSql);
                for (String sql : createIndexSql) {
                    mAdapter.execRaw(dbName, sql);
                }
                state.set(2);
                mAdapter.onCreate(dbName, tableName);
            }
            mAdapter.setTransactionSuccessful(dbName);
        } catch (Exception ex) {
            Log.w("DBChecker", "exec create table failed", ex);
            return false;
        } finally {
            mAdapter.endTransaction(dbName);
        }

        return true;
    }

    private static String buildProbeQuery(String tableName) {
        // LIMIT 0, 1 reads at most one row; only the cursor's column names are used.
        return "SELECT * FROM " + tableName + " LIMIT 0, 1";
    }

    /**
     * Returns true when the table is verified or when no class is given to check it against.
     * Otherwise it creates the table (state 0) or adds missing columns (state 1) and marks it 2 on
     * success. Example: the first insert into a new table finds state 0 and creates it, and later
     * calls return at the first check.
     */
    boolean ensureTable(String dbName, Class<? extends TableEntry> clazz,
            String tableName) {
        if (TextUtils.isEmpty(dbName) || TextUtils.isEmpty(tableName)) {
            return false;
        }

        String key = makeKey(tableName, dbName);
        AtomicInteger state = getTableState(dbName, key);
        if (state.get() == 2 || clazz == null) {
            return true;
        }

        boolean ret = true;
        if (state.get() == 1) {
            if (addMissingColumns(dbName, clazz, tableName, state) != 0) {
                ret = true;
            } else {
                ret = false;
            }
        } else {
            if (createTable(dbName, clazz, tableName, state)) {
                ret = true;
            } else {
                ret = false;
            }
        }

        if (ret) {
            state.set(2);
            tableStates.put(key, state);
            return true;
        }

        return false;
    }

    /**
     * Only statements whose first three letters, in any case, are DRO clear the cached state, with
     * the table name parsed from the statement.
     */
    void forgetTable(String dbName, String action) {
        if (action == null) {
            return;
        }
        if (action.length() < 3) {
            return;
        }

        String op = action.substring(0, 3).toUpperCase();
        String tableName = "DRO";
        if (!tableName.equals(op)) {
            return;
        }
        tableName = DatabaseUtils.getTableName(action);
        if (TextUtils.isEmpty(tableName)) {
            return;
        }
        String key = makeKey(tableName, dbName);
        tableStates.remove(key);
    }

    /**
     * Unlike ensureTable, it never creates a table. Returns 0 for blank names or a table in state
     * 0, 1 when the table is already verified or needs no change, 2 when columns were added, and 3
     * when adding columns failed.
     */
    int checkTable(String dbName, String tableName,
            Class<? extends TableEntry> clazz) {
        if (TextUtils.isEmpty(dbName) || TextUtils.isEmpty(tableName)) {
            return 0;
        }

        String key = makeKey(tableName, dbName);
        AtomicInteger state = getTableState(dbName, key);
        if (state.get() == 2 || (clazz == null && state.get() > 0)) {
            return 1;
        }

        int ret = 0;
        if (state.get() == 1) {
            int addRet = addMissingColumns(dbName, clazz, tableName, state);
            if (addRet == 0) {
                ret = 3;
            } else {
                ret = 1;
                if (addRet == 2) {
                    ret = 2;
                }
                state.set(2);
                tableStates.put(key, state);
            }
        }

        return ret;
    }
}
