package com.alibaba.bee;

/**
 * Gives the password of the encrypted databases.
 */
public interface CipherGenerator {
    /**
     * Provides the password used to open the encrypted databases.
     */
    String generate();
}
