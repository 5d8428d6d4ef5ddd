/*
 * Null-safe emptiness checks, and joining an iterator's items with the separator between them but
 * not after the last, each item written by its toString (a null item as "null").
 */
package com.selrovel.protocol.codec;

import java.util.Iterator;

/**
 * String helpers of the LWP engine.
 */
public class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static String join(Iterator<?> items, char separator) {
        StringBuilder builder = new StringBuilder();
        while (items.hasNext()) {
            builder.append(items.next());
            if (items.hasNext()) {
                builder.append(separator);
            }
        }
        return builder.toString();
    }
}
