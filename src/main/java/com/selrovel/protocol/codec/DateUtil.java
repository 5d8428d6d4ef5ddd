package com.selrovel.protocol.codec;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the log files.
 */
public class DateUtil {

    /** A log line's time, e.g. "2026-12-13 18:40:05.123". */
    public static String formatTime(Date time) {
        // A new SimpleDateFormat on every call, since one instance is not thread-safe; Locale.US
        // keeps the digits ASCII. The default time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(time);
    }

    /** A log file's hour, e.g. "2026121318". */
    public static String formatHour(Date date) {
        return new SimpleDateFormat("yyyyMMddHH", Locale.US).format(date);
    }
}
