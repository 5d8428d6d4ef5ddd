package com.selrovel.protocol.core;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Makes the request ids ("mid") of this process: a start from the clock, then counting up, in hex.
 */
public class MidGenerator {

    /**
     * E.g. a clock ending in 12345 ms gives start 12345000 and first mid "bc5ea9".
     */
    private static final AtomicLong sNext = new AtomicLong(System.currentTimeMillis() % 100000 * 1000);

    public static String nextMid() {
        return Long.toHexString(sNext.incrementAndGet());
    }
}
