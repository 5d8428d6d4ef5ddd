/*
 * Reports the free bytes on the data partition through StatFs. It uses getAvailableBytes on API 18
 * and above, and otherwise multiplies the available blocks by the block size.
 */
package com.alibaba.wukong.im;

import android.annotation.TargetApi;
import android.os.Environment;
import android.os.StatFs;

import com.alibaba.wukong.utils.AndroidTools;

import java.io.File;

public class StorageUtils {

    /**
     * @return available size in internal storage (in bytes)
     */
    @TargetApi(18)
    public static long getAvailableInternalSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize, availableBlocks;

        if (AndroidTools.isCompatibleApiLevel(18)) {
            return stat.getAvailableBytes();
        }
        // Both values are held in long variables, so the product is computed in long arithmetic.
        blockSize = stat.getBlockSize();
        availableBlocks = stat.getAvailableBlocks();
        return (availableBlocks * blockSize);
    }

}
