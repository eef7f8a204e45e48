// Stand-in for the XUpdate library (not served): how the app does the update check's requests.
package com.xuexiang.xupdate.proxy;

import java.util.Map;

public interface IUpdateHttpService {

    void asyncGet(String url, Map<String, Object> params, Callback callBack);

    void asyncPost(String url, Map<String, Object> params, Callback callBack);

    interface Callback {
        void onSuccess(String result);

        void onError(Throwable error);
    }
}
