package com.alibaba.wukong.auth;

/**
 * Global msgpack options.
 */
public class PackOptions {

    /** Dates are written as the 0xc1 date value (true) or as a plain millisecond long (false). */
    public static boolean nativeDate = true;
}
