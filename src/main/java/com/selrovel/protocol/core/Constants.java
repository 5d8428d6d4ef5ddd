package com.selrovel.protocol.core;

/**
 * Protocol constants.
 */
public interface Constants {

    /**
     * Status of a response. Codes below 600 come from the server; the others are set locally.
     */
    enum Status {
        OK(200),
        BAD_REQUEST(400),
        UNAUTHORIZED(401),
        REQUEST_TIMEOUT(408),
        INTERNAL_SERVER_ERROR(500),
        TRY_LATER(503),
        NETWORK_BROKEN(600),
        REQUEST_CANCELLED(601),
        /**
         * -1 matches no real status; valueOf returns it for any unlisted code, e.g. 404.
         */
        UNKNOWN(-1);

        public final int code;

        Status(int code) {
            this.code = code;
        }

        /** An unknown code reads as UNKNOWN. */
        public static Status valueOf(int code) {
            for (Status status : values()) {
                if (status.code == code) {
                    return status;
                }
            }
            return UNKNOWN;
        }
    }
}
