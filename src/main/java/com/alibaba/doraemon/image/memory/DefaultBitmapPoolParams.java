/*
 * Supplies pool parameters with a soft cap of 0, an empty bucket map and a hard cap derived from
 * the runtime's maximum heap.
 */
package com.alibaba.doraemon.image.memory;

import android.util.SparseIntArray;

/**
 * 默认的Pool参数生成器
 */
public class DefaultBitmapPoolParams {

    private static final int MAX_SIZE_SOFT_CAP = 0;

    private static final SparseIntArray DEFAULT_BUCKETS = new SparseIntArray(0);

    private DefaultBitmapPoolParams() {
        // 禁止实例化
    }

    /**
     * 获取PoolParam参数.
     * 
     * @return 带缓冲区和数组最大size的PoolParams
     */
    public static PoolParams get() {
        return new PoolParams(MAX_SIZE_SOFT_CAP, getMaxSizeHardCap(), DEFAULT_BUCKETS);
    }

    /**
     * 获取最大可用内存限制.
     * 如果当前应用可用内存不超过16mb，maxSizeHardCap为可用内存的一半与4mb中的较大者;
     * 如果当前应用可用内存大于16mb, maxSizeHardCap为可用内存的3/4.
     * 
     * @return
     */
    private static int getMaxSizeHardCap() {
        // Clamping to Integer.MAX_VALUE keeps the int cast from wrapping when maxMemory exceeds
        // int range, and dividing before multiplying keeps the 3/4 within int range. Example: 64
        // MB gives 48 MB, 12 MB gives 6 MB, and 6 MB gives the 4 MB floor.
        final int maxMemory = (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);

        if (maxMemory > 16 * 1024 * 1024) {
            return maxMemory / 4 * 3;
        } else {
            // 如果当前内存不超过16m, 返回一半的最大值或4M，取较大者
            return Math.max(maxMemory / 2, 4 * 1024 * 1024);
        }
    }
}
