/*
 * Adapts Android's SQLiteStatement to the library's SQLiteStatement interface. Each method
 * forwards to the wrapped statement, except bindAllArgsAsStrings, which binds a whole array
 * through bindString.
 */
package com.alibaba.bee;

import android.annotation.TargetApi;
import android.os.Build;

public class SQLiteStatementWrapper implements SQLiteStatement {
    private android.database.sqlite.SQLiteStatement statement;

    public SQLiteStatementWrapper(android.database.sqlite.SQLiteStatement statement) {
        this.statement = statement;
    }

    @Override
    public void bindAllArgsAsStrings(String... bindArgs) {
        if (bindArgs != null) {
            // Binds from the last element to the first, mapping element i-1 to parameter i,
            // because SQLite parameters start at 1. A null array binds nothing. A null element
            // makes Android's bindString throw IllegalArgumentException.
            for (int i = bindArgs.length; i != 0; i--) {
                bindString(i, bindArgs[i - 1]);
            }
        }
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        statement.bindBlob(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    @Override
    public void bindNull(int index) {
        statement.bindNull(index);
    }

    @Override
    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    @Override
    public void clearBindings() {
        statement.clearBindings();
    }

    /**
     * Closes the wrapped statement, which cannot be used afterwards.
     */
    @Override
    public void close() {
        statement.close();
    }

    @Override
    public void execute() {
        statement.execute();
    }

    @Override
    public long executeInsert() {
        return statement.executeInsert();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public long executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    @Override
    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }

    @Override
    public String simpleQueryForString() {
        return statement.simpleQueryForString();
    }
}
