/*
 * Adds up, on a background thread, the sizes of two cache locations: the storage cache directory
 * from StorageUtils and the "gcache" folder path from DeviceUtil. It then hands the total to an
 * optional callback on the main thread. Each location is measured in its own try block, so a blank
 * path or an exception for one adds nothing and does not stop the other from being counted. The
 * Integer parameters passed to execute are not read.
 */
package com.torvitix.paicha.util.task;

import android.content.Context;
import android.os.AsyncTask;

import com.android.third.util.StringUtils;
import com.artifex.util.StorageUtils;
import com.torvitix.paicha.util.DeviceUtil;
import com.torvitix.paicha.util.FileSizeUtil;

public class GetFolderCacheSizeTask extends AsyncTask<Integer, Integer, Double> {

    private Context context;
    private GetFolderSizeCallback callback;

    public GetFolderCacheSizeTask(Context context, GetFolderSizeCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected Double doInBackground(Integer... params) {
        // Starting at 0 means a caller gets 0.0 if both measurements fail or both paths are blank.
        double finalCacheSize = 0;
        try {
            String cacheDir = StorageUtils.getCacheDirectory(context).getAbsolutePath();
            if (StringUtils.isNotBlank(cacheDir)) {
                // Both sizes are requested with the same unit argument, 1, so the two values can
                // be added directly.
                finalCacheSize = FileSizeUtil.getFileOrFilesSize(
                        cacheDir,
                        1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This block is separate from the first, so a failure in the first still lets this
        // folder's size be added.
        try {
            String glideCacheDir = DeviceUtil.getFilePath(context, "gcache");
            if (StringUtils.isNotBlank(glideCacheDir)) {
                finalCacheSize = finalCacheSize + FileSizeUtil.getFileOrFilesSize(
                        glideCacheDir,
                        1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return finalCacheSize;
    }

    @Override
    protected void onPostExecute(Double cacheSize) {
        super.onPostExecute(cacheSize);
        // The callback is optional, and without one the computed size is discarded.
        if (callback != null) {
            callback.onPostExecute(cacheSize);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    public interface GetFolderSizeCallback {
        void onPostExecute(Double cacheSize);
    }
}
