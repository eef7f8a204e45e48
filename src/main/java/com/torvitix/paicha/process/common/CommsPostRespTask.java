/*
 * Sends a batch of HTTP POSTs one after another on a single AsyncTask, pairing urls[i] with
 * params[i], and returns the results as an array in the same order. Each result is tagged with its
 * index and handed to the callback's inBackground on the worker thread as soon as it arrives; the
 * whole array then goes to onPostExecute on the main thread, followed by onFinish. A non-empty
 * tasks stack blocks execute, setCallback and addExtParam, and a task removes itself on completion
 * or cancellation.
 */
package com.torvitix.paicha.process.common;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.SparseArray;

import com.torvitix.paicha.util.DeviceUtil;
import com.torvitix.paicha.util.cons.ResConst;
import com.torvitix.paicha.util.http.OkHttpUtil;
import com.torvitix.paicha.vo.ResData;

import java.util.Iterator;
import java.util.Stack;

/**
 * 批量POST HTTP请求
 */
public class CommsPostRespTask {

    private Context context; //上下文对象
    private CommsRespCallback callback; // 回调对象
    private Stack<HttpTask> tasks = null; // 任务对象
    private SparseArray<Object> extParam;

    public CommsPostRespTask(Context context, CommsRespCallback callback) {
        this.context = context;
        this.callback = callback;
        tasks = new Stack<>();
        extParam = new SparseArray<>();
    }

    public void setCallback(CommsRespCallback callback) {
        if (!isFinished()) {
            return;
        }
        this.callback = callback;
    }

    public void addExtParam(Object object) {
        addExtParam(0, object);
    }

    public void addExtParam(int keyParams, Object object) {
        if (!isFinished()) {
            return;
        }
        extParam.put(keyParams, object);
    }

    public Object getExtParam() {
        return getExtParam(0);
    }

    public Object getExtParam(int k) {
        return extParam.get(k);
    }

    /**
     * params needs at least as many entries as urls, since index i is read from both; an empty
     * urls array yields an empty result array.
     */
    public void execute(String[] urls, String[] params) {
        if (!isFinished()) {
            return;
        }
        synchronized (this) {
            int sdkversion = Build.VERSION.SDK_INT;
            HttpTask httpTask = new HttpTask(urls, params, callback);
            if (sdkversion < Build.VERSION_CODES.HONEYCOMB) {
                httpTask.execute();
            } else {
                httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            tasks.add(httpTask);
        }
    }

    public void cancelTasks() { // 取消执行
        if (isFinished()) {
            return;
        }
        Iterator<HttpTask> iterator = tasks.iterator();
        while (iterator.hasNext()) {
            try {
                HttpTask httpTask = iterator.next();
                if (httpTask != null && httpTask.getStatus() == AsyncTask.Status.RUNNING) {
                    httpTask.cancel(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isFinished() { // 是否已经运行结束
        return tasks.size() == 0;
    }

    private class HttpTask extends AsyncTask<Void, Integer, ResData[]> {
        private String[] actionUrls;
        private String[] commitDatas;
        private CommsRespCallback callback;

        public HttpTask(String[] actionUrls, String[] commitDatas, CommsRespCallback callback) {
            this.actionUrls = actionUrls;
            this.commitDatas = commitDatas;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ResData[] doInBackground(Void... voids) {
            ResData[] resDates = new ResData[actionUrls.length];
            // Network availability is checked again for each URL, so a batch can mix real results
            // with offline error results. Example: with three URLs and no network from the second
            // one on, positions 1 and 2 carry the network error code.
            for (int i = 0; i < actionUrls.length; i++) {
                String url = actionUrls[i];
                ResData resData;
                if (!DeviceUtil.checkNetWorkStatus(context)) {
                    resData = new ResData(ResConst.RETCODE_NETWORKISAVAILABLE, "没有检测到可用网络，请检查网络是否开启！");
                } else {
                    resData = OkHttpUtil.postResDataCommon(context, url, commitDatas[i]);
                }
                // The position lets callers match each result to its URL; the third request, for
                // instance, gets position 2.
                resData.setPosition(i);

                callback.inBackground(resData);

                resDates[i] = resData;
            }
            return resDates;
        }

        @Override
        protected void onPostExecute(ResData[] resDates) {
            tasks.remove(this);
            if (callback != null) {
                callback.onPostExecute(resDates);
                callback.onFinish();
            }
        }

        @Override
        protected void onCancelled() {
            // A cancelled batch delivers no array; only onFinish runs, and results already passed
            // to inBackground stay delivered.
            super.onCancelled();
            tasks.remove(this);
            if (callback != null) {
                callback.onFinish();
            }
        }
    }
}
