// Stand-in for UT mini's log formatter: writes a tracking map as "key=value" pairs.
package com.ut.mini.core.format;

import java.util.Map;

public class LogFormatter {

    public static String format(Map<?, ?> log) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<?, ?> entry : log.entrySet()) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }
}
