package com.alibaba.doraemon.cache;

import java.io.InputStream;

/**
 * The "CACHE" artifact: bytes by key.
 */
public interface Cache {

    CacheEntity read(String key);

    /**
     * The whole body goes in one array; appendHuge and wirteHuge stream the body instead.
     */
    boolean write(String key, byte[] data, byte[] extra);

    boolean has(String key);

    boolean remove(String key);

    boolean clear();

    long getCacheSize();

    void close();

    void setAppCacheFactor(float appCacheFactor);

    void setSdcardFactor(float sdcardFactor);

    void setCacheDir(String cacheDir);

    /** Streams input onto the end of the entry's body. */
    boolean appendHuge(String key, InputStream input, byte[] extra);

    /** Streams input into the entry's body, replacing it. */
    boolean wirteHuge(String key, InputStream input, byte[] extra);
}
