/*
 * Sends the app's HTTP requests through one shared OkHttp client and turns JSON replies into
 * ResData results. Most public methods read the saved account name and password from PreferUtil,
 * build sign-in fields (loginName, appCode, pwdHash, randVal), add the caller's data and pass the
 * map to a private sender for GET, POST, PUT, PATCH or DELETE. Each sender has a matching parser
 * that maps network failures, empty bodies and unparsable JSON to error ResData values and
 * rewrites a server code of 200 to ResConst.SUCCESS. GET requests can be cached in ACache for a
 * number of seconds, keyed without the per-call random values. The "NoBase" variants skip the
 * sign-in fields and send only the caller's data.
 */
package com.torvitix.paicha.util.http;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.DebugUtil;
import com.android.third.util.PreferUtil;
import com.android.third.util.StringUtils;
import com.orhanobut.logger.Logger;
import com.torvitix.paicha.util.ACache;
import com.torvitix.paicha.util.DeviceUuidFactory;
import com.torvitix.paicha.util.RandomUtils;
import com.torvitix.paicha.util.ShaHashUtil;
import com.torvitix.paicha.util.cons.ResConst;
import com.torvitix.paicha.vo.ResData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Static-only helper: every method shares the single client built in the static block, so
 * connection pooling and timeouts are common to all calls.
 */
public class OkHttpUtil {

    private static final String TAG = "k_okhttp";
    private static final OkHttpClient mOkHttpClient;
    
    /**
     * Used only by the PATCH path, which sends the field map as a JSON object instead of a form.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Content type for the POST, PUT and DELETE bodies, which requestBySynWithForm and
     * requestDeleteBySynWithForm build as key=value pairs.
     */
    private static final MediaType FORM_CONTENT_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    
    static {
        // Both the connect and the read timeout are 100 seconds, so a blocking call can hold its
        // thread that long for each phase before an IOException is thrown.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS);

        mOkHttpClient = builder.build();
    }
    
