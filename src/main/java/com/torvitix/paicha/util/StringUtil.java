package com.torvitix.paicha.util;

public class StringUtil {

    /**
     * A mainland mobile number: 11 digits, starting 13 to 19.
     */
    public static boolean isAccountValid(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
