/*
 * Receives a login result, then a separate completion signal.
 */
package com.torvitix.paicha.util.task;

import com.torvitix.paicha.vo.ResData;

public interface LoginAndGetCompanyCallback {
    void onPostExecute(ResData resData);
    void onFinish();
}
