package com.selrovel.protocol.media;

import android.util.Base64;

import java.io.IOException;

/**
 * Turns the binary form of a media id into its text (URL- and file-safe) and back. Each byte is
 * mixed with the key and its position, so the same key must be used both ways.
 */
public class MediaIdCodec {

    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private static byte[] mix(byte[] data, int key) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // XOR is its own inverse, so mix also undoes itself: byte 0x10 with key 5 at i 0 gives
            // 0x15, and back. Only the key's low 8 bits count.
            out[i] = (byte) (data[i] ^ (key + i));
        }
        return out;
    }

    public static String encode(byte[] data, int key) {
        return Base64.encodeToString(mix(data, key), FLAGS);
    }

    public static byte[] decode(String id, int key) throws IOException {
        try {
            return mix(Base64.decode(id, FLAGS), key);
        } catch (IllegalArgumentException e) {
            // Bad Base64 surfaces as IOException.
            throw new IOException("bad media id " + id, e);
        }
    }
}
