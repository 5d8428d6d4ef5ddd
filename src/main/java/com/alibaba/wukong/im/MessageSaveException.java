package com.alibaba.wukong.im;

/**
 * Messages could not be written to the database.
 */
public class MessageSaveException extends ImException {

    /**
     * The text says why the write failed and is passed on to ImException.
     */
    public MessageSaveException(String message) {
        super(message);
    }
}
