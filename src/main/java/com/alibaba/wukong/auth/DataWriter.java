/*
 * Thin wrapper that forwards each write to a DataOutputStream, which writes multi-byte values
 * big-endian; MessagePacker builds every msgpack value from these calls.
 */
package com.alibaba.wukong.auth;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Big-endian writer under {@link MessagePacker}.
 */
public class DataWriter {

    private final DataOutputStream out;

    public DataWriter(DataOutputStream out) {
        this.out = out;
    }

    public void writeByte(int v) throws IOException {
        // Keeps only the low 8 bits, so 0xd0 or -5 each fit in one byte; writeShort likewise keeps
        // the low 16.
        out.writeByte(v);
    }

    public void writeShort(int v) throws IOException {
        out.writeShort(v);
    }

    public void writeInt(int v) throws IOException {
        out.writeInt(v);
    }

    public void writeLong(long v) throws IOException {
        out.writeLong(v);
    }

    public void writeFloat(float v) throws IOException {
        out.writeFloat(v);
    }

    public void writeDouble(double v) throws IOException {
        out.writeDouble(v);
    }

    public void write(byte[] bytes) throws IOException {
        out.write(bytes);
    }

    public void close() throws IOException {
        // Flushes only and leaves the stream open for its owner.
        out.flush();
    }
}
