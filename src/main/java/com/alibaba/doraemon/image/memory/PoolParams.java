package com.alibaba.doraemon.image.memory;

import android.util.SparseIntArray;

/**
 * A pool's limits: the soft and hard caps on its total size in bytes and its buckets (buffer size
 * to buffer count).
 */
public class PoolParams {

    /**
     * Neither cap is checked here, nor that the soft cap is at most the hard cap.
     */
    public final int maxSizeSoftCap;
    public final int maxSizeHardCap;
    /**
     * Kept by reference, so later changes to the array change these limits.
     */
    public final SparseIntArray bucketSizes;

    public PoolParams(int maxSizeSoftCap, int maxSizeHardCap, SparseIntArray bucketSizes) {
        this.maxSizeSoftCap = maxSizeSoftCap;
        this.maxSizeHardCap = maxSizeHardCap;
        this.bucketSizes = bucketSizes;
    }
}
