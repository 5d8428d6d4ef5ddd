package com.alibaba.doraemon.cache;

/**
 * The "CACHE" artifact: bytes by key.
 */
public interface Cache {

    CacheEntity read(String key);

    boolean write(String key, byte[] data, byte[] extra);

    boolean remove(String key);

    void setCacheDir(String cacheDir);
}
