package com.torvitix.paicha.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtil {

    /**
     * t1 minus t2 in milliseconds; both as "yyyy-MM-dd HH:mm:ss".
     */
    public static long compareTimesDiff(String t1, String t2) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return format.parse(t1).getTime() - format.parse(t2).getTime();
    }
}
