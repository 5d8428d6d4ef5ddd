// Stand-in for the WTLS library (lws:// connections): one record.
package com.alibaba.wukong.auth;

public class Packet {

    protected final int sequence;
    protected final int version;
    private byte[] payload = new byte[0];

    public Packet(int sequence, int version) {
        this.sequence = sequence;
        this.version = version;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
