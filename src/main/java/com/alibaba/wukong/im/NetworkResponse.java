/*
 * Immutable result of one network exchange: status code, raw bytes, headers, a notModified flag,
 * and an error code that getErrorMessage turns into text.
 */
package com.alibaba.wukong.im;

import java.util.Map;

public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;
    /**
     * BodyRequest treats a true value as its only success case, reading from data or from its
     * caches.
     */
    public final boolean notModified;
    public final int errorCode;

    public NetworkResponse(int statusCode, boolean isNotModified, byte[] data, int errorCode, Map<String,
            String> headers) {

        this.statusCode = statusCode;
        this.notModified = isNotModified;
        this.errorCode = errorCode;
        this.data = data;
        this.headers = headers;
    }

    public String getErrorMessage(){

        // Codes 1 to 8 have fixed messages; 0 and any other code give an empty string.
        switch (errorCode) {
            case 1:
                return "request save data error!";
            case 2:
                return "request get content error !";
            case 3:
                return "request is cancel";
            case 4:
                return "request io exception";
            case 5:
                return "request not modified";
            case 6:
                return "Content-Range Header is invalid";
            case 7:
                return "Authentication failed";
            case 8:
                return "response get error content type!";
        }

        return "";
    }
}
