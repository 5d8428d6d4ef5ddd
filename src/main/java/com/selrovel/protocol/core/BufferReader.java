package com.selrovel.protocol.core;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Reads lines and byte runs from a buffer in read mode; returns null when the buffer holds too
 * few bytes, leaving its position where it was.
 */
public class BufferReader {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final ByteBuffer buffer;

    public BufferReader(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public int position() {
        return buffer.position();
    }

    public void reset(int position) {
        buffer.position(position);
    }

    /** The next line without its CRLF (a lone LF also ends it), or null if none is complete. */
    public String readLine() {
        int start = buffer.position();
        for (int i = start; i < buffer.limit(); i++) {
            if (buffer.get(i) == '\n') {
                // A CR is dropped only directly before the LF: "ab\r\n" gives "ab", and a bare
                // "\n" gives "".
                int end = i > start && buffer.get(i - 1) == '\r' ? i - 1 : i;
                byte[] bytes = new byte[end - start];
                buffer.get(bytes);
                // Moves past the LF, not just the CR, so the next read starts on the next line.
                buffer.position(i + 1);
                return new String(bytes, UTF8);
            }
        }
        // An incomplete line leaves the position alone, so the caller can retry once more bytes
        // have arrived.
        return null;
    }

    public byte[] read(int length) {
        if (buffer.remaining() < length) {
            return null;
        }
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        return bytes;
    }
}
