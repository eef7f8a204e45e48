package com.torvitix.paicha.process.common;

import com.torvitix.paicha.vo.ResData;

/**
 * Description: 网络请求回调
 */

public interface CommRespCallback {

    /**
     * 网络请求执行
     *
     * @param resData
     */
    public void onPostExecute(ResData resData);

    /**
     * 网络请求执行完毕
     */
    public void onFinish();
}
