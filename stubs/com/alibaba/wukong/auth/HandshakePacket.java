// Stand-in for the WTLS library (lws:// connections): the client hello, maybe resuming a session.
package com.alibaba.wukong.auth;

public class HandshakePacket extends Packet {

    private final WtlsSession session;

    public HandshakePacket(WtlsSession session) {
        super(0, 0);
        this.session = session;
    }

    public WtlsSession getSession() {
        return session;
    }
}
