package com.selrovel.protocol.upload;

/**
 * Upload results.
 */
public class b {

    /** Why an upload failed: a() the status code, b() the message. */
    public static class a {
        private final int code;
        private final String message;

        public a(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int a() {
            return code;
        }

        public String b() {
            return message;
        }
    }
}
