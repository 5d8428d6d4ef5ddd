package com.alibaba.doraemon.image.memory;

import com.alibaba.doraemon.DoraemonLog;

/**
 * This is a no-op implementation of {@link PoolStatsTracker}.
 * 
 */
public class NoOpPoolStatsTracker implements PoolStatsTracker {

    private static final String TAG       = NoOpPoolStatsTracker.class.getSimpleName();

    /**
     * Created lazily; getInstance is synchronized on the class, so only one instance is ever
     * created.
     */
    private static NoOpPoolStatsTracker sInstance = null;

    /**
     * 获取单例
     * 
     * @return
     */
    public synchronized static NoOpPoolStatsTracker getInstance() {
        if (sInstance == null) {
            sInstance = new NoOpPoolStatsTracker();
        }
        return sInstance;
    }

    /**
     * 构造函数，创建一个NoOpStats Tracker对象
     */
    private NoOpPoolStatsTracker(){
    }

    /**
     * 当一个MemoryChunk被分配时调用
     * 
     * @param bytes 分配的字节数
     * 
     * @see com.alibaba.doraemon.image.memory.PoolStatsTracker#onAlloc(int)
     */
    @Override
    public void onAlloc(int bytes) {
        // No statistics are kept here. Each callback only writes a debug log line, so nothing in
        // this tracker limits pool memory.
        DoraemonLog.d(TAG, "onAlloc " + bytes);
    }

    /**
     * 当一个对象的MemoryChunk被回收时调用
     * 
     * @param bytes 回收的字节数.
     * 
     * @see com.alibaba.doraemon.image.memory.PoolStatsTracker#onFree(int)
     */
    @Override
    public void onFree(int bytes) {
        DoraemonLog.d(TAG, "onFree " + bytes);
    }

    /**
     * 当硬上限被触达时调用
     * 
     * @see com.alibaba.doraemon.image.memory.PoolStatsTracker#onHardCapReached()
     */
    @Override
    public void onHardCapReached() {
        DoraemonLog.d(TAG, "onHardCapReached ");
    }

    /**
     * 当软上限被触达时调用.
     * 
     * @see com.alibaba.doraemon.image.memory.PoolStatsTracker#onSoftCapReached()
     */
    @Override
    public void onSoftCapReached() {
        DoraemonLog.d(TAG, "onSoftCapReached ");
    }

    /**
     * 重置使用中的缓存
     * 
     * @param numBytes 释放的字节数.
     * 
     * @see com.alibaba.doraemon.image.memory.PoolStatsTracker#onValueRelease(int)
     */
    @Override
    public void onValueRelease(int numBytes) {
        DoraemonLog.d(TAG, "onValueRelease " + numBytes);
    }

    /**
     * 设置使用中的缓存
     * 
     * @param numBytes 设置的字节数.
     * 
     * @see com.alibaba.doraemon.image.memory.PoolStatsTracker#onValueReuse(int)
     */
    @Override
    public void onValueReuse(int numBytes) {
        DoraemonLog.d(TAG, "onValueReuse " + numBytes);
    }

    /**
     * 设置要监控的资源池
     * 
     * @param pool 要监控的资源池
     * 
     * @see com.alibaba.doraemon.image.memory.PoolStatsTracker#setBasePool(com.alibaba.doraemon.image.memory.BasePool)
     */
    @Override
    public void setBasePool(BasePool pool) {
        // Logs the pool through its toString and keeps no reference to it.
        DoraemonLog.d(TAG, "setBasePool " + pool);
    }
}
