/*
 * Clears caches on a background thread. It empties the storage cache directory, optionally deletes
 * the saved account's MessageDao rows, clears Glide's disk cache and empties the "gcache" folder,
 * then notifies an optional callback on the main thread. Each step has its own try block, so one
 * failure does not stop the later steps, and the result is always 0. The Integer parameters are
 * not read.
 */
package com.torvitix.paicha.util.task;

import android.content.Context;
import android.os.AsyncTask;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.PreferUtil;
import com.artifex.util.StorageUtils;
import com.bumptech.glide.Glide;
import com.torvitix.paicha.database.vo.MessageDao;
import com.torvitix.paicha.util.DeviceUtil;

import java.io.File;

public class RemoveFileCacheTask extends AsyncTask<Integer, Integer, Integer> {
    /**
     * The two-argument constructor sets this to true, so database clearing happens unless the
     * caller passes false.
     */
    private boolean clearDatabaseCache;
    private Context context;
    private RemoveFileCacheCallback callback;

    public RemoveFileCacheTask(Context context, RemoveFileCacheCallback callback) {
        this.context = context;
        this.clearDatabaseCache = true;
        this.callback = callback;
    }

    public RemoveFileCacheTask(Context context, boolean clearDatabaseCache, RemoveFileCacheCallback callback) {
        this.context = context;
        this.clearDatabaseCache = clearDatabaseCache;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        clearImageLoaderCache(context);
        clearGlideCache(context);
        return 0;
    }

    private void clearImageLoaderCache(Context context) {
        //清除自身缓存
        try {
            File imageCacheDir = StorageUtils.getCacheDirectory(context);
            if (imageCacheDir != null) imageCacheDir.deleteOnExit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //清除缓存路径下的子文件夹及其所有文件
        try {
            // A cache path that is a plain file is deleted directly, while a directory has its
            // contents removed by deleteFiles.
            File imageCacheDir = StorageUtils.getCacheDirectory(context);
            if (imageCacheDir != null) {
                if (imageCacheDir.isDirectory()) deleteFiles(imageCacheDir);
                else imageCacheDir.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The database step runs after the file deletion, inside the same method.
        if (clearDatabaseCache) clearDatabaseCache();
    }

    private void clearDatabaseCache() {
        try {
            MessageDao dao = BFactoryHelper.getBFactory().getBean(MessageDao.class);
            // The account name comes from the "accName" preference, which LoginAndGetCompanyTask
            // saves after a successful login. The default "" is used when none is saved.
            String userName = BFactoryHelper.getBFactory().getBean(PreferUtil.class).getString("accName", "");

            boolean isDeleteSuccessfully = dao.delete(userName);
            System.out.println(isDeleteSuccessfully);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearGlideCache(Context context) {
        try {
            // Glide requires clearDiskCache to run off the main thread, which holds here because
            // this is called from doInBackground.
            Glide.get(context).clearDiskCache();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // This folder is cleared whether or not Glide's own clear succeeded.
            File glideCacheDir = new File(DeviceUtil.getFilePath(context, "gcache"));
            if (glideCacheDir.isDirectory()) deleteFiles(glideCacheDir);
            else glideCacheDir.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Files are deleted recursively. A directory itself is deleted only if it had no entries when
     * listed, so directories that held files are left behind empty, including the one passed in.
     */
    private static void deleteFiles(File file) throws Exception {
        File[] files = file.listFiles();
        if (files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) deleteFiles(files[i]);
                else files[i].delete();
            }
        } else {
            file.delete();
        }
    }

    @Override
    protected void onPostExecute(Integer status) {
        super.onPostExecute(status);
        // The status value is not passed on; the callback only learns that the work is done.
        if (callback != null) callback.onPostExecute();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    public interface RemoveFileCacheCallback{
        void onPostExecute();
    }
}
