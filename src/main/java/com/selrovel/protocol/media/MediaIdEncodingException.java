/*
 * Checked exception for media id failures, built either from a message or around an underlying
 * cause.
 */
package com.selrovel.protocol.media;

public class MediaIdEncodingException extends Exception {
    public MediaIdEncodingException(String message) {
        super(message);
    }

    public MediaIdEncodingException(Throwable throwable) {
        super(throwable);
    }
}
