package com.alibaba.bee;

/**
 * A compiled statement, the same for the platform and the sqlcrypto engine.
 */
public interface SQLiteStatement {
    void bindAllArgsAsStrings(String... bindArgs);

    /**
     * Bind indexes start at 1, as in SQLite.
     */
    void bindBlob(int index, byte[] value);

    void bindDouble(int index, double value);

    void bindLong(int index, long value);

    void bindNull(int index);

    void bindString(int index, String value);

    void clearBindings();

    void close();

    void execute();

    long executeInsert();

    long executeUpdateDelete();

    long simpleQueryForLong();

    String simpleQueryForString();
}
