package com.alibaba.bee;

/**
 * An open helper that hands out its database handle (platform or sqlcrypto).
 */
public interface DatabaseProvider<T> {
    /**
     * T is the handle type of the engine behind the helper.
     */
    T getDatabaseHandle();
}
