/*
 * Checked exception for IM errors, with or without a message.
 */
package com.alibaba.wukong.im;

public class ImException extends Exception {

    public ImException() {
        super();
    }

    public ImException(String message) {
        super(message);
    }

}
