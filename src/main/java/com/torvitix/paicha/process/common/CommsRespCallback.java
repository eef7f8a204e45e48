package com.torvitix.paicha.process.common;

import com.torvitix.paicha.vo.ResData;

/**
 * 网络请求多个回调
 */

public interface CommsRespCallback {

    /**
     * 异步网络请求前执行
     */
    void onPreExecute();

    /**
     * 在后台线程中处理单个请求结果
     */
    void inBackground(ResData resData);

    /**
     * 异步网络请求执行
     *
     * @param resDates
     */
    void onPostExecute(ResData[] resDates);

    /**
     * 异步网络请求取消或结束
     */
    void onFinish();
}
