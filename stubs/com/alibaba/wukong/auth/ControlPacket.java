// Stand-in for the WTLS library (lws:// connections): a control record.
package com.alibaba.wukong.auth;

public class ControlPacket extends Packet {

    public ControlPacket(int sequence, int version) {
        super(sequence, version);
    }
}
