package com.alibaba.wukong.im;

/**
 * A status of the IM engine, told to {@link StatusNotifyListener}s.
 */
public class IMStatus {

    public enum StatusType {
        /** The device storage is full; the database cannot be written. */
        STORAGE_FULL
    }

    /**
     * Null until set. STORAGE_FULL is the only defined value.
     */
    public StatusType mStatus;
}
