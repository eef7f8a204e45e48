/*
 * Stores text values as files in an ACache folder under the app's cache directory, one file per
 * key, named by the key's hashCode. put writes the expiry time in epoch milliseconds, a newline
 * and then the value. getAsString returns the part after the first newline while that time has not
 * passed, and deletes the file otherwise. getCacheSize and clear act on every file in the folder.
 */
package com.torvitix.paicha.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Text values kept as files in the app's cache folder, each with its expiry time.
 */
public class ACache {
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // Runs on every get, so the folder is recreated if it was removed.
        dir.mkdirs();
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    private File file(String key) {
        // Two keys with the same hashCode map to the same file.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    /**
     * Keeps the value for saveTime seconds.
     */
    public void put(String key, String value, int saveTime) {
        // With saveTime 60 at a current time of 1000 ms, the file holds "61000", a newline and the
        // value; the long multiplier keeps large saveTime values from overflowing int.
        String text = (System.currentTimeMillis() + saveTime * 1000L) + "\n" + value;
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The value, or null when it is absent or has expired (an expired one is removed).
     */
    public String getAsString(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(f)) {
            byte[] bytes = new byte[(int) f.length()];
            int read = 0;
            while (read < bytes.length) {
                read += in.read(bytes, read, bytes.length - read);
            }
            String text = new String(bytes, StandardCharsets.UTF_8);
            int split = text.indexOf('\n');
            // A value stays valid up to and including its expiry millisecond.
            if (Long.parseLong(text.substring(0, split)) >= System.currentTimeMillis()) {
                return text.substring(split + 1);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        // Reached only for expired or unreadable entries.
        f.delete();
        return null;
    }

    /**
     * Bytes taken by all cached values.
     */
    public long getCacheSize() {
        long size = 0;
        File[] files = dir.listFiles();
        // A missing or unlistable folder counts as 0 bytes.
        if (files != null) {
            for (File f : files) {
                size += f.length();
            }
        }
        return size;
    }

    public void clear() {
        // Deletes every entry, whether or not it has expired.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
