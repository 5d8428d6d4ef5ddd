/*
 * Declares only an enum of device authorization outcomes: OK or SERVER_ERROR.
 */
package com.selrovel.protocol.android;

public interface DeviceListener {
    public static enum DeviceAuthResult {
        OK,
        SERVER_ERROR
    }
}
