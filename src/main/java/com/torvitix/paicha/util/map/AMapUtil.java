package com.torvitix.paicha.util.map;

import java.util.Locale;

/**
 * Route times and lengths as people read them.
 */
public class AMapUtil {

    /** e.g. "1小时5分钟", "12分钟", "40秒". */
    public static String getFriendlyTime(int seconds) {
        if (seconds >= 3600) {
            return seconds / 3600 + "小时" + seconds % 3600 / 60 + "分钟";
        }
        if (seconds >= 60) {
            return seconds / 60 + "分钟";
        }
        return seconds + "秒";
    }

    /** e.g. "2.3公里", "850米". */
    public static String getFriendlyLength(int meters) {
        if (meters >= 1000) {
            return String.format(Locale.CHINA, "%.1f公里", meters / 1000f);
        }
        return meters + "米";
    }
}
