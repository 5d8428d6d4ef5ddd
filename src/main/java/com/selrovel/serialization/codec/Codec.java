package com.selrovel.serialization.codec;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Payload codec of a request or response, chosen by its "dt" header.
 */
public interface Codec {

    /**
     * Encodes a value; RPC arguments come as one Object[]. The "p" codec writes no type tags, so
     * it ignores {@code typed}.
     */
    byte[] encode(Object value, boolean typed) throws IOException, IllegalAccessException;

    /**
     * Decodes one value as type; the "p" codec returns null for null or empty data instead of
     * failing.
     */
    Object decode(byte[] data, Type type) throws IOException;

    /** Decodes an argument array written by {@link #encode}, one value per type. */
    Object[] decode(byte[] data, Type[] types) throws IOException;
}
