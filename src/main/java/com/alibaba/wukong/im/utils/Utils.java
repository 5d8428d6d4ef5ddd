package com.alibaba.wukong.im.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Value, JSON and digest helpers of the IM module; the null-safe value readers and the hex
 * digest are the SDK's shared ones.
 */
public class Utils extends com.alibaba.wukong.utils.Utils {

    /** Parses a decimal int; text that is not a number reads as 0. */
    public static int toInt(String text) {
        try {
            // Null and out-of-range text also read as 0, because parseInt throws
            // NumberFormatException for them too. "3000000000" gives 0.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Parses a decimal long; text that is not a number reads as 0. */
    public static long toLong(String text) {
        try {
            // Null and out-of-range text read as 0 here as well.
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** True for a path or file: url on this device (not yet uploaded). */
    public static boolean isLocalUrl(String url) {
        return url != null && (url.startsWith("/") || url.startsWith("file:"));
    }

    /** Lower-case hex md5 of the UTF-8 text. */
    public static String md5(String text) {
        // text must not be null, because getBytes would throw.
        return digestToHex(text.getBytes(StandardCharsets.UTF_8), "MD5");
    }

    /** Inserts item into the sorted list at its ordered place. */
    public static <T extends Comparable<? super T>> void sortAdd(List<T> list, T item) {
        // The list must already be sorted. When the item is absent, binarySearch gives -(insertion
        // point) - 1, so -3 means index 2. An equal item goes in before the one found.
        int index = Collections.binarySearch(list, item);
        list.add(index < 0 ? -index - 1 : index, item);
    }

    /** The map as a JSON object text; null or empty gives null. */
    public static String toJson(Map<?, ?> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<String, Object> values = new HashMap<String, Object>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            // Keys become strings, so a Long key 5 is written as "5".
            values.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        return new JSONObject(values).toString();
    }

    /** A JSON object text as a string map; null, empty or bad text gives null. */
    public static Map<String, String> fromJson(String json) {
        // An empty string reads as null, just as toJson turns an empty map into null.
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            Map<String, String> map = new HashMap<String, String>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString turns every value into text: 5 reads as "5", and a nested object reads
                // as its JSON text.
                map.put(key, object.optString(key));
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }
}
