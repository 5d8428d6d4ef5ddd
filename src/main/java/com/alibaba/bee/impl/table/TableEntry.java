package com.alibaba.bee.impl.table;

/**
 * A row class: its DBTable names the table, its DBColumn fields the columns.
 */
public interface TableEntry {
}
