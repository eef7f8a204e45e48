package com.torvitix.paicha.process.common;

import com.torvitix.paicha.vo.ResData;

/**
 * doInBackground runs on a worker thread. onPostExecute(T) and then onFinish follow on the main
 * thread.
 */
public interface DelegateRespCallback<T> {

    /**
     * <Description 在后台中执行>
     * @return
     */
    T doInBackground();

    /**
     * <Description 是后执行>
     */
    void onPostExecute(ResData resData);

    /**
     * <Description 主线程处理>
     */
    void onPostExecute(T t);

    /**
     * <Description 所有事务结束>
     */
    void onFinish();
}
