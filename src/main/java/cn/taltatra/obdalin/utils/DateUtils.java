/*
 * Builds today's date in the device's default time zone by joining the year, the 1-based month and
 * the day without padding, so month 3 and day 5 give the year followed by "35".
 */
package cn.taltatra.obdalin.utils;

import java.util.Calendar;

public class DateUtils {

    /**
     * 获取当天日期: 年月日拼接, 不补零.
     */
    public static String getTodayDateString(){
        Calendar calendar = Calendar.getInstance();
        return String.valueOf(calendar.get(Calendar.YEAR)) + String.valueOf(calendar.get(Calendar.MONTH) + 1)
                + String.valueOf(calendar.get(Calendar.DATE));
    }
}
