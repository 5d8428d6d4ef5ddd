/*
 * Abstract output stream whose written bytes are handed over as a PooledByteBuffer through
 * toByteBuffer, with size reporting the count so far.
 */
package com.alibaba.doraemon.image.memory;

import com.alibaba.wukong.im.Exceptions;

import java.io.IOException;
import java.io.OutputStream;

/**
 * OutputStream对{@link PooledByteBuffer}的代理抽象.
 */
public abstract class PooledByteBufferOutputStream extends OutputStream {

    /**
     * 获取当前缓存流的长度
     * 
     * @return 当前缓存流的长度
     */
    public abstract int size();

    /**
     * 从缓存流中读取所有数据并转换为可回收的{@link PooledByteBuffer}.
     * 
     * @return 转换得来的{@link PooledByteBuffer}
     */
    public abstract PooledByteBuffer toByteBuffer();

    /**
     * 关闭当前缓存流.
     */
    public void close() {
        // close drops the checked IOException from its signature, passing any such failure to
        // Exceptions.propagate instead.
        try {
            super.close();
        } catch (IOException e) {
            Exceptions.propagate(e);
        }
    }
}
