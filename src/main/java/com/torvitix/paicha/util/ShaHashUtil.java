package com.torvitix.paicha.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class ShaHashUtil {

    /**
     * Lower-case hex SHA-256 of the text, or null when it cannot be made.
     */
    public static String sha256Encrypt(String text) {
        return hex("SHA-256", text);
    }

    /**
     * Base64 of the lower-case hex SHA-1 of the text, or null when it cannot be made.
     */
    public static String sha1EncryptHexBase64(String text) {
        String hex = hex("SHA-1", text);
        return hex == null ? null : Base64.encodeToString(hex.getBytes(StandardCharsets.US_ASCII), Base64.NO_WRAP);
    }

    private static String hex(String algorithm, String text) {
        if (text == null) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
