package com.torvitix.paicha.process.common;

import java.util.List;

/**
 * doInBackground runs on a worker thread. onPostExecute and then onFinish follow on the main
 * thread.
 */
public interface DelegatesRespCallback<T> {

    /**
     * <Description 在后台中执行>
     * @return
     */
    List<T> doInBackground();

    /**
     * <Description 是后执行>
     */
    void onPostExecute(List<T> result);

    /**
     * <Description 所有事务结束>
     */
    void onFinish();
}
