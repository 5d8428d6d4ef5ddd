/*
 * A ResponseError subtype that adds no state, built either empty or from a causing throwable.
 */
package com.alibaba.wukong.im;

@SuppressWarnings("serial")
public class NetworkError extends ResponseError {

    public NetworkError() {
        super();
    }

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
