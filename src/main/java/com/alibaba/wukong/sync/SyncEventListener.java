package com.alibaba.wukong.sync;

/**
 * Told when the gap to the server is too long to sync item by item, so data must be fetched
 * again.
 */
public interface SyncEventListener {

    /**
     * After either call, item-by-item sync cannot close the gap.
     */
    void onTooLong();

    void onTooLong2();
}
