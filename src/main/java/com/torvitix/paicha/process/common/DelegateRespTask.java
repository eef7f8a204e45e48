/*
 * Runs a caller-supplied DelegateRespCallback on a background AsyncTask and delivers its single
 * result on the main thread. execute wraps the current callback in a MyTask, starts it and pushes
 * it on the tasks stack. While that stack is non-empty, execute, setCallback and addExtParam are
 * ignored, so one job runs at a time. MyTask calls doInBackground on the worker thread, then on
 * the main thread removes itself and calls onPostExecute followed by onFinish; a cancelled task
 * calls only onFinish.
 */
package com.torvitix.paicha.process.common;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.SparseArray;

import java.util.Iterator;
import java.util.Stack;

public class DelegateRespTask<T> {

    private DelegateRespCallback callback;

    private Context context;

    private SparseArray<Object> extParam;

    private Stack<DelegateRespTask<T>.MyTask> tasks = null;

    public DelegateRespTask(Context context, DelegateRespCallback callback) {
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
    public void setCallback(DelegateRespCallback callback) {
        // Ignored while a job runs, since MyTask keeps its own copy of the callback.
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
     * <Description 在后台执行回调任务>
     *
     */
    public void execute() {
        // Skipped while a job is pending; a null callback still starts a task that returns null
        // and calls nothing.
        if (!isFinished()) return;
        synchronized (this) {
            int currentapiVersion = Build.VERSION.SDK_INT;
            MyTask task = new MyTask(callback);
            // Below Honeycomb the default execute is used; from Honeycomb on the shared thread
            // pool avoids waiting behind other AsyncTasks on the serial executor.
            if (currentapiVersion < Build.VERSION_CODES.HONEYCOMB) {
                task.execute();
            } else {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            tasks.add(task);
        }
    }

    private class MyTask extends AsyncTask<Void, Integer, T> {

        private DelegateRespCallback callback;

        public MyTask(DelegateRespCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            // 不作处理
        }

        @Override
        protected T doInBackground(Void... params) {
            T result = null;
            if (callback != null) {
                // The raw callback type returns Object, so this cast to T is unchecked and a wrong
                // type only shows where the caller uses the value.
                result = (T) callback.doInBackground();
            }
            return result;
        }

        @Override
        protected void onPostExecute(T result) {
            // Removing first makes isFinished true before the callback runs, so the callback may
            // call execute again.
            tasks.remove(this);
            if (callback != null) {
                // The argument's static type is T, so overload resolution picks onPostExecute(T);
                // this class never calls onPostExecute(ResData).
                callback.onPostExecute(result);
                callback.onFinish();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A cancelled job reports only onFinish; whatever doInBackground produced is not
            // delivered.
            tasks.remove(this);
            if (callback != null) {
                callback.onFinish();
            }
        }
    }

    /**
     * <Description 取消任务>
     */
    public void cancelTasks() {
        if(isFinished()){
            return;
        }
        Iterator<DelegateRespTask<T>.MyTask> orderIterator = tasks.iterator();
        while (orderIterator.hasNext()) {
            try {
                DelegateRespTask<T>.MyTask httpTask = orderIterator.next();
                // Only RUNNING tasks are cancelled; cancel(true) may interrupt the thread running
                // the callback's doInBackground.
                if (httpTask != null && httpTask.getStatus() == AsyncTask.Status.RUNNING) {
                    httpTask.cancel(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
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
