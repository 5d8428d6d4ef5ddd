/*
 * Opens each database file at the path given, with version 1 and empty final onCreate and
 * onUpgrade hooks, so tables must be created by other code. The constructor turns on write-ahead
 * logging, and the writable database is the handle the DatabaseProvider interface exposes.
 */
package com.alibaba.bee;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

public class DBOpenHelper extends SQLiteOpenHelper implements DatabaseProvider {
    // 不回调onCreate和onUpgrade函数
    /**
     * @param dbPath 不同db使用不同路径
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public DBOpenHelper(Context aContext, String dbPath) {
        // A null cursor factory selects the default cursors, and version 1 is fixed so the upgrade
        // hook is never needed.
        super(aContext, dbPath, null, 1);
        // API 16 and later use the helper setting. API 11 to 15 must open the database right away
        // in the constructor to enable WAL on it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setWriteAheadLoggingEnabled(true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            SQLiteDatabase db = getWritableDatabase();
            if (db != null) {
                db.enableWriteAheadLogging();
            }
        }
    }

    @Override
    public Object getDatabaseHandle() {
        return getDatabase();
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    /**
     * Declared final so subclasses cannot add schema work here.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {}

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
