package com.alibaba.bee;

/**
 * Told when DBChecker creates a table or adds columns to it.
 */
public interface DBTableListener {
    /**
     * dbName and table identify which database and table were changed.
     */
    void onCreate(String dbName, String table);

    void onAlter(String dbName, String table);
}
