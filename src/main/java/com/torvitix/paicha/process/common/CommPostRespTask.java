/*
 * Runs one HTTP POST at a time on an AsyncTask and hands the ResData to a CommRespCallback on the
 * main thread. The tasks stack acts as the busy flag: isFinished is true only while it is empty,
 * and execute, setCallback and addExtParam return without effect while a task is pending. A task
 * removes itself from the stack in onPostExecute or onCancelled before calling onFinish, so the
 * next request can be started from onFinish.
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
 * Description: Http请求
 */

public class CommPostRespTask {
    private Context context; //上下文对象
    private CommRespCallback callback; // 回调对象
    private Stack<HttpTask> tasks = null; // 任务对象
    /**
     * Caller-supplied values keyed by int; the overloads without a key use key 0.
     */
    private SparseArray<Object> extParam;

    public CommPostRespTask(Context context, CommRespCallback callback) {
        this.context = context;
        this.callback = callback;
        tasks = new Stack<>();
        extParam = new SparseArray<>();
    }

    public void setCallback(CommRespCallback callback) {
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

    public Object getExtParam(int keyParams) {
        return extParam.get(keyParams);
    }

    public void execute(String url, String params) {
        if (!isFinished()) {
            return;
        }
        synchronized (this) {
            int sdkversion = Build.VERSION.SDK_INT;
            HttpTask httpTask = new HttpTask(url, params, callback);
            // Before Honeycomb execute() already ran tasks on a pool; later versions run execute()
            // one after another, so executeOnExecutor keeps this request from waiting behind other
            // AsyncTasks.
            if (sdkversion < Build.VERSION_CODES.HONEYCOMB) {
                httpTask.execute();
            } else {
                httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            // The task is pushed after it has been started; from here isFinished stays false until
            // the task removes itself.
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
                // Only RUNNING tasks are cancelled, interrupting their thread; AsyncTask then
                // calls onCancelled instead of onPostExecute.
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

    private class HttpTask extends AsyncTask<Void, Integer, ResData> {
        private String url;
        private String params;
        private CommRespCallback callback;

        public HttpTask(String url, String params, CommRespCallback callback) {
            this.url = url;
            this.params = params;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ResData doInBackground(Void... arg0) {
            ResData resData;
            // With no network the request is skipped and a ResData carrying the network error code
            // is returned instead.
            if (!DeviceUtil.checkNetWorkStatus(context)) {
                resData = new ResData(ResConst.RETCODE_NETWORKISAVAILABLE, "没有检测到可用网络，请检查网络是否开启！");
            } else {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                resData = okHttpUtil.postResDataCommon(context, url, params);
            }
            return resData;
        }

        @Override
        protected void onPostExecute(ResData resData) {
            tasks.remove(this);
            if (callback != null) {
                callback.onPostExecute(resData);
                callback.onFinish();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            tasks.remove(this);
            if (callback != null) {
                callback.onFinish();
            }
        }
    }
}
