package com.alibaba.wukong.auth;

/**
 * Kinds of msgpack values, as told by their first byte.
 */
public enum ValueType {
    /**
     * There are eight kinds, and code that switches on them must handle each one.
     */
    NIL, BOOLEAN, INTEGER, FLOAT, RAW, ARRAY, MAP, DATE
}
