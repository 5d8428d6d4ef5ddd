package com.selrovel.protocol.core;

import java.util.List;
import java.util.Map;

/**
 * Writes a frame as: start line CRLF, one "name:value" CRLF per header value, an empty line, then
 * the body. The "len" header gives the body length ({@link FrameParser} reads it back).
 */
public class MessageSerializer {

    public static MessageSerializer create() {
        return new MessageSerializer();
    }

    public void serialize(Frame frame, MessageWriter writer) {
        byte[] body = frame.getBody();
        // Sets "len" on the frame itself, and only when it is missing. A preset "len" is kept even
        // if it differs from the body. A 5-byte body gets "len:5".
        if (body != null && frame.getHeader("len") == null) {
            frame.setHeader("len", String.valueOf(body.length));
        }
        writer.writeLine(frame.startLine());
        for (Map.Entry<String, List<String>> entry : frame.headers().entrySet()) {
            for (String value : entry.getValue()) {
                // Values must not contain CR or LF. A null value is written as empty.
                writer.writeLine(entry.getKey() + ":" + (value == null ? "" : value));
            }
        }
        writer.writeLine("");
        writer.write(body);
    }
}
