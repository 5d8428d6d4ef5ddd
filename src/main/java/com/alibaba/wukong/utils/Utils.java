package com.alibaba.wukong.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Small value helpers shared by the SDK modules.
 */
public class Utils {

    /** A null value reads as false. */
    public static boolean booleanValue(Boolean value) {
        return value != null && value;
    }

    /** A null value reads as 0. */
    public static int intValue(Integer value) {
        return value == null ? 0 : value;
    }

    /** A null value reads as 0. */
    public static long longValue(Long value) {
        return value == null ? 0L : value;
    }

    /**
     * Hex digest of the bytes with the given algorithm (for example "MD5"); null when the
     * algorithm is unknown.
     */
    public static String digestToHex(byte[] bytes, String algorithm) {
        try {
            // Example: "MD5" gives 16 bytes, which makes 32 hex characters.
            byte[] digest = MessageDigest.getInstance(algorithm).digest(bytes);
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The 0xff mask keeps each byte in 0..255, so -1 prints as "ff" and 10 as "0a".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /** URL-encodes the text as UTF-8; null stays null. */
    public static String utf8Encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not reached in practice.
            return text;
        }
    }
}
