/*
 * Sends one or more HTTP requests on a background AsyncTask and reports each response, then the
 * whole batch, to a CommsRespCallback. execute builds an HttpTask and pushes it on the tasks
 * stack. While that stack is non-empty, isFinished is false and execute, setCallback and
 * addExtParam do nothing, so only one batch runs at a time. The HttpTask fetches each URL in order
 * on the worker thread, then on the main thread pops itself before calling onPostExecute and
 * onFinish, which opens the object for the next call.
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

public class CommsRespTask {

    private CommsRespCallback callback;

    private Context context;

    /**
     * Int-keyed values that callers attach before execute and read back later; HttpTask itself
     * never reads them.
     */
    private SparseArray<Object> extParam;

    /**
     * Tasks started but not yet finished or cancelled; its size alone drives isFinished.
     */
    private Stack<HttpTask> tasks = null;

    public CommsRespTask(Context context, CommsRespCallback callback) {
        super();
        this.context = context;
        this.callback = callback;
        tasks = new Stack<>();
        extParam = new SparseArray<>();
    }

    /**
     * <Description 设置回调接口>
     *
     * @param callback
     */
    public void setCallback(CommsRespCallback callback) {
        // Ignored while a batch is pending, because the running HttpTask already holds its own
        // reference to the old callback.
        if (!isFinished()) return;
        this.callback = callback;
    }

    /**
     * <Description添加扩展参数，需要在execute之前执行>
     *
     * @param value
     */
    public void addExtParam(Object value) {
        addExtParam(0, value);
    }

    /**
     * <Description添加扩展参数，需要在execute之前执行>
     *
     * @param index
     * @param value
     */
    public void addExtParam(int index, Object value) {
        // Silently dropped while a batch is pending; put replaces any value already stored at the
        // same index.
        if (!isFinished()) return;
        extParam.put(index, value);
    }

    /**
     * <Description获取扩展参数>
     *
     * @return
     */
    public Object getExtParam() {
        return getExtParam(0);
    }

    /**
     * <Description获取扩展参数>
     *
     * @param index
     * @return
     */
    public Object getExtParam(int index) {
        return extParam.get(index);
    }

    /**
     * <Description 根据URL向后台发送请求>
     *
     * @param urls
     * @param params
     * @param timeouts
     */
    public void execute(String[] urls, String[] params, int[] timeouts) {
        // A second execute while a batch is in flight is dropped, not queued.
        if (!isFinished()) return;
        synchronized (this) {
            int currentapiVersion = Build.VERSION.SDK_INT;
            // urls, params and timeouts are read by the same index, so params and timeouts must be
            // at least as long as urls or doInBackground throws ArrayIndexOutOfBoundsException.
            HttpTask task = new HttpTask(urls, params, timeouts, callback);
            tasks.add(task);
            // From Honeycomb on, plain execute runs AsyncTasks one after another, so the thread
            // pool lets this batch run alongside other tasks.
            if (currentapiVersion < Build.VERSION_CODES.HONEYCOMB) {
                task.execute();
            } else {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * <Description 根据URL向后台发送请求>
     *
     * @param url
     */
    public void execute(String[] url) {
        // Fills timeouts with zeros, and the two-argument overload fills params with nulls; for
        // example, two URLs give params {null, null} and timeouts {0, 0}.
        execute(url, new int[url.length]);
    }

    /**
     * <Description 根据URL向后台发送请求>
     *
     * @param urls
     * @param params
     */
    public void execute(String[] urls, String[] params) {
        execute(urls, params, new int[urls.length]);
    }

    /**
     * <Description 根据URL向后台发送请求>
     *
     * @param urls
     * @param timeouts
     */
    public void execute(String[] urls, int[] timeouts) {
        execute(urls, new String[urls.length], timeouts);
    }

    /**
     * <Description 取消任务>
     */
    public void cancelTasks() {
        // Only RUNNING tasks are cancelled, and a PENDING task is left to run; catching per task
        // keeps one failure from ending the loop.
        Iterator<HttpTask> orderIterator = tasks.iterator();
        while (orderIterator.hasNext()) {
            try {
                HttpTask httpTask = orderIterator.next();
                if (httpTask != null && httpTask.getStatus() == AsyncTask.Status.RUNNING) {
                    httpTask.cancel(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class HttpTask extends AsyncTask<Void, Integer, ResData[]> {

        // 回调
        private CommsRespCallback callback;

        private String[] urls;

        private String[] params;

        private int[] timeouts;

        public HttpTask(String[] urls, String[] params, int[] timeouts, CommsRespCallback callback) {
            super();
            this.urls = urls;
            this.params = params;
            this.timeouts = timeouts;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            // 预处理由外部处理
            callback.onPreExecute();
        }

        @Override
        protected ResData[] doInBackground(Void... params) {
            // One slot per URL, filled in order, so result[i] answers urls[i].
            ResData[] result = new ResData[urls.length];
            for (int i = 0; i < urls.length; i++) {
                // 设置请求数据
                ResData resData;
                // 网络检测
                if (!DeviceUtil.checkNetWorkStatus(context)) {
                    // A failure entry with the network-unavailable code lets the loop continue and
                    // keeps one entry per URL.
                    resData = new ResData(ResConst.RETCODE_NETWORKISAVAILABLE,
                            "\u6ca1\u6709\u68c0\u6d4b\u5230\u53ef\u7528\u7f51\u7edc\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u5f00\u542f\uff01");
                } else {
                    // 向后台发送请求
                    resData = OkHttpUtil.getResDataCommon(context, urls[i], this.params[i], timeouts[i]);
                }
                // The index lets a callback that sees a single ResData tell which URL it belongs
                // to; inBackground then handles it on this worker thread before it is stored.
                resData.setPosition(i);
                // 执行后台逻辑
                callback.inBackground(resData);
                result[i] = resData;
            }
            return result;
        }

        @Override
        protected void onPostExecute(ResData result[]) {
            // Popping first makes isFinished true, so the callback may start the next execute from
            // onPostExecute or onFinish.
            tasks.remove(this);
            callback.onPostExecute(result);
            // 处理结束
            callback.onFinish();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // AsyncTask calls this instead of onPostExecute after cancel, so the callback gets
            // onFinish but never the result array.
            tasks.remove(this);
            // 结束
            callback.onFinish();
        }
    }

    /**
     * <Description是否处理完成>
     *
     * @return
     */
    public boolean isFinished() {
        return tasks.size() == 0;
    }
}
