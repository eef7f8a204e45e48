// Stand-in for the StorageUtils of com.artifex.util (not served): where the app keeps cached files.
package com.artifex.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {

    /**
     * The app's cache folder on external storage when it is mounted, else its internal one.
     */
    public static File getCacheDirectory(Context context) {
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? context.getExternalCacheDir() : null;
        return dir != null ? dir : context.getCacheDir();
    }
}
