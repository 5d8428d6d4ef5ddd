package com.selrovel.protocol.android;

import com.selrovel.protocol.callback.Listener;

/**
 * Handles an incoming request (a push) and answers it through the listener.
 */
public interface Function<T, R> {

    /**
     * The answer goes through the listener, not a return value, so a handler may answer after
     * apply has returned.
     */
    void apply(T param, Listener<R> listener);
}
