package com.alibaba.bee;

/**
 * Told when a transaction begins, commits or rolls back.
 */
public interface SQLiteTransactionListener {
    /**
     * Each transaction reports onBegin and then either onCommit or onRollback.
     */
    void onBegin();

    void onCommit();

    void onRollback();
}
