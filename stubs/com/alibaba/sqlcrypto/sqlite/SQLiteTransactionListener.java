// Stand-in for sqlcrypto's transaction listener (the encrypted SQLite engine that bee uses).
package com.alibaba.sqlcrypto.sqlite;

public interface SQLiteTransactionListener {

    void onBegin();

    void onCommit();

    void onRollback();
}
