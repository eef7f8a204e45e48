package com.torvitix.paicha.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;

public class DeviceUtil {

    /**
     * True when a network is connected.
     */
    public static boolean checkNetWorkStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The app's folder of that name (made when missing): on external storage when there is one,
     * else in the app's own files.
     */
    public static String getFilePath(Context context, String dirName) {
        File dir = context.getExternalFilesDir(dirName);
        if (dir == null) {
            dir = new File(context.getFilesDir(), dirName);
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * True when the shared storage is mounted and writable.
     */
    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The app's pictures folder (camera shots and the copies of album photos).
     */
    public static String getPicturePath(Context context) {
        return getFilePath(context, Environment.DIRECTORY_PICTURES);
    }
}
