/*
 * Computes an uppercase hexadecimal SHA-1 digest over an id, a topic, a timestamp and a secret
 * joined in that order, turning each digest byte into two characters from a shared table.
 */
package com.selrovel.protocol.codec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class DigestUtil {

    private final static char[] hexDigits = "0123456789ABCDEF".toCharArray();


    public static String sha1Digest(String secret, String id, String topic, long timestamp) {
        // Order matters because the parts are joined with no separator, and the timestamp is
        // appended as its decimal text.
        String digestContent = id + topic + timestamp + secret;
        MessageDigest messageDigest = getMessageDigest("SHA-1");
        // getBytes uses the platform default charset, so non-ASCII input can give different
        // digests on different platforms.
        byte[] digest = messageDigest.digest(digestContent.getBytes());
        return toHex(digest, digest.length);
    }


    public static String toHex(byte[] buffer, int len) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < len; i++) {
            // The high nibble comes first, so byte 0xAB gives 'A' then 'B'; masking with 0xFF
            // stops a negative byte from sign-extending into a negative index.
            builder.append(hexDigits[(buffer[i] & 0xFF) >> 4]);
            builder.append(hexDigits[buffer[i] & 0x0F]);
        }
        return builder.toString().trim().toUpperCase(Locale.US);
    }

    private static MessageDigest getMessageDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }
    }

}
