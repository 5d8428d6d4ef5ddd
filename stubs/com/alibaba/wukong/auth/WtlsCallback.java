// Stand-in for the WTLS library (lws:// connections): what unwrapping tells the connection.
package com.alibaba.wukong.auth;

public interface WtlsCallback {

    void onControl(byte[] data);

    void onFailed(String reason);

    void onHandshakeDone();

    void onPing();

    void onPong();

    void reAuth();

    void refreshSession();
}
