/*
 * Adapts a statement from the encrypted SQLite library to this package's SQLiteStatement interface
 * by forwarding each call unchanged.
 */
package com.alibaba.bee;

public class CryptStatement implements SQLiteStatement {
    private com.alibaba.sqlcrypto.sqlite.SQLiteStatement statement;

    public CryptStatement(com.alibaba.sqlcrypto.sqlite.SQLiteStatement stmt) {
        statement = stmt;
    }

    /**
     * Binds in reverse order, last argument first, using 1-based SQL indexes: for ("a","b") it
     * binds index 2 to "b", then index 1 to "a". A null array binds nothing.
     */
    public void bindAllArgsAsStrings(String... bindArgs) {
        if (bindArgs != null) {
            for (int i = bindArgs.length; i != 0; i--) {
                bindString(i, bindArgs[i - 1]);
            }
        }
    }

    public void bindBlob(int index, byte[] value) {
        statement.bindBlob(index, value);
    }

    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void clearBindings() {
        statement.clearBindings();
    }

    public void close() {
        statement.close();
    }

    public void execute() {
        statement.execute();
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    /**
     * The interface name differs from the library's, which calls this executeUpdateOrDelete.
     */
    public long executeUpdateDelete() {
        return statement.executeUpdateOrDelete();
    }

    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }

    public String simpleQueryForString() {
        return statement.simpleQueryForString();
    }
}
