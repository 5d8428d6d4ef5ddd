/*
 * A RequestException subtype that adds no state, built empty, from a NetworkResponse, or from a
 * causing throwable.
 */
package com.alibaba.wukong.im;

@SuppressWarnings("serial")
public class ResponseError extends RequestException {

    public ResponseError() {
        super();
    }

    public ResponseError(NetworkResponse networkResponse) {
        super(networkResponse);
    }

    public ResponseError(Throwable cause) {
        super(cause);
    }
}
