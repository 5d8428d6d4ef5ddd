package com.selrovel.protocol.core;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Trace context of a request; its id names the request in logs.
 */
public class RequestContext {

    private static final AtomicLong sNext = new AtomicLong();

    private final String id;

    private RequestContext(String id) {
        this.id = id;
    }

    public static RequestContext create() {
        // Clock in hex plus a process-wide counter, e.g. "ff-1". The counter keeps ids apart
        // within one millisecond.
        return new RequestContext(Long.toHexString(System.currentTimeMillis()) + "-" + sNext.incrementAndGet());
    }

    public String getId() {
        return id;
    }
}
