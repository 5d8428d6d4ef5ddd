/*
 * Opens one encrypted SQLite database by name with write-ahead logging on, at fixed version 1. The
 * create and upgrade callbacks are final and empty because DBChecker creates and alters tables on
 * demand. The handle it exposes is the writable database, and DBAdapter sets the password before
 * first asking for it.
 */
package com.alibaba.bee;

import android.content.Context;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alibaba.sqlcrypto.sqlite.SQLiteOpenHelper;

/**
 * Open helper for encrypted {@link SQLiteDatabase}s, with WAL enabled.
 */
public class CryptDatabaseHelper extends SQLiteOpenHelper implements DatabaseProvider {
    public CryptDatabaseHelper(Context context, String name) {
        super(context, name, null, 1);
        setWALEnabled(true);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        /** EMPTY */
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        /** EMPTY */
    }

    @Override
    protected void onConfigure(SQLiteDatabase db) {
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    @Override
    public Object getDatabaseHandle() {
        return getDatabase();
    }
}
