package com.selrovel.protocol.android;

/**
 * Receives the response to a request sent through {@link LWP}.
 */
public interface ResponseHandler<T> {

    void on(T response);
}
