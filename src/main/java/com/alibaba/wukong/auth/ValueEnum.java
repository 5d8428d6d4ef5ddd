package com.alibaba.wukong.auth;

/**
 * An enum that msgpack writes as its int value.
 */
public interface ValueEnum {

    /**
     * The int written in place of the constant. Keep each constant's value fixed, because readers
     * get the int and not the name.
     */
    int valueOf();
}
