package com.alibaba.wukong;

/**
 * Listens to the state of the IM connection (see {@link WKManager#registerConnectionListener}).
 */
public interface ConnectionListener {

    void onConnected();

    void onDisconnected(String reason);
}