    /**
     * 该不会开启异步线程。
     */
    public static Response execute(Request request) throws IOException {
        // Runs on the calling thread and returns the open Response; the caller must read or close
        // its body to free the connection, and on Android this must not run on the main thread.
        return mOkHttpClient.newCall(request).execute();
    }
    /**
     * 开启异步线程访问网络
     */
    public static void enqueue(Request request, Callback responseCallback) {
        // OkHttp runs the call on its own dispatcher thread and invokes the callback there, not on
        // the UI thread.
        mOkHttpClient.newCall(request).enqueue(responseCallback);
    }
    /**
     * 开启异步线程访问网络, 且不在意返回结果（实现空callback）
     */
    public static void enqueue(Request request) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing the body hands the connection back to the pool; onFailure above ignores
                // errors on purpose because the result is not wanted.
                response.close();
            }
        });
    }
    
    /**
     * Plain GET with no headers or sign-in fields; used by getResData for both cached and uncached
     * fetches.
     */
    public static String getStringFromServer(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        Response response = OkHttpUtil.execute(request);
        if (response.isSuccessful()) {
            // string() reads the whole body into memory and closes it, so no separate close is
            // needed on the success path.
            return response.body().string();
        } else {
            // A non-2xx reply is closed before throwing, and the IOException message carries the
            // Response's toString (method, code and URL).
            response.close();
            throw new IOException("Unexpected code " + response);
        }
    }
    
    /**
     * Builds a query string from the map: null or empty gives "", and {a=1, b=2} gives "?a=1&b=2".
     * Keys and values are appended as given, and the pair order follows the map's iteration order,
     * which for a HashMap is not fixed.
     */
    private static String formatParams(Map<String, String> params) {
        StringBuffer buffer = null;
        if (null != params) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (null == buffer) {
                    buffer = new StringBuffer();
                    buffer.append("?");
                } else {
                    buffer.append("&");
                }
                buffer.append(key);
                buffer.append("=");
                buffer.append(value);
            }
            // buffer stays null when the map is empty, which is why an empty map also yields "".
            return buffer == null ? "" : new String(buffer);
        }
        return "";
    }
    
    /**
     * 添加到通用参数
     */
    public static String attachHttpGetParams(String url, Map<String, String> params) {
        // Always adds a leading "?", so the url passed in is expected to carry no query string of
        // its own.
        return url + formatParams(params);
    }
    
    /**
     * 添加单独参数
     */
    public static String attachHttpGetParam(String url, String key, String value) {
      // key and value are joined without encoding, e.g. ("/a", "id", "7") gives "/a?id=7".
      return url + "?" + key + "=" + value;
    }
    
    /**
     * No params and a delay of 0, so the request always goes to the server and nothing is cached.
     */
    public static ResData getResDataCommon(Context context, String url) {
        return getResDataCommon(context, url, null);
    }
    
    public static ResData getResDataCommon(Context context, String url, String params) {
        return getResDataCommon(context, url, params, 0);
    }

    /**
     * Cached GET without params; a positive delay turns on the ACache lookup in getResData.
     */
    public static ResData getResDataCommon(Context context, String url, int delaySeconds4Cache) {
        return getResDataCommon(context, url, null, delaySeconds4Cache);
    }

    public static ResData getResDataCommon(Context context, String url, long delaySeconds4Cache) {
        // The long is narrowed with an int cast; a value above Integer.MAX_VALUE wraps, and a
        // negative result disables caching because getResData only caches when the delay is above
        // 0.
        return getResDataCommon(context, url, null, (int) delaySeconds4Cache);
    }
    
    /**
     * Signed GET. Fails fast with RETCODE_NOT_LOGIN when no account is stored and with
     * OPTCODE_DATAERROR when hashing gives a blank result; otherwise builds the query and
     * delegates to getResData.
     */
    public static ResData getResDataCommon(Context context, String url, String params, int delaySeconds4Cache) {
        
        // The account name and password are read again on every call, so a logout that clears them
        // takes effect on the next request.
        PreferUtil preferUtil = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
        String accName = preferUtil.getString("accName", "");
        String accPassword = preferUtil.getString("accPassword", "");
        if (StringUtils.isBlank(accName) || StringUtils.isBlank(accPassword)) {
            Logger.w("<==>您还未登录！");
            return new ResData(ResConst.RETCODE_NOT_LOGIN, "您还未登录！");
        }
        
        // randVal is the device UUID followed by RandomUtils.generateString(5), so it changes with
        // every call and is sent alongside the hash so the server can repeat the calculation.
        String deviceId = new DeviceUuidFactory(context).getDeviceUuid().toString();
        String randVal = deviceId + RandomUtils.generateString(5);
        //密码加密。算法：（密码SHA-256值+随机数）进行SHA-1加密。
        String pwdHash = ShaHashUtil.sha1EncryptHexBase64(accPassword + randVal);
        if (StringUtils.isBlank(pwdHash)) {
            Logger.w("<==>数据加密异常！");
            return new ResData(ResConst.OPTCODE_DATAERROR, "数据加密异常！");
        }
        // These four entries are appended to the URL as they are by formatParams; only the
        // optional params value below is URL-encoded.
        Map<String, String> formMaps = new HashMap<String, String>();
        formMaps.put("loginName", accName);
        formMaps.put("appCode", "enforceCheck");
        formMaps.put("pwdHash", pwdHash);
        formMaps.put("randVal", randVal);
        //参数进行Encode编码
        if (StringUtils.isNotBlank(params)) {
            try {
                // Encoding matters here because params can hold JSON or other text with &, = or
                // spaces that would otherwise break the query string. If UTF-8 were unsupported,
                // the raw text is sent instead.
                formMaps.put("params", URLEncoder.encode(params, CHARSET_NAME));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                formMaps.put("params", params);
            }
        }
        // The cache key leaves out pwdHash and randVal, which are new on every call.
        return getResData(attachHttpGetParams(url, formMaps), url + "|" + accName + "|" + params, delaySeconds4Cache);
    }
    
    /**
     * Unsigned GET: no sign-in fields, a null cache key and a delay of 0, so getResData never
     * touches the cache for it.
     */
    public static ResData getResDataNoBaseCommon(Context context, String url, String params) {
        Map<String, String> formMaps = new HashMap<String, String>();
        if (StringUtils.isNotBlank(params)) {
            try {
                formMaps.put("params", URLEncoder.encode(params, CHARSET_NAME));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                formMaps.put("params", params);
            }
        }
        return getResData(attachHttpGetParams(url, formMaps), null, 0);
    }
    
    /**
     * A compile-time constant, so its use in methods declared above this line is valid.
     */
    private static final String CHARSET_NAME = "UTF-8"; // Url 参数编码格式

    /**
     * Shared GET back end. Returns an error ResData instead of throwing: -9 for IOException,
     * ERROR_CODE_DATANULL for an empty or unparsable body, otherwise the parsed ResData with its
     * code normalised.
     */
    private static ResData getResData(String url, String cacheKey, int delaySeconds4Cache) {
        ACache mACache = BFactoryHelper.getBFactory().getBean(ACache.class);
        String returnStr;
        try {
            // Caching applies only when the delay is positive; with 0 or less every call goes to
            // the server and the cache is neither read nor written.
            if (delaySeconds4Cache > 0) {
                
                returnStr = mACache.getAsString(cacheKey);//默认用缓存
                // A missing or blank cache entry triggers a fetch; a blank server reply is not
                // stored, so the next call fetches again instead of reusing an empty value.
                if (StringUtils.isBlank(returnStr)) {
                    returnStr = getStringFromServer(url);
                    if (StringUtils.isNotBlank(returnStr)) {
                        // The entry lives for delaySeconds4Cache seconds, e.g. 60 keeps the reply
                        // for one minute before the next call goes back to the server.
                        mACache.put(cacheKey, returnStr, delaySeconds4Cache);
                    } 
                }
            } else {
                returnStr = getStringFromServer(url);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.w(e.getMessage() + "<==>" + url);
            // -9 is the code every sender in this class uses for a transport failure, including
            // non-2xx replies, which getStringFromServer turns into IOException.
            return new ResData(-9, "网络异常，请稍后重试！");
        }
        if (StringUtils.isBlank(returnStr)) {
          Logger.d("空<==>" + url);
          return new ResData(ResConst.ERROR_CODE_DATANULL, "抱歉，网络异常请求失败了，请稍后重试！");
        } else {
            Logger.d("<==>" + url);
            Logger.json(returnStr);
            ResData resData = null;
            try {
                // Any parse exception is swallowed and leaves resData null, which is handled just
                // below with the same "request failed" result as an empty body.
                resData = JSONObject.parseObject(returnStr, ResData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null == resData) {
                return new ResData(ResConst.ERROR_CODE_DATANULL, "抱歉，网络异常请求失败了，请稍后重试！");
            }
            // Folding the HTTP-style 200 into ResConst.SUCCESS lets callers test one constant
            // whatever code the server uses.
            if (resData.getCode() == 200) {
                resData.setCode(ResConst.SUCCESS);
            }
            // A failure with no message gets a generic one ending in the code, e.g. code 500
            // becomes "...请稍后重试！[500]".
            if (resData.getCode() != ResConst.SUCCESS && StringUtils.isBlank(resData.getMessage())) {
                resData.setMessage("抱歉，网络异常请求失败了，请稍后重试！[" + resData.getCode() + "]");
            }
            return resData;
        }
    }
    
    /**
     * POST puts the data under "commitData"; the PUT variant below puts the same data under
     * "params".
     */
    public static ResData postResDataCommon(Context context, String url, String commitData) {
        return postOrPutResDataCommon(context, url, commitData, true);
    }
    
    public static ResData putResDataCommon(Context context, String url, String commitData) {
        return postOrPutResDataCommon(context, url, commitData, false);
    }

    /**
     * Same sign-in preparation as the signed GET; the only branch on isPost is the field name for
     * commitData and the HTTP method used in requestBySynWithForm.
     */
    public static ResData postOrPutResDataCommon(Context context, String url, String commitData, boolean isPost) {
        PreferUtil preferUtil = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
        String accName = preferUtil.getString("accName", "");
        String accPassword = preferUtil.getString("accPassword", "");
        if (StringUtils.isBlank(accName) || StringUtils.isBlank(accPassword)) {
            Logger.w("<==>您还未登录！");
            return new ResData(ResConst.RETCODE_NOT_LOGIN, "您还未登录！");
        }
        
        String deviceId = new DeviceUuidFactory(context).getDeviceUuid().toString();
        String randVal = deviceId + RandomUtils.generateString(5);
        //密码加密。算法：（密码SHA-256值+随机数）进行SHA-1加密。
        String pwdHash = ShaHashUtil.sha1EncryptHexBase64(accPassword + randVal);
        if (StringUtils.isBlank(pwdHash)) {
            Logger.w("<==>数据加密异常！");
            return new ResData(ResConst.OPTCODE_DATAERROR, "数据加密异常！");
        }
        Map<String, String> formMaps = new HashMap<String, String>();
        formMaps.put("loginName", accName);
        formMaps.put("appCode", "enforceCheck");
        formMaps.put("pwdHash", pwdHash);
        formMaps.put("randVal", randVal);
        //参数进行Encode编码
        if (StringUtils.isNotBlank(commitData)) {
            // The commit data is logged before encoding, so the log shows it in readable form.
            Logger.d(commitData);
            try {
                if (isPost) {
                    formMaps.put("commitData", URLEncoder.encode(commitData, CHARSET_NAME));
                } else {
                    formMaps.put("params", URLEncoder.encode(commitData, CHARSET_NAME));
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                if (isPost) {
                    formMaps.put("commitData", commitData);
                } else {
                    formMaps.put("params", commitData);                   
                }
            }
        }
        return postOrPutResData(url, formMaps, isPost);
    }
    
    /**
     * Unsigned POST: only "commitData" is sent, with no account fields.
     */
    public static ResData postResNoBaseDataCommon(Context context, String url, String commitData) {
        Map<String, String> formMaps = new HashMap<String, String>();
        if (StringUtils.isNotBlank(commitData)) {
            Logger.d(commitData);
            try {
                formMaps.put("commitData", URLEncoder.encode(commitData, CHARSET_NAME));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                formMaps.put("commitData", commitData);
            }
        }
        return postOrPutResData(url, formMaps, true);
    }
    
    
    /**
     * <p>Description: form表单形式</p>
     */
    public static ResData PutResDataCommon(Context context, String url, String commitData, boolean isPost) {
        PreferUtil preferUtil = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
        String accName = preferUtil.getString("accName", "");
        String accPassword = preferUtil.getString("accPassword", "");
        if (StringUtils.isBlank(accName) || StringUtils.isBlank(accPassword)) {
            Logger.w("<==>您还未登录！");
            return new ResData(ResConst.RETCODE_NOT_LOGIN, "您还未登录！");
        }
        
        String deviceId = new DeviceUuidFactory(context).getDeviceUuid().toString();
        String randVal = deviceId + RandomUtils.generateString(5);
        //密码加密。算法：（密码SHA-256值+随机数）进行SHA-1加密。
        String pwdHash = ShaHashUtil.sha1EncryptHexBase64(accPassword + randVal);
        if (StringUtils.isBlank(pwdHash)) {
            Logger.w("<==>数据加密异常！");
            return new ResData(ResConst.OPTCODE_DATAERROR, "数据加密异常！");
        }
        Map<String, String> formMaps = new HashMap<String, String>();
        formMaps.put("loginName", accName);
        formMaps.put("appCode", "enforceCheck");
        formMaps.put("pwdHash", pwdHash);
        formMaps.put("randVal", randVal);
        
        //参数进行Encode编码
        if (StringUtils.isNotBlank(commitData)) {
            Logger.d(commitData);
            try {
                formMaps.put("commitData", URLEncoder.encode(commitData, CHARSET_NAME));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                formMaps.put("commitData", commitData);
            } 
        }
        return postOrPutResData(url, formMaps, isPost);
    }

    /**
     * Signed POST that also sends taskId. taskId is put into the map without encoding, and a null
     * taskId is written as the text "null" in the form body.
     */
    public static ResData postResDataCommon(Context context, String url, String commitData, String taskId) {
        PreferUtil preferUtil = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
        String accName = preferUtil.getString("accName", "");
        String accPassword = preferUtil.getString("accPassword", "");
        if (StringUtils.isBlank(accName) || StringUtils.isBlank(accPassword)) {
            Logger.w("<==>您还未登录！");
            return new ResData(ResConst.RETCODE_NOT_LOGIN, "您还未登录！");
        }
        
        String deviceId = new DeviceUuidFactory(context).getDeviceUuid().toString();
        String randVal = deviceId + RandomUtils.generateString(5);
        //密码加密。算法：（密码SHA-256值+随机数）进行SHA-1加密。
        String pwdHash = ShaHashUtil.sha1EncryptHexBase64(accPassword + randVal);
        if (StringUtils.isBlank(pwdHash)) {
            Logger.w("<==>数据加密异常！");
            return new ResData(ResConst.OPTCODE_DATAERROR, "数据加密异常！");
        }
        Map<String, String> formMaps = new HashMap<String, String>();
        formMaps.put("loginName", accName);
        formMaps.put("appCode", "enforceCheck");
        formMaps.put("pwdHash", pwdHash);
        formMaps.put("randVal", randVal);
        formMaps.put("taskId", taskId);
        
        //参数进行Encode编码
        if (StringUtils.isNotBlank(commitData)) {
            Logger.d(commitData);
            try {
                formMaps.put("commitData", URLEncoder.encode(commitData, CHARSET_NAME));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                formMaps.put("commitData", commitData);
            } 
        }
        return postOrPutResData(url, formMaps, true);
    }
    
    /**
     * Unsigned counterpart of PutResDataCommon: "commitData" only, with isPost choosing POST or
     * PUT.
     */
    public static ResData PutResNoBaseDataCommon(Context context, String url, String commitData, boolean isPost) {
        Map<String, String> formMaps = new HashMap<String, String>();
        if (StringUtils.isNotBlank(commitData)) {
            Logger.d(commitData);
            try {
                formMaps.put("commitData", URLEncoder.encode(commitData, CHARSET_NAME));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                formMaps.put("commitData", commitData);
            }
        }
        return postOrPutResData(url, formMaps, isPost);
    }
    
    /**
     * Sends commitData and params together, each added only when not blank and each URL-encoded
     * separately.
     */
    public static ResData postOrPutResDataCommon(Context context, String url, String commitData, String params, boolean isPost) {
        PreferUtil preferUtil = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
        String accName = preferUtil.getString("accName", "");
        String accPassword = preferUtil.getString("accPassword", "");
        if (StringUtils.isBlank(accName) || StringUtils.isBlank(accPassword)) {
            Logger.w("<==>您还未登录！");
            return new ResData(ResConst.RETCODE_NOT_LOGIN, "您还未登录！");
        }
        
        String deviceId = new DeviceUuidFactory(context).getDeviceUuid().toString();
        String randVal = deviceId + RandomUtils.generateString(5);
        //密码加密。算法：（密码SHA-256值+随机数）进行SHA-1加密。
        String pwdHash = ShaHashUtil.sha1EncryptHexBase64(accPassword + randVal);
        if (StringUtils.isBlank(pwdHash)) {
            Logger.w("<==>数据加密异常！");
            return new ResData(ResConst.OPTCODE_DATAERROR, "数据加密异常！");
        }
        Map<String, String> formMaps = new HashMap<String, String>();
        formMaps.put("loginName", accName);
        formMaps.put("appCode", "enforceCheck");
        formMaps.put("pwdHash", pwdHash);
        formMaps.put("randVal", randVal);
        //参数进行Encode编码
        if (StringUtils.isNotBlank(commitData) || StringUtils.isNotBlank(params)) {
            try {
                if (StringUtils.isNotBlank(commitData)) formMaps.put("commitData", URLEncoder.encode(commitData, CHARSET_NAME));
                if (StringUtils.isNotBlank(params)) formMaps.put("params", URLEncoder.encode(params, CHARSET_NAME));
            } catch (UnsupportedEncodingException e) {
                // On encoding failure both fields are put back raw, including one that was blank
                // or null, so this branch can send a field that the normal path leaves out.
                e.printStackTrace();
                formMaps.put("commitData", commitData);
                formMaps.put("params", params);
            }
        }
        return postOrPutResData(url, formMaps, isPost);
    }
    
    /**
     * Sends a map the caller built as a POST, with no sign-in fields added; values must already be
     * encoded as the server expects.
     */
    public static ResData postResData(String url, Map<String, String> resDataMap) {
        return postOrPutResData(url, resDataMap, true);
       
    }
    
    /**
     * Same result rules as getResData (-9, ERROR_CODE_DATANULL, 200 to SUCCESS, default message)
     * but with no caching, since POST and PUT change server state.
     */
    private static ResData postOrPutResData(String url, Map<String, String> resDataMap, boolean isPost) {
        String returnStr;
        try {
            returnStr = requestBySynWithForm(url, resDataMap, isPost);
        } catch (IOException e) {
            e.printStackTrace();
            return new ResData(-9, "网络异常，请稍后重试！");
        }
        if (StringUtils.isBlank(returnStr)) {
            return new ResData(ResConst.ERROR_CODE_DATANULL, "抱歉，网络异常请求失败了，请稍后重试！");
        } else {
            Logger.d("<==>" + url);
            Logger.json(returnStr);
            ResData resData = null;
            try {
                resData = JSONObject.parseObject(returnStr, ResData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null == resData) {
                return new ResData(ResConst.ERROR_CODE_DATANULL, "抱歉，网络异常请求失败了，请稍后重试！");
            }
            if (resData.getCode() == 200) {
                resData.setCode(ResConst.SUCCESS);
            }
            if (resData.getCode() != ResConst.SUCCESS && StringUtils.isBlank(resData.getMessage())) {
                resData.setMessage("抱歉，网络异常请求失败了，请稍后重试！[" + resData.getCode() + "]");
            }
          
            return resData;
        }
    }
    
    /**
     * A new builder is made per request so that url, method and body never leak between calls;
     * phoneModel and systemVersion come from the running device.
     */
    private static Request.Builder addHeaders() {
        Request.Builder builder = new Request.Builder()
                .addHeader("Connection", "keep-alive")
                .addHeader("platform", "2")
                .addHeader("phoneModel", Build.MODEL)
                .addHeader("systemVersion", Build.VERSION.RELEASE)
                .addHeader("appVersion", "3.2.0");
        return builder;
    }
    
    /**
     * Encodes the map as a form body, e.g. {loginName=u1, appCode=enforceCheck} becomes
     * "loginName=u1&appCode=enforceCheck&" (pair order follows the map). Values are written as
     * stored, so the callers above URL-encode the data fields first.
     */
    private static String requestBySynWithForm(String url, Map<String, String> resDataMap, boolean isPost) throws IOException {
        try {
            StringBuffer sendBuffer = new StringBuffer();
            for (String key : resDataMap.keySet()) {
                sendBuffer.append(key + "=" + resDataMap.get(key) + "&");
            }
            Logger.d(url + "<==>" + sendBuffer.toString());
            RequestBody requestBody = RequestBody.create(FORM_CONTENT_TYPE, sendBuffer.toString());
            Request.Builder builder = addHeaders();
            Request request = null;
            // isPost true sends POST, false sends PUT; both carry the same form body and headers.
            if (isPost)
                request = builder.url(url).post(requestBody).build();
            else
                request = builder.url(url).put(requestBody).build();

            // Blocking call on the caller's thread, so it must run off the Android main thread.
            Response response = mOkHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                return response.body().string();
            } else {
                response.close();
                throw new IOException("Unexpected code " + response);
            }
        } catch (Exception e) {
            Log.e("requestForm", e.toString());
            throw new IOException(e.toString());
        }
    }
    
    /**
     * Signed PATCH with no extra data: only the sign-in fields go in the JSON body.
     */
    public static ResData patchResDataCommon(Context context, String url) {
        return patchResDataCommon(context, url, null);
    }
    
    /**
     * The caller's params are sent under the "commitData" field, not "params", and stay
     * URL-encoded inside the JSON body built later.
     */
    public static ResData patchResDataCommon(Context context, String url, String params) {
        
        PreferUtil preferUtil = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
        String accName = preferUtil.getString("accName", "");
        String accPassword = preferUtil.getString("accPassword", "");
        if (StringUtils.isBlank(accName) || StringUtils.isBlank(accPassword)) {
            Logger.w("<==>您还未登录！");
            return new ResData(ResConst.RETCODE_NOT_LOGIN, "您还未登录！");
        }
        
        String deviceId = new DeviceUuidFactory(context).getDeviceUuid().toString();
        String randVal = deviceId + RandomUtils.generateString(5);
        //密码加密。算法：（密码SHA-256值+随机数）进行SHA-1加密。
        String pwdHash = ShaHashUtil.sha1EncryptHexBase64(accPassword + randVal);
        if (StringUtils.isBlank(pwdHash)) {
            Logger.w("<==>数据加密异常！");
            return new ResData(ResConst.OPTCODE_DATAERROR, "数据加密异常！");
        }
        Map<String, String> formMaps = new HashMap<String, String>();
        formMaps.put("loginName", accName);
        formMaps.put("appCode", "enforceCheck");
        formMaps.put("pwdHash", pwdHash);
        formMaps.put("randVal", randVal);
        //参数进行Encode编码
        if (StringUtils.isNotBlank(params)) {
            try {
                formMaps.put("commitData", URLEncoder.encode(params, CHARSET_NAME));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                formMaps.put("commitData", params);
            }
        }
        return patchResData(url, formMaps);
    }
    
    /**
     * Same result rules as postOrPutResData, applied to the PATCH reply.
     */
    private static ResData patchResData(String url, Map<String, String> resDataMap) {
        String returnStr;
        try {
            returnStr = requestPatchBySynWithForm(url, resDataMap);
        } catch (IOException e) {
            e.printStackTrace();
            return new ResData(-9, "网络异常，请稍后重试！");
        }
        if (StringUtils.isBlank(returnStr)) {
            return new ResData(ResConst.ERROR_CODE_DATANULL, "抱歉，网络异常请求失败了，请稍后重试！");
        } else {
            Logger.d(url);
            Logger.json(returnStr);
            ResData resData = null;
            try {
                resData = JSONObject.parseObject(returnStr, ResData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null == resData) {
                return new ResData(ResConst.ERROR_CODE_DATANULL, "抱歉，网络异常请求失败了，请稍后重试！");
            }
            if (resData.getCode() == 200) {
                resData.setCode(ResConst.SUCCESS);
            }
            if (resData.getCode() != ResConst.SUCCESS && StringUtils.isBlank(resData.getMessage())) {
                resData.setMessage("抱歉，网络异常请求失败了，请稍后重试！[" + resData.getCode() + "]");
              }
          
            return resData;
        }
    }
    
    /**
     * PATCH sends the map as a JSON object, e.g. {"loginName":"u1","appCode":"enforceCheck",...},
     * not as a form, so the already-encoded commitData appears as an escaped string inside the
     * JSON.
     */
    private static String requestPatchBySynWithForm(String url, Map<String, String> resDataMap) throws IOException {
        try {
            String bodyString = JSONObject.toJSONString(resDataMap);
            RequestBody requestBody = RequestBody.create(JSON_TYPE, bodyString);
            Request.Builder builder = addHeaders();
            Request request = builder.url(url).patch(requestBody).build();
            Response response = mOkHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                return response.body().string();
            } else {
                response.close();
                throw new IOException("Unexpected code " + response);
            }
        } catch (Exception e) {
            // The message is logged under the "requestForm" tag through Logger, and the
            // IOException is rethrown so patchResData returns -9.
            Logger.t("requestForm").e(e.toString());
            throw new IOException(e.toString());
        }
    }  
    
    /**
     * Signed DELETE without params.
     */
    public static ResData deleteResDataCommon(Context context, String url) {
        return deleteResDataCommon(context, url, null);
    }
    
    /**
     * Signed DELETE; params are URL-encoded into the "params" field and sent in the request body,
     * not in the URL.
     */
    public static ResData deleteResDataCommon(Context context, String url, String params) {
        
        PreferUtil preferUtil = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
        String accName = preferUtil.getString("accName", "");
        String accPassword = preferUtil.getString("accPassword", "");
        if (StringUtils.isBlank(accName) || StringUtils.isBlank(accPassword)) {
            Logger.w("<==>您还未登录！");
            return new ResData(ResConst.RETCODE_NOT_LOGIN, "您还未登录！");
        }
        
        String deviceId = new DeviceUuidFactory(context).getDeviceUuid().toString();
        String randVal = deviceId + RandomUtils.generateString(5);
        //密码加密。算法：（密码SHA-256值+随机数）进行SHA-1加密。
        String pwdHash = ShaHashUtil.sha1EncryptHexBase64(accPassword + randVal);
        if (StringUtils.isBlank(pwdHash)) {
            Logger.w("<==>数据加密异常！");
            return new ResData(ResConst.OPTCODE_DATAERROR, "数据加密异常！");
        }
        
        // params is logged before the sign-in fields are built, in its raw, unencoded form.
        Logger.d("params：" + params);
        Map<String, String> formMaps = new HashMap<String, String>();
        formMaps.put("loginName", accName);
        formMaps.put("appCode", "enforceCheck");
        formMaps.put("pwdHash", pwdHash);
        formMaps.put("randVal", randVal);
        //参数进行Encode编码
        if (StringUtils.isNotBlank(params)) {
            try {
                formMaps.put("params", URLEncoder.encode(params, CHARSET_NAME));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                formMaps.put("params", params);
            }
        }
        return deleteResData(url, formMaps);
    }
    
    /**
     * Same result rules as the other senders, applied to the DELETE reply.
     */
    private static ResData deleteResData(String url, Map<String, String> resDataMap) {
        String returnStr;
        try {
            returnStr = requestDeleteBySynWithForm(url, resDataMap);
        } catch (IOException e) {
            e.printStackTrace();
            return new ResData(-9, "网络异常，请稍后重试！");
        }
        if (StringUtils.isBlank(returnStr)) {
            return new ResData(ResConst.ERROR_CODE_DATANULL, "抱歉，网络异常请求失败了，请稍后重试！");
        } else {
            Logger.d(url);
            Logger.json(returnStr);
            ResData resData = null;
            try {
                resData = JSONObject.parseObject(returnStr, ResData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null == resData) {
                return new ResData(ResConst.ERROR_CODE_DATANULL, "抱歉，网络异常请求失败了，请稍后重试！");
            }
            if (resData.getCode() == 200) {
                resData.setCode(ResConst.SUCCESS);
            }
            if (resData.getCode() != ResConst.SUCCESS && StringUtils.isBlank(resData.getMessage())) {
                resData.setMessage("抱歉，网络异常请求失败了，请稍后重试！[" + resData.getCode() + "]");
            }
            return resData;
        }
    }
    
    /**
     * Builds the same key=value& form body as requestBySynWithForm but sends it with DELETE, which
     * OkHttp allows to carry a body.
     */
    private static String requestDeleteBySynWithForm(String url, Map<String, String> resDataMap) throws IOException {
        try {
            StringBuffer sendBuffer = new StringBuffer();
            for (String key : resDataMap.keySet()) {
                sendBuffer.append(key + "=" + resDataMap.get(key) + "&");
            }
            Logger.d(url + "<==>" + sendBuffer.toString());
            RequestBody requestBody = RequestBody.create(FORM_CONTENT_TYPE, sendBuffer.toString());
            Request.Builder builder = addHeaders();
            // Headers, timeouts and the connection pool are the same as for every other request in
            // this class.
            Request request = builder.url(url).delete(requestBody).build();
            Response response = mOkHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                return response.body().string();
            } else {
                response.close();
                throw new IOException("Unexpected code " + response);
            }
        } catch (Exception e) {
            Logger.t("requestForm").e(e.toString());
            throw new IOException(e.toString());
        }
    } 
    
    /**
     * Turns a Throwable into crash text with DebugUtil and passes it to the String overload; a
     * null throwable or blank crash text ends the call without passing anything on.
     */
    public static void errorLogUpload(String busiCode, Throwable throwable) {
        if (throwable == null) {
            return;
        }
        String errorLog = DebugUtil.getCrashInfo(throwable);
        if (StringUtils.isBlank(errorLog)) {
            return;
        }
        errorLogUpload(busiCode, errorLog);
    }
    /**
     * Receives the business code and the formatted crash text from the Throwable overload above,
     * or from callers that already hold the text.
     */
    public static void errorLogUpload(String busiCode, String errorLog) {

    }
}
