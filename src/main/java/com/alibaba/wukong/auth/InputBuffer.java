/*
 * Reads big-endian values, ByteBuffer's default order, from a wrapped byte array, and throws
 * IOException when fewer bytes remain than a read needs.
 */
package com.alibaba.wukong.auth;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Input of {@link com.selrovel.msgpack.Unpacker}. {@link #readByte} and {@link #read} consume at
 * once; the get methods only look at the next value, and {@link #advance} then moves past it.
 */
public class InputBuffer {

    private final ByteBuffer buffer;
    /**
     * Byte size of the last peeked value. Consuming reads reset it to 0, so advance after them
     * moves nothing.
     */
    private int pending;

    public InputBuffer(byte[] bytes) {
        this.buffer = ByteBuffer.wrap(bytes);
    }

    public boolean hasMore() {
        return buffer.hasRemaining();
    }

    public byte readByte() throws IOException {
        need(1);
        // Drops any earlier peek, so a later advance does not skip bytes that were never read.
        pending = 0;
        return buffer.get();
    }

    public void read(byte[] dst, int offset, int length) throws IOException {
        need(length);
        pending = 0;
        buffer.get(dst, offset, length);
    }

    public short getShort() throws IOException {
        need(pending = 2);
        // The absolute get leaves the position alone: at position 10, getShort reads bytes 10 and
        // 11, and only advance moves to 12.
        return buffer.getShort(buffer.position());
    }

    public int getInt() throws IOException {
        need(pending = 4);
        return buffer.getInt(buffer.position());
    }

    public long getLong() throws IOException {
        need(pending = 8);
        return buffer.getLong(buffer.position());
    }

    public float getFloat() throws IOException {
        need(pending = 4);
        return buffer.getFloat(buffer.position());
    }

    public double getDouble() throws IOException {
        need(pending = 8);
        return buffer.getDouble(buffer.position());
    }

    public void advance() {
        buffer.position(buffer.position() + pending);
        pending = 0;
    }

    private void need(int n) throws IOException {
        if (buffer.remaining() < n) {
            throw new IOException("Unexpected end of input");
        }
    }
}
