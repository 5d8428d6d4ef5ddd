// Stand-in for the WTLS library (lws:// connections): a resumable session.
package com.alibaba.wukong.auth;

public class WtlsSession {

    private final byte[] id;

    public WtlsSession(byte[] id) {
        this.id = id;
    }

    public byte[] getId() {
        return id;
    }
}
