package com.alibaba.bee;

/**
 * SQLite column affinities; getValue is the type name written in CREATE TABLE.
 */
public enum ColumnType {
    BLOB, INTEGER, REAL, TEXT;

    /**
     * The constant's name is written as the SQL type, so renaming a constant changes the schema.
     */
    public String getValue() {
        return name();
    }
}
