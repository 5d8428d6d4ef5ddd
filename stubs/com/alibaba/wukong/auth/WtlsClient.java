// Stand-in for the WTLS library (lws:// connections): the library is not to be had, so every handshake is refused and lws:// servers cannot be used; tcp:// ones are.
package com.alibaba.wukong.auth;

import java.nio.ByteBuffer;
import java.util.List;

public class WtlsClient {

    /** Negotiated protocol version; 0 while no handshake succeeded. */
    public int version = 0;
    private WtlsSession session;
    private int sequence;

    public WtlsClient(String sni, byte[] pubkey, String userAgent, WtlsSession session) {
        this.session = session;
    }

    public void setSession(WtlsSession session) {
        this.session = session;
    }

    public WtlsSession getSession() {
        return session;
    }

    public synchronized int nextSequence() {
        return ++sequence;
    }

    public HandshakePacket handshakePacket() throws WtlsException {
        throw new WtlsException("WTLS is not available");
    }

    public Packet pingPacket() {
        return new ControlPacket(nextSequence(), version);
    }

    public Packet pongPacket() {
        return new ControlPacket(nextSequence(), version);
    }

    public void wrap(byte[] data, List<Packet> out) throws WtlsException {
        throw new WtlsException("WTLS is not available");
    }

    public void unwrap(ByteBuffer data, List<byte[]> out, WtlsCallback callback) {
        callback.onFailed("WTLS is not available");
    }
}
