/*
 * Runs a login request on a background thread. It checks the network, salts the supplied password
 * hash with the device UUID plus a random suffix, and posts the result to the login endpoint. On
 * success it saves the credentials to preferences and caches department and user data in CacheDao
 * under the account name. Failures come back as a ResData error code and message rather than as
 * exceptions. Each HttpTask is registered with addTask when started, and removeTask is called in
 * both onPostExecute and onCancelled, each of which ends with callback.onFinish().
 */
package com.torvitix.paicha.util.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.torvitix.paicha.database.CacheDao;
import com.torvitix.paicha.database.vo.UserCacheType;
import com.torvitix.paicha.util.DeviceUtil;
import com.torvitix.paicha.util.DeviceUuidFactory;
import com.torvitix.paicha.util.RandomUtils;
import com.torvitix.paicha.util.ShaHashUtil;
import com.torvitix.paicha.util.cons.ResConst;
import com.torvitix.paicha.util.cons.Urls;
import com.torvitix.paicha.util.http.OkHttpUtil;
import com.torvitix.paicha.util.task.base.BaseTask;
import com.torvitix.paicha.vo.BgImgVo;
import com.torvitix.paicha.vo.LoginVO;
import com.torvitix.paicha.vo.ResData;
import com.torvitix.paicha.vo.UserVO;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LoginAndGetCompanyTask extends BaseTask {

    private Context context;
    private LoginAndGetCompanyCallback callback;

    public LoginAndGetCompanyTask(Context context, LoginAndGetCompanyCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * HttpTask copies the callback when execute is called, so changing it here affects only later
     * requests, not one already running.
     */
    public void setCallback(LoginAndGetCompanyCallback callback) {
        this.callback = callback;
    }

    /**
     * accPassword is the password's ShaHashUtil.sha256Encrypt, which a successful login stores in
     * its place.
     */
    public void execute(String accName, String accPassword) {
        // While BaseTask reports that the work is not finished, a new call returns without
        // starting anything or notifying the callback.
        if (!isFinished()) {
            return;
        }

        synchronized (this) {
            int sdkVersion = Build.VERSION.SDK_INT;

            // The callback in effect at this moment is captured by the new task.
            HttpTask task = new HttpTask(context, accName, accPassword, callback);
            addTask(task);

            // Before Honeycomb, execute() already ran tasks in parallel. From Honeycomb on,
            // execute() queues tasks on one serial executor, so the thread pool keeps this login
            // from waiting behind other AsyncTasks.
            if (sdkVersion < Build.VERSION_CODES.HONEYCOMB) {
                task.execute();
            } else {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * This is a non-static inner class so it can use the outer BaseTask's getPreferUtil, json4Obj
     * and removeTask.
     */
    private class HttpTask extends AsyncTask<Void, Integer, ResData> {

        private Context context;
        private String accName;
        private String accPassword;
        private LoginAndGetCompanyCallback callback;

        public HttpTask(Context context, String accName, String accPassword, LoginAndGetCompanyCallback callback) {
            this.context = context;
            this.accName = accName;
            this.accPassword = accPassword;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected ResData doInBackground(Void... params) {
            // With no network, an error code is returned and no request is sent.
            if (!DeviceUtil.checkNetWorkStatus(context)) {
                return new ResData(ResConst.RETCODE_NETWORKISAVAILABLE, "\u6ca1\u6709\u68c0\u6d4b\u5230\u53ef\u7528\u7f51\u7edc\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u5f00\u542f\uff01");
            }
            // For example, a device UUID followed by five random characters. Because of the random
            // suffix, each attempt gets a different salt.
            String uuidRandVal = new DeviceUuidFactory(context).getDeviceUuid().toString() + RandomUtils.generateString(5);
            // A blank stored hash is rejected before hashing, so no request is made with an empty
            // password.
            if (StringUtils.isBlank(accPassword)) {
                return new ResData(ResConst.OPTCODE_DATAERROR, "\u5bc6\u7801\u52a0\u5bc6\u5f02\u5e38\uff01");
            }
            // pwdHash is computed over accPassword followed by uuidRandVal. The same password
            // therefore yields a different pwdHash on every attempt, and uuidRandVal is sent
            // alongside as randVal.
            String pwdHash = ShaHashUtil.sha1EncryptHexBase64(accPassword + uuidRandVal);
            if (StringUtils.isBlank(pwdHash)) {
                return new ResData(ResConst.OPTCODE_DATAERROR, "\u5bc6\u7801\u52a0\u5bc6\u5f02\u5e38\uff01");
            }
            Map<String, String> postParams = new HashMap<String, String>();
            postParams.put("loginName", accName);
            postParams.put("appCode", "enforceCheck");
            postParams.put("pwdHash", pwdHash);
            postParams.put("randVal", uuidRandVal);
            ResData resData = OkHttpUtil.postResData("https://ecw.example/ecw/users/login", postParams);
            // Credentials are saved and the cache is changed only on SUCCESS, so a failed login
            // leaves earlier cached data as it was.
            if (resData.getCode() == ResConst.SUCCESS) {

                getPreferUtil().saveString("accName", accName);
                getPreferUtil().saveString("accPassword", accPassword);

                CacheDao dao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
                // If parsing fails or both parts are null, the raw response data is stored as
                // DEPARTMENTS instead.
                LoginVO loginVo = json4Obj(resData.getData(), LoginVO.class);
                if(loginVo != null && (loginVo.getListInfo() != null || loginVo.getDepInfo() != null)){
                    // The department list is stored even when it is null, as long as depInfo is
                    // present.
                    dao.insertOrUpdate(accName, UserCacheType.DEPARTMENTS, loginVo.getListInfo());
                    if(loginVo.getDepInfo() != null){
                        // A USERS entry is written only when depInfo parses as a UserVO. An
                        // existing GRID_ADMINS entry is kept when the user has an orgId and
                        // removed when it does not.
                        UserVO userVO = json4Obj(loginVo.getDepInfo(), UserVO.class);
                        if(userVO != null){
                            dao.insertOrUpdate(accName, UserCacheType.USERS, loginVo.getDepInfo());
                            if(userVO.getOrgId() == null){
                                dao.delete(accName, UserCacheType.GRID_ADMINS);
                            }
                        }else{
                            // Unparsable depInfo clears both user-related entries, so no user data
                            // from an earlier login stays cached.
                            dao.delete(accName, UserCacheType.USERS);
                            dao.delete(accName, UserCacheType.GRID_ADMINS);
                        }
                    }else{
                        // Missing depInfo clears USERS and GRID_ADMINS in the same way as
                        // unparsable depInfo.
                        dao.delete(accName, UserCacheType.USERS);
                        dao.delete(accName, UserCacheType.GRID_ADMINS);
                    }
                }else{
                    dao.insertOrUpdate(accName, UserCacheType.DEPARTMENTS, resData.getData());
                }
            }else{
                // These three codes get a fixed credential-error message, while other failure
                // codes keep the server's message.
                if(resData.getCode() == 401
                        || resData.getCode() == 403
                        || resData.getCode() == 405){
                    resData.setMessage("用户名或密码错误！");
                }
            }
            // The result reaches onPostExecute on the main thread, on both the success and the
            // error path.
            return resData;

        }


        private void loginUserInfo(){
            ResData resData = OkHttpUtil.getResDataCommon(context, "http://ecw.example/ecw/users/login_user_info",
                    Urls.DEFAULT_MINUTE * 10);
            if(resData.getCode() == ResConst.SUCCESS){
                CacheDao dao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
                if(!StringUtils.isNotBlank(resData.getData())){
                    dao.delete(accName, UserCacheType.USERS);
                    dao.delete(accName, UserCacheType.GRID_ADMINS);
                    return;
                }
                UserVO userVO = json4Obj(resData.getData(), UserVO.class);
                if(userVO != null){
                    dao.insertOrUpdate(accName, UserCacheType.USERS, resData.getData());
                    if(userVO.getOrgId() != null){
                        gridAdmins(userVO.getOrgId().toString());
                    }else{
                        dao.delete(accName, UserCacheType.GRID_ADMINS);
                    }
                }else{
                    dao.delete(accName, UserCacheType.USERS);
                    dao.delete(accName, UserCacheType.GRID_ADMINS);
                }
            }
        }

        private void gridAdmins(String orgId){
            ResData resData = OkHttpUtil.getResDataCommon(context, String.format(Locale.CHINA, "http://ecw.example/ecw/grid_admins/%1$s", orgId),
                    Urls.DEFAULT_MINUTE * 10);
            if(resData.getCode() == ResConst.SUCCESS){
                CacheDao dao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
                if(!StringUtils.isNotBlank(resData.getData())){
                    dao.delete(accName, UserCacheType.GRID_ADMINS);
                    return;
                }
                dao.insertOrUpdate(accName, UserCacheType.GRID_ADMINS, resData.getData());
            }
        }

        private void getSplashImg(String userSign, Long companyId){
            try {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userSign", userSign);
                if(companyId != null){
                    params.put("companyId", companyId.toString());
                }
                String url = OkHttpUtil.attachHttpGetParams("http://ecw.example/ecw/rest/business_data/bgImg", params);
                ResData resData = OkHttpUtil.getResDataCommon(context, url, Urls.DEFAULT_MINUTE * 5);
                if(resData.getCode() == ResConst.SUCCESS){
                    BgImgVo bgImgVo = json4Obj(resData.getData(), BgImgVo.class);
                    if(bgImgVo != null && StringUtils.isNotBlank(bgImgVo.getUrl())){
                        getPreferUtil().saveString("key_cache_splash_img_vo", bgImgVo.toString());
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(ResData resData) {
            // The task is unregistered before the callback runs.
            removeTask(this);
            callback.onPostExecute(resData);
            callback.onFinish();
        }


        @Override
        protected void onCancelled() {
            // After cancellation AsyncTask skips onPostExecute, so the callback gets onFinish with
            // no result.
            super.onCancelled();
            removeTask(this);
            callback.onFinish();
        }
    }
}
