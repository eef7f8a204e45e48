package com.torvitix.paicha.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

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

    /**
     * The file path of a picked image: a file: Uri's own path, else the media store's; null when
     * unknown.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * The last part of a path, e.g. "a.jpg" for "/x/y/a.jpg".
     */
    public static String getFileNameByPath(String path) {
        return new File(path).getName();
    }
}
