/*
 * Formats a message time by comparing its year and day of year with the current ones, adding the
 * date only when the day differs and the year only when the year differs.
 */
package cn.taltatra.obdalin.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Message times: the time of day for today, the date and time for older ones.
 */
public class DateFormatter {

    public static CharSequence formatTime(Context context, Date date) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern;
        // The year is compared first because the day of year alone repeats. For example, 5 March
        // last year and 5 March this year share it, and only the year test gives them the full
        // date.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        // A new SimpleDateFormat is made on each call, so no instance of that non-thread-safe
        // class is shared.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
