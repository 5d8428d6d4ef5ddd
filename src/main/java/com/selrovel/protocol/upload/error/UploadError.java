package com.selrovel.protocol.upload.error;

/**
 * Why an upload failed: the answer's status code and text.
 */
public class UploadError {

    /**
     * The answer's status code, or -1 when the file could not be read.
     */
    private final int code;
    private final String message;

    public UploadError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
