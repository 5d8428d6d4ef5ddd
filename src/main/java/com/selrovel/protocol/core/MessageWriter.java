/*
 * Appends UTF-8 lines, each ended by CRLF, and raw bytes to an in-memory stream; toByteBuffer
 * returns a buffer over a copy of everything written so far, positioned at 0.
 */
package com.selrovel.protocol.core;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Collects the bytes of serialized frames.
 */
public class MessageWriter {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final ByteArrayOutputStream out = new ByteArrayOutputStream(256);

    public MessageWriter writeLine(String line) {
        byte[] bytes = line.getBytes(UTF8);
        out.write(bytes, 0, bytes.length);
        out.write('\r');
        out.write('\n');
        return this;
    }

    public MessageWriter write(byte[] bytes) {
        // A null body writes nothing, so a frame without a body ends right after its empty line.
        if (bytes != null) {
            out.write(bytes, 0, bytes.length);
        }
        return this;
    }

    public ByteBuffer toByteBuffer() {
        return ByteBuffer.wrap(out.toByteArray());
    }
}
