/*
 * Turns outgoing frames into bytes and incoming bytes into frames. encode compresses a body at or
 * above the threshold once, sets its len header, and serializes it. decode appends data to an
 * accumulation buffer, doubling it when full, and parses as many complete frames as it holds.
 * Unparsed bytes stay at the front of the buffer, which is left in write mode for the next call.
 * After shrinkThreshold consecutive decodes where a grown buffer holds less than the base
 * capacity, the buffer drops back to bufferCapacity.
 */
package com.selrovel.protocol.connection;

import com.selrovel.protocol.attribute.AttributeKeys;
import com.selrovel.protocol.codec.Compressor;
import com.selrovel.protocol.core.BufferReader;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Frame;
import com.selrovel.protocol.core.FrameParser;
import com.selrovel.protocol.core.MessageSerializer;
import com.selrovel.protocol.core.MessageWriter;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;

public class FrameCodec implements Constants {

    private final MessageSerializer encoder;

    private FrameParser parser;

    ByteBuffer buffer;
    private final int compressThreshold;
    private final int bufferCapacity, shrinkThreshold;
    /**
     * Counts consecutive decode calls that find a grown buffer holding less than bufferCapacity
     * bytes; any other call resets it to 0.
     */
    private int lowWatermarkCount;

    public FrameCodec(int compressThreshold, int bufferCapacity, int shrinkThreshold) {
        this.compressThreshold = compressThreshold;
        this.bufferCapacity = bufferCapacity;
        this.shrinkThreshold = shrinkThreshold;
        parser = FrameParser.create();
        encoder = MessageSerializer.create();
        buffer = ByteBuffer.allocate(bufferCapacity);
    }

    /**
     * A body at or above threshold is compressed and marked with a zip header. The len header
     * always carries the final body length. With threshold 1024, a 500-byte body stays as is with
     * len 500, while a 2000-byte body gets the compressed length. A null body gets neither header.
     */
    static Frame compressIfNeeded(Frame message, int threshold) throws IOException {
        byte[] content = message.getBody();
        if (content != null) {
            byte[] result = message.getBody();
            if (content.length >= threshold) {
                message.setHeader("zip", "true");
                result = Compressor.compress(content);
            }
            message.setHeader("len", String.valueOf(result.length));
            message.setBody(result);
        }
        return message;
    }

    /**
     * parse returns the parser to use next, so its state carries over between calls. An incomplete
     * frame stops the loop, and compact moves the unread tail to the front of the buffer.
     */
    private List<Frame> parseFrames() {
        List<Frame> messages = new LinkedList<Frame>();
        BufferReader reader = new BufferReader(buffer);
        for (;;) {
            try {
                parser = parser.parse(reader, messages);
            } catch (FrameParser.IncompleteFrameException e) {
                break;
            }
        }
        buffer.compact();
        return messages;
    }

    /**
     * Flips the held bytes into read mode and copies them into a buffer twice the size, repeating
     * until capacity fits. For example, 4000 bytes held in 4096 plus 200 incoming leaves 96 free,
     * so it grows to 8192 with 4192 free.
     */
    private void ensureCapacity(int capacity) {
        while (capacity > buffer.remaining()) {
            ((Buffer) buffer).flip();
            resize(buffer.capacity() * 2);
        }
    }

    /**
     * Copies the buffer's readable bytes into a new one of the given size, leaving it in write
     * mode just after them.
     */
    private void resize(int size) {
        ByteBuffer bigger = ByteBuffer.allocate(size);
        bigger.put(buffer);
        buffer = bigger;
    }

    public ByteBuffer encode(Frame message) throws IOException {
        MessageWriter mw = new MessageWriter();
        // The mid header is added from the request id on every encode call.
        message.addHeader("mid", message.requestId().toString());
        if (!message.hasAttribute(AttributeKeys.encode)) {
            message = compressIfNeeded(message, compressThreshold);
            message.attr(AttributeKeys.encode).set(true);
        }
        encoder.serialize(message, mw);
        return mw.toByteBuffer();
    }

    public List<Frame> decode(ByteBuffer data) {
        ensureCapacity(data.remaining());
        buffer.put(data);
        ((Buffer) buffer).flip();
        // The count rises only when the buffer has grown and its readable bytes fit in the base
        // capacity.
        if (buffer.capacity() > bufferCapacity && buffer.limit() < bufferCapacity) {
            lowWatermarkCount++;
        } else {
            lowWatermarkCount = 0;
        }
        // resize leaves the copy in write mode, so the flip returns it to read mode before
        // parsing.
        if (lowWatermarkCount == shrinkThreshold) {
            resize(bufferCapacity);
            ((Buffer) buffer).flip();
        }
        return parseFrames();
    }

}
