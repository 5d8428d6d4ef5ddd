/*
 * Keeps a static map from key to decoded bytes, filled lazily: the first get on an empty map calls
 * preload for each preset key. preload decodes the hex text that encodedFor picks for that key and
 * stores the result, silently skipping any key whose text fails to decode. The other methods
 * convert between pairs of hex characters and single bytes.
 */
package com.selrovel.protocol.codec;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HexCache {

    public static Map<String, byte[]> cache = new HashMap<String, byte[]>();
    private static final List<String> preloadKeys = Arrays.asList("", "", "", "", "", "", "");
    private final static char[] hexDigits = new char[] {};

    /**
     * Character.digit accepts both cases, so 'a' and 'A' both give 10; any other character fails
     * and reports its position.
     */
    private static int digitOf(char chr, int index) throws Exception {
        int digit = Character.digit(chr, 16);
        if (digit == -1) {
            throw new Exception("Illegal hexadecimal character " + chr + " at index " + index);
        }
        return digit;
    }

    public static byte[] get(String key) {
        // Preloading runs only while the map is empty, so if every preset key fails to decode,
        // each later call tries again.
        if (cache.isEmpty()) {
            for (String preloadKey : preloadKeys) {
                preload(preloadKey);
            }
        }
        return cache.get(key);
    }

    private static byte[] decodeHex(char[] data) throws Exception {
        byte[] out;
        if (data == null) {
            out = new byte[0];
        } else {
            int len = data.length;
            // Each byte needs two characters, so "ABC" is rejected while "AB01" yields two bytes.
            if ((len & 0x01) != 0) {
                throw new Exception("Odd number of characters.");
            }
            out = new byte[len >> 1];
            // two characters form the hex value.
            for (int i = 0, j = 0; j < len; i++) {
                int f = digitOf(data[j], j) << 4;
                j++;
                f = f | digitOf(data[j], j);
                j++;
                // The first character supplies the high four bits: "7F" gives 7<<4 | 15 = 127.
                out[i] = (byte) (f & 0xFF);
            }
        }
        return out;
    }

    protected static char[] encodeHex(byte[] data) {
        char[] out;
        if (data == null) {
            out = new char[0];
        } else {
            int l = data.length;
            out = new char[l << 1];
            // two characters form the hex value.
            for (int i = 0, j = 0; i < l; i++) {
                // The mask and the unsigned shift keep the index between 0 and 15 even for
                // negative bytes.
                out[j++] = hexDigits[(0xF0 & data[i]) >>> 4];
                out[j++] = hexDigits[0x0F & data[i]];
            }
        }
        return out;
    }

    public static String toHexString(byte[] data) {
        return new String(encodeHex(data));
    }

    static void preload(String tenant) {
        try {
            byte[] val = decodeHex(encodedFor(tenant));
            // A decoding exception skips the put, so the key stays absent and get returns null for
            // it.
            cache.put(tenant, val);
        } catch (Exception ignored) {
        }
    }

    private static char[] encodedFor(String key) {
        return "test".equals(key) ? "".toCharArray() :
               "".equals(key) ? "".toCharArray() :
               "".equals(key) ? "".toCharArray() :
               "".equals(key) ? "".toCharArray() :
               "".equals(key) ? "".toCharArray() :
               "".equals(key) ? "".toCharArray() :
               "".toCharArray();
    }

}
