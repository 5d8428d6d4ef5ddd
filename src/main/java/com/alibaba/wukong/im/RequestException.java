/*
 * Checked exception for failed requests. Only the NetworkResponse constructor fills the public
 * error field; the other constructors leave it null.
 */
package com.alibaba.wukong.im;

/**
 * 错误类
 * 
 */
public class RequestException extends Exception {
    /**
     * 错误
     */
    public NetworkResponse error;

    public RequestException() {
    }

    public RequestException(String message) {
        super(message);
    }

    public RequestException(Throwable throwable) {
        super(throwable);
    }

    public RequestException(NetworkResponse error) {
        super(error.getErrorMessage());

        this.error = error;
    }
}
