/*
 * Carries out XUpdate's GET and POST calls with OkHttp. Each call builds a Request from the url
 * and the parameter map, queues it through OkHttpUtil.enqueue, and passes the result to XUpdate's
 * Callback through one adapter. A 2xx answer passes its body text to onSuccess; a network failure
 * or a non-2xx status goes to onError.
 */
package com.torvitix.paicha.widget;

import com.torvitix.paicha.util.http.OkHttpUtil;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * XUpdate's requests, made with the app's OkHttp client.
 */
public class OKHttpUpdateHttpService implements IUpdateHttpService {

    @Override
    public void asyncGet(String url, Map<String, Object> params, Callback callBack) {
        // url must be an absolute http or https URL, because HttpUrl.parse returns null for
        // anything it can't read.
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            // Each value is turned into text with String.valueOf, so a null value is sent as
            // "null"; for example, the entry version=3 becomes ?version=3, with the key and value
            // percent-encoded by OkHttp.
            builder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        OkHttpUtil.enqueue(new Request.Builder().url(builder.build()).build(), toOkHttp(callBack));
    }

    @Override
    public void asyncPost(String url, Map<String, Object> params, Callback callBack) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            // The parameters are sent as a form-encoded body, using the same String.valueOf
            // conversion as the GET path.
            body.add(param.getKey(), String.valueOf(param.getValue()));
        }
        OkHttpUtil.enqueue(new Request.Builder().url(url).post(body.build()).build(), toOkHttp(callBack));
    }

    /**
     * Maps OkHttp's two outcomes onto XUpdate's callback, so both request methods share one set of
     * result handling.
     */
    private okhttp3.Callback toOkHttp(final Callback callBack) {
        return new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network error that stops any answer from arriving, such as a timeout or
                // refused connection, is passed on as it is.
                callBack.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful means a status from 200 to 299; a 404, for example, reaches onError
                // as "HTTP 404".
                if (response.isSuccessful()) {
                    // string() reads the whole body into memory; an IOException while reading is
                    // thrown out of onResponse instead of reaching onError.
                    callBack.onSuccess(response.body().string());
                } else {
                    callBack.onError(new IOException("HTTP " + response.code()));
                }
            }
        };
    }
}
