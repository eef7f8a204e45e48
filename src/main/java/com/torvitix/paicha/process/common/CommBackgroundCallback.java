/*
 * Receives a request result on the worker thread, before the main-thread callback runs.
 */
package com.torvitix.paicha.process.common;

import com.torvitix.paicha.vo.ResData;

/**
 * Description: 在后台线程中处理请求结果
 */

public interface CommBackgroundCallback {

    void doInBackground(ResData resData);

}
