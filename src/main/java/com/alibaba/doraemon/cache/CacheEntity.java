package com.alibaba.doraemon.cache;

import java.io.InputStream;

/**
 * An entry read from a {@link Cache}.
 */
public interface CacheEntity {

    /**
     * The body comes as a stream, so a large entry need not fit in memory.
     */
    InputStream getCacheData();

    byte[] getCacheDescription();

    boolean isIntegrity();

    long length();
}
