package com.torvitix.paicha.util;

import java.io.File;
import java.text.DecimalFormat;

public class FileSizeUtil {

    /**
     * Size of a file, or of a folder with everything below it; sizeType 1 gives bytes, 2 KB, 3 MB,
     * 4 GB.
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        return getSize(new File(filePath)) / Math.pow(1024, sizeType - 1);
    }

    private static long getSize(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += getSize(f);
        }
        return size;
    }

    /**
     * A size in bytes as text, e.g. "512B", "1.50KB", "2.00MB".
     */
    public static String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("0.00");
        if (fileS < 1024) {
            return fileS + "B";
        } else if (fileS < 1048576) {
            return df.format(fileS / 1024d) + "KB";
        } else if (fileS < 1073741824) {
            return df.format(fileS / 1048576d) + "MB";
        }
        return df.format(fileS / 1073741824d) + "GB";
    }
}
