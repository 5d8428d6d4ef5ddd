package com.selrovel.protocol.core;

import com.selrovel.protocol.attribute.AttributeKeys;
import com.selrovel.protocol.codec.Compressor;

import java.io.IOException;
import java.util.List;

/**
 * Reads frames written by {@link MessageSerializer}. A start line that begins with a digit makes
 * a {@link Response2}, any other a {@link Request2}. "mid" sets the frame id; a "zip: true" body
 * is inflated. When the buffer ends inside a frame, the reader is put back to the frame's start
 * and {@link IncompleteFrameException} is thrown, so the next parse starts that frame again.
 */
public class FrameParser {

    public static class IncompleteFrameException extends Exception {
        public IncompleteFrameException() {
            super("incomplete frame");
        }
    }

    /**
     * One shared instance is thrown for every short buffer, so callers must catch it by type.
     */
    private static final IncompleteFrameException INCOMPLETE = new IncompleteFrameException();

    public static FrameParser create() {
        return new FrameParser();
    }

    public FrameParser parse(BufferReader reader, List<Frame> frames) throws IncompleteFrameException {
        int start = reader.position();
        String startLine = reader.readLine();
        if (startLine == null) {
            throw INCOMPLETE;
        }
        Frame frame;
        if (startLine.length() > 0 && Character.isDigit(startLine.charAt(0))) {
            int code;
            try {
                // "200" gives 200. "200 OK" does not parse and becomes the UNKNOWN status.
                code = Integer.parseInt(startLine.trim());
            } catch (NumberFormatException e) {
                code = Constants.Status.UNKNOWN.code;
            }
            frame = new Response2(code);
        } else {
            // No id yet; it is set from "mid" once the headers are read.
            frame = new Request2(startLine, null, Request2.DEFAULT_TIMEOUT);
        }
        for (;;) {
            String line = reader.readLine();
            if (line == null) {
                reader.reset(start);
                throw INCOMPLETE;
            }
            if (line.length() == 0) {
                break;
            }
            int colon = line.indexOf(':');
            // Lines with no colon, or with the colon first, are dropped. The value is everything
            // after the first colon, untrimmed: "a:b:c" gives name "a", value "b:c".
            if (colon > 0) {
                frame.addHeader(line.substring(0, colon), line.substring(colon + 1));
            }
        }
        // headerEnd is past the empty line, where the body starts.
        int headerEnd = reader.position();
        String len = frame.getHeader("len");
        if (len != null) {
            byte[] body = reader.read(Integer.parseInt(len.trim()));
            if (body == null) {
                reader.reset(start);
                throw INCOMPLETE;
            }
            if ("true".equals(frame.getHeader("zip"))) {
                try {
                    body = Compressor.decompress(body);
                } catch (IOException e) {
                    // A body that fails to inflate is kept as null; the frame is still returned.
                    body = null;
                }
            }
            frame.setBody(body);
        }
        frame.setId(RequestId.parse(frame.getHeader("mid")));
        // Both sizes count reader positions of the raw frame, so the body size is the length
        // before inflating.
        frame.attr(AttributeKeys.headerSize).set(headerEnd - start);
        frame.attr(AttributeKeys.bodySize).set(reader.position() - headerEnd);
        frames.add(frame);
        return this;
    }
}
