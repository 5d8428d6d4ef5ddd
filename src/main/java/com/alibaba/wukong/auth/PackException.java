package com.alibaba.wukong.auth;

/**
 * A value that the msgpack Packer or ObjectConverter cannot handle.
 */
public class PackException extends RuntimeException {

    /**
     * Unchecked, so packing calls need not declare it.
     */
    public PackException(String message) {
        super(message);
    }
}
