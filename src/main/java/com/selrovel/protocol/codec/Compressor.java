/*
 * Packs and unpacks frame bodies in the zlib format with the JDK's Deflater and Inflater. Each
 * call makes its own codec, pumps it through a 1 KB chunk into a growing byte stream, and ends it
 * to free its native memory. decompress turns a stream that stops early or is malformed into an
 * IOException.
 */
package com.selrovel.protocol.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Compresses large frame bodies ("zip: true") with zlib deflate.
 */
public class Compressor {

    public static byte[] compress(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        // finish() marks the input complete so deflate emits the final block and finished() can
        // turn true; without it the loop below would not end.
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2 + 16);
        byte[] chunk = new byte[1024];
        while (!deflater.finished()) {
            out.write(chunk, 0, deflater.deflate(chunk));
        }
        deflater.end();
        return out.toByteArray();
    }

    public static byte[] decompress(byte[] data) throws IOException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 2 + 16);
        byte[] chunk = new byte[1024];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(chunk);
                // Zero bytes while needing input means the data ran out before the zlib stream
                // ended (or a preset dictionary is asked for); without this check the loop would
                // spin forever on a truncated body.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new IOException("truncated zip body");
                }
                out.write(chunk, 0, n);
            }
        } catch (DataFormatException e) {
            throw new IOException(e);
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }
}
