package com.torvitix.paicha.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the app.
 */
public class DateUtil {
    /** A day, as the date filters send it. */
    public static SimpleDateFormat sdf_DD = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    /** Today, in sdf_DD form. */
    public static String getCurrDate() {
        return getCurrDate(System.currentTimeMillis());
    }

    /** The day of a time in milliseconds, in sdf_DD form; "" for none. */
    public static String getCurrDate(Long millis) {
        return millis == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /** Day and minute of a time in milliseconds; "" for none. */
    public static String getCurrDateTime3(Long millis) {
        return millis == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** time1 less time2 in milliseconds, both "yyyy-MM-dd HH:mm:ss". */
    public static long compareTimesDiff(String time1, String time2) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return f.parse(time1).getTime() - f.parse(time2).getTime();
    }
}
