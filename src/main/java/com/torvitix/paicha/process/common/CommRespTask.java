/*
 * Runs one HTTP GET at a time on an AsyncTask, handing the ResData first to an optional
 * CommBackgroundCallback on the worker thread and then to a CommRespCallback on the main thread.
 * The tasks stack acts as the busy flag: while it is non-empty, execute, setCallback and
 * addExtParam return without effect. A finished or cancelled task removes itself and then calls
 * onFinish. Both callbacks are copied into the task when execute runs, so later setter calls
 * affect only the next request.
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

public class CommRespTask {
    private Context context; //上下文对象
    private CommRespCallback callback; // 回调对象
    private CommBackgroundCallback backgroundCallback;
    private Stack<HttpTask> tasks = null; // 任务对象
    private SparseArray<Object> extParam;

    public CommRespTask(Context context, CommRespCallback callback) {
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

    /**
     * Unlike setCallback this is allowed while a request runs, but a running task keeps the value
     * it copied at execute time.
     */
    public void setBackgroundCallback(CommBackgroundCallback backgroundCallback) {
        this.backgroundCallback = backgroundCallback;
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

    /**
     * The shorter overloads pass null params and a timeout of 0 to the full form.
     */
    public void execute(String url) {
        execute(url, null);
    }

    public void execute(String url, String params) {
        execute(url, params, 0);
    }

    public void execute(String url, String params, int timeOutS) {
        if (!isFinished()) {
            return;
        }
        synchronized (this) {
            int sdkversion = Build.VERSION.SDK_INT;
            HttpTask httpTask = new HttpTask(url, params, timeOutS, callback, backgroundCallback);
            // The task is pushed before it starts, so isFinished is already false by the time any
            // of its callbacks can run.
            tasks.add(httpTask);
            // Before Honeycomb execute() already used a pool; later versions run execute() one
            // after another, so executeOnExecutor lets this request run alongside other
            // AsyncTasks.
            if (sdkversion < Build.VERSION_CODES.HONEYCOMB) {
                httpTask.execute();
            } else {
                httpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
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
        private int timeout;
        private CommRespCallback callback;
        private CommBackgroundCallback backgroundCallback;


        public HttpTask(String url, String params, int timeout, CommRespCallback callback, CommBackgroundCallback backgroundCallback) {
            this.url = url;
            this.params = params;
            this.timeout = timeout;
            this.callback = callback;
            this.backgroundCallback = backgroundCallback;

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ResData doInBackground(Void... arg0) {
            ResData resData;
            if (!DeviceUtil.checkNetWorkStatus(context)) {
                resData = new ResData(ResConst.RETCODE_NETWORKISAVAILABLE, "没有检测到可用网络，请检查网络是否开启！");
            } else {
                OkHttpUtil okHttpUtil = new OkHttpUtil();
                resData = okHttpUtil.getResDataCommon(context, url, params, timeout);

                // The background hook runs only when a network request was actually made, not for
                // the offline result.
                if (backgroundCallback != null) {
                    backgroundCallback.doInBackground(resData);
                }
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
            // Cancellation still clears the busy flag and calls onFinish, but no result reaches
            // onPostExecute.
            super.onCancelled();
            tasks.remove(this);
            if (callback != null) {
                callback.onFinish();
            }
        }
    }
}
