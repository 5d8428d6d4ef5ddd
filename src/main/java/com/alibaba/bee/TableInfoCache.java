/*
 * Process-wide cache of TableInfo per entity class, created lazily through a holder class on the
 * first getInstance call. getTableInfo builds missing entries with TableInfo.fromClass. Two
 * threads that miss at the same time may both build an entry, and the later put wins. A null
 * result is not cached, so it is built again on the next call.
 */
package com.alibaba.bee;

import com.alibaba.bee.impl.table.TableEntry;

import java.util.concurrent.ConcurrentHashMap;

public class TableInfoCache {
    private ConcurrentHashMap<Class<?>, TableInfo<?>> tableInfos = new ConcurrentHashMap<Class<?>, TableInfo<?>>();

    private TableInfoCache() {
    }

    static class InstanceHolder {
        public static TableInfoCache instance = new TableInfoCache();
    }

    public static TableInfoCache getInstance() {
        return InstanceHolder.instance;
    }

    public TableInfo<?> getTableInfo(Class<? extends TableEntry> clazz) {
        TableInfo cached = tableInfos.get(clazz);
        if (cached == null) {
            cached = TableInfo.fromClass(clazz);
            if (cached != null) {
                putTableInfo(clazz, cached);
            }
        }

        return cached;
    }

    public void putTableInfo(Class<? extends TableEntry> clazz, TableInfo<? extends TableEntry> info) {
        tableInfos.put(clazz, info);
    }
}
