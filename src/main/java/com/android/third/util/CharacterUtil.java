package com.android.third.util;

public class CharacterUtil {

    /**
     * Masks the middle of an account: the first three and last four characters stay
     * ("13812345678" gives "138****5678"); shorter texts keep only their first character.
     */
    public static String convertToMasks(String text) {
        if (StringUtils.isBlank(text)) {
            return "";
        }
        int keepHead = text.length() > 7 ? 3 : 1;
        int keepTail = text.length() > 7 ? 4 : 0;
        StringBuilder masked = new StringBuilder(text.substring(0, keepHead));
        for (int i = keepHead; i < text.length() - keepTail; i++) {
            masked.append('*');
        }
        return masked.append(text.substring(text.length() - keepTail)).toString();
    }
}
