package com.selrovel.protocol.android;

/**
 * Listens to the LWP connection (see {@link LWP#addConnectionListener}).
 */
public interface ConnectionListener {

    void onConnected();

    void onConnectFailed(Exception cause);

    void onDisconnected(Exception cause);

    void onNetworkUnavailable();

    /** A request or push went through: bytes sent, bytes received, path. */
    void onRequest(long sent, long received, String path);
}
