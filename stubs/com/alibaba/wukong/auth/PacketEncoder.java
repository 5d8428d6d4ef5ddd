// Stand-in for the WTLS library (lws:// connections): writes a record as [sequence][version][length][payload].
package com.alibaba.wukong.auth;

import java.nio.ByteBuffer;

public class PacketEncoder {

    public static ByteBuffer encode(Packet packet) {
        byte[] payload = packet.getPayload();
        ByteBuffer buffer = ByteBuffer.allocate(12 + payload.length);
        buffer.putInt(packet.sequence).putInt(packet.version).putInt(payload.length).put(payload);
        buffer.flip();
        return buffer;
    }
}
