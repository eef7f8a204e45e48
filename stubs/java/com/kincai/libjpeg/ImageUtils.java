// Stand-in for the libjpeg JNI wrapper (not served): JPEG compression with Android's Bitmap.compress.
package com.kincai.libjpeg;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    private static final int QUALITY = 40;

    /**
     * Writes the image at srcPath to destPath as a JPEG; "1" on success, "0" otherwise.
     */
    public static String compressBitmap(String srcPath, String destPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        return bitmap == null ? "0" : compressBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), QUALITY, destPath.getBytes(), true);
    }

    /**
     * Writes the bitmap, scaled to width x height, to the path given as bytes; "1" on success.
     */
    public static String compressBitmap(Bitmap bitmap, int width, int height, int quality, byte[] destPathBytes, boolean optimize) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        try (FileOutputStream out = new FileOutputStream(new String(destPathBytes))) {
            return scaled.compress(Bitmap.CompressFormat.JPEG, quality, out) ? "1" : "0";
        } catch (IOException e) {
            e.printStackTrace();
            return "0";
        }
    }
}
