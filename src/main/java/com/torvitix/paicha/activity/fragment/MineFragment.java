/*
 * Builds the account page: it shows the masked account name, company name and round avatar, lets
 * the user log out, check for updates, change password, share, open recordings and clear local
 * caches. onCreateView inflates the layout once and keeps it in rootView, so initView wires
 * listeners and initData loads data only on the first call. User info comes from GdcPreferUtil if
 * present, else from the server through GetUserInfoDelegateRespCallback. The cache-size label is
 * filled twice, first from ACache alone and then with the folder size from a background task.
 * Clearing removes files first, then in-memory, preference, database and cookie data, then
 * recounts the size.
 */
package com.torvitix.paicha.activity.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.CharacterUtil;
import com.android.third.util.StringUtils;
import com.android.third.util.ViewUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.LoginActivity;
import com.torvitix.paicha.activity.base.BaseFragment;
import com.torvitix.paicha.activity.mine.ModifyPasswordActivity;
import com.torvitix.paicha.activity.mine.MyVoiceActivity;
import com.torvitix.paicha.activity.mine.ShareActivity;
import com.torvitix.paicha.database.CacheDao;
import com.torvitix.paicha.database.vo.UserCacheType;
import com.torvitix.paicha.process.common.DelegateRespCallback;
import com.torvitix.paicha.process.common.DelegateRespTask;
import com.torvitix.paicha.util.ACache;
import com.torvitix.paicha.util.FileSizeUtil;
import com.torvitix.paicha.util.GdcPreferUtil;
import com.torvitix.paicha.util.cons.ResConst;
import com.torvitix.paicha.util.cons.Urls;
import com.torvitix.paicha.util.http.OkHttpUtil;
import com.torvitix.paicha.util.task.GetFolderCacheSizeTask;
import com.torvitix.paicha.util.task.RemoveFileCacheTask;
import com.torvitix.paicha.vo.ResData;
import com.torvitix.paicha.vo.UserVO;
import com.torvitix.paicha.widget.CustomUpdateParser;
import com.xuexiang.xupdate.XUpdate;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;

    private ImageView imgHeadSculpture;
    private TextView tvCompany;//所属公司
    private TextView tvAccount;
    private Button btnLogout;
    private LinearLayout llUpdate;
    private LinearLayout ll_modify_password;//修改密码
    private TextView tvCacheSize;//缓存大小
    private LinearLayout ll_clear_cache;//清除缓存
    private LinearLayout ll_share;//分享
    private LinearLayout ll_my_voice;//我的录音

    /**
     * Kept so setCacheValue can see whether a size count is still running and skip starting
     * another one.
     */
    private GetFolderCacheSizeTask getFolderCacheSizeTask;
    /**
     * Kept for the same running check in removeFileCache.
     */
    private RemoveFileCacheTask removeFileCacheTask;

    private DelegateRespTask<ResData> delegateRespTask;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once per fragment instance and reused when the fragment's view is
        // recreated.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.fragment_mine, container, false);
            initView();
            initData();
        }
        // A view can have only one parent, so a reused rootView is detached from its old container
        // before it is returned; otherwise attaching it again would throw.
        ViewGroup parent= (ViewGroup) rootView.getParent();
        if(parent!=null){
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        imgHeadSculpture = rootView.findViewById(R.id.imgHeadSculpture);
        tvCompany = rootView.findViewById(R.id.tvCompany);
        tvAccount = (TextView) rootView.findViewById(R.id.tvAccount);
        btnLogout = (Button) rootView.findViewById(R.id.btnLogout);
        btnLogout.setOnClickListener(this);
        llUpdate = rootView.findViewById(R.id.ll_update);
        llUpdate.setOnClickListener(this);
        ll_modify_password = rootView.findViewById(R.id.ll_modify_password);
        ll_modify_password.setOnClickListener(this);
        tvCacheSize = rootView.findViewById(R.id.tvCacheSize);
        ll_clear_cache = rootView.findViewById(R.id.ll_clear_cache);
        ll_clear_cache.setOnClickListener(this);
        ll_share = rootView.findViewById(R.id.ll_share);
        ll_share.setOnClickListener(this);
        ll_my_voice = rootView.findViewById(R.id.ll_my_voice);
        ll_my_voice.setOnClickListener(this);
    }

    private void initData() {
        // An empty string is used when no account is saved; it is still masked and passed on as
        // the cache key.
        String account = getPreferUtil().getString("accName", "");
        tvAccount.setText("账号："+ CharacterUtil.convertToMasks(account));
        initUserInfo(account);
        setCacheValue();
    }

    private void initUserInfo(String accName){
        GdcPreferUtil gdcPreferUtil = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class);
        UserVO userVO = gdcPreferUtil.getUserVo();
        // No cached user: the server request fills the company name and avatar later, in the
        // callback's onPostExecute.
        if(userVO==null){
            //从服务端获取
            delegateRespTask = new DelegateRespTask<>(getActivity(), new GetUserInfoDelegateRespCallback(accName));
            delegateRespTask.execute();
        }else{
            if(tvCompany!=null){
                tvCompany.setText(userVO.getUserName());
            }
            loadNewImage(userVO.getLogoOssPath());

        }
    }

    /**
     * 加载图片
     */
    private void loadNewImage(String imagePath) {
        // Returns early if the views have not been bound yet.
        if(imgHeadSculpture==null){
            return;
        }
        // Placeholder and error image are both the launcher icon, so a failing or empty path
        // leaves that icon; the result is cropped to a circle and cached on disk in all forms.
        Glide.with(this)
                .asDrawable()
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(RequestOptions.placeholderOf(R.mipmap.ic_launcher))
                .apply(RequestOptions.errorOf(R.mipmap.ic_launcher))
                .apply(RequestOptions.priorityOf(Priority.HIGH))
                .apply(RequestOptions.circleCropTransform())
                .load(imagePath)
                .into(imgHeadSculpture);
    }

    /**
     * 设置缓存
     */
    private void setCacheValue() {
        // Only a RUNNING task blocks a new count; a pending or finished one is replaced.
        if(getFolderCacheSizeTask!=null){
            if(getFolderCacheSizeTask.getStatus()==AsyncTask.Status.RUNNING){
                return;
            }
        }
        try {
            long size=BFactoryHelper.getBFactory().getBean(ACache.class).getCacheSize();
            // Sizes under 1024 are shown as "0KB", e.g. 800 gives "0KB" while 2048 goes through
            // FileSizeUtil.
            if(size<1024){
                tvCacheSize.setText("0KB");
            }else{
                tvCacheSize.setText(FileSizeUtil.FormetFileSize(size));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        getFolderCacheSizeTask=new GetFolderCacheSizeTask(getContext(), new GetFolderCacheSizeTask.GetFolderSizeCallback() {
            @Override
            public void onPostExecute(Double size) {
                // If ACache throws, totalSize stays 0 and the label shows "0KB" even when the
                // folder size is large; otherwise e.g. 600 + 500.0 gives 1100, which is formatted.
                long totalSize=0;
                try {
                    totalSize=BFactoryHelper.getBFactory().getBean(ACache.class).getCacheSize()+size.longValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if(totalSize<1024){
                    tvCacheSize.setText("0KB");
                }else{
                    tvCacheSize.setText(FileSizeUtil.FormetFileSize(totalSize));
                }
            }
        });
        // Before HONEYCOMB execute already ran tasks in parallel; later versions need the thread
        // pool executor so this task does not wait behind other serial AsyncTasks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            getFolderCacheSizeTask.execute();
        } else {
            getFolderCacheSizeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnLogout :
                XPopup.get(getContext())
                        .asConfirm("提醒", "是否退出当前账号？", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Blanking the saved account and password means the next start has
                                // no stored login.
                                getPreferUtil().saveString("accName", "");
                                getPreferUtil().saveString("accPassword", "");
                                // LoginActivity is started before finishAffinity closes this
                                // activity and the ones below it in the task with the same
                                // affinity, so the user lands on the login screen.
                                Intent i = new Intent(getContext(), LoginActivity.class);
                                startActivity(i);
                                getActivity().finishAffinity();
                            }
                        })
                        .show();
                break;
            case R.id.ll_update://检查更新
                // The response from the update URL is read by CustomUpdateParser instead of the
                // library's default parser.
                XUpdate.newBuild(getContext())
                        .updateUrl("https://203.0.113.24:20200/base/app_upgrade/latest_version?sid=YOUR_SID")
                        .updateParser(new CustomUpdateParser())
                        .update();
                break;
            case R.id.ll_modify_password://修改密码
                Intent iModifyPswd = new Intent(getContext(), ModifyPasswordActivity.class);
                startActivity(iModifyPswd);
                break;
            case R.id.ll_clear_cache://清除缓存
                ViewUtil.showAlertWithCancel(getContext(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the confirm button starts clearing; cancel does nothing.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            // Files are removed first; the other caches are cleared and the size
                            // recounted only in the callback, after the file task ends. If a
                            // removal is already running, no callback runs and no toast appears.
                            removeFileCache(true, new RemoveFileCacheTask.RemoveFileCacheCallback() {
                                @Override
                                public void onPostExecute() {
                                    clearCache();
                                    clearCookies(getContext());
                                    MineFragment.this.showSnackToast("清除成功");
                                    // Recount after clearing; it is skipped if an earlier size
                                    // count is still running.
                                    setCacheValue();
                                }
                            });
                        }
                    }
                }, "您确定要清除本地缓存么？", "本次清除内容包括：\n1、网络数据缓存；\n2、所有图片缓存。", "确定");
                break;
            case R.id.ll_share://分享
                Intent iShare = new Intent(getContext(), ShareActivity.class);
                startActivity(iShare);
                break;
            case R.id.ll_my_voice://我的录音
                Intent iVoice = new Intent(getContext(), MyVoiceActivity.class);
                startActivity(iVoice);
                break;
        }
    }

    /**
     * Each store is cleared in its own try, so a failure in ACache does not stop the preference
     * and database deletions.
     */
    private void clearCache() {
        try {
            BFactoryHelper.getBFactory().getBean(ACache.class).clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //清除sp
        getPreferUtil().deleteForKey("key_cache_splash_img_vo");
        getPreferUtil().deleteForKey("key_cache_splash_img_down_success");

        //清除企业缓存
        try {
            // Deletes only the COMPANY entries of the currently saved account.
            BFactoryHelper.getBFactory().getBean(CacheDao.class)
                    .delete(getPreferUtil().getString("accName", ""), UserCacheType.COMPANY);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 清除cookie
     * @param context
     */
    public static void clearCookies(Context context) {
        try {
            // CookieSyncManager must be created before getInstance can be used, and sync pushes
            // the removal to storage on older platforms.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The force flag is handed to RemoveFileCacheTask unchanged; this screen always passes true.
     */
    private void removeFileCache(boolean force, RemoveFileCacheTask.RemoveFileCacheCallback callback){
        if(removeFileCacheTask!=null){
            if(removeFileCacheTask.getStatus()==AsyncTask.Status.RUNNING){
                return;
            }
        }
        removeFileCacheTask=new RemoveFileCacheTask(getContext(), force, callback);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            removeFileCacheTask.execute();
        } else {
            removeFileCacheTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Inner class so it can reach the fragment's views and helpers; doInBackground does the
     * request and caching, onPostExecute updates the screen.
     */
    class GetUserInfoDelegateRespCallback implements DelegateRespCallback<ResData> {
        private String accName;

        public GetUserInfoDelegateRespCallback(String accName) {
            this.accName = accName;
        }

        @Override
        public ResData doInBackground() {
            // The third argument to getResDataCommon is Urls.DEFAULT_MINUTE times ten.
            OkHttpUtil okHttpUtil = new OkHttpUtil();
            String url = "http://service.example/ecw/users/login_user_info";
            ResData resData = okHttpUtil.getResDataCommon(getActivity(), url, Urls.DEFAULT_MINUTE * 10);
            // Only on success is the USERS cache for this account touched: non-blank data is
            // stored, blank data removes the entry. A failed response leaves the cache unchanged.
            if(resData.getCode()==ResConst.SUCCESS){
                CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
                if(StringUtils.isNotBlank(resData.getData())){
                    cacheDao.insertOrUpdate(accName, UserCacheType.USERS, resData.getData());
                }else{
                    cacheDao.delete(accName, UserCacheType.USERS);
                }
            }
            return resData;
        }

        @Override
        public void onPostExecute(ResData resData) {
            // Success with blank data falls to the else branch and shows the server message.
            if(resData.getCode()==ResConst.SUCCESS&&StringUtils.isNotBlank(resData.getData())){
                // A parse that yields null is reported as a failure to load personal info.
                UserVO userVO = MineFragment.this.json4Obj(resData.getData(), UserVO.class);
                if(userVO!=null){
                    if(tvCompany!=null){
                        tvCompany.setText(userVO.getUserName());
                    }
                    loadNewImage(userVO.getLogoOssPath());
                }else{
                    MineFragment.this.showSnackToast("个人信息获取失败！");
                }
            }else{
                MineFragment.this.showSnackToast(resData.getMessage());
            }
        }

        @Override
        public void onFinish() {

        }
    }
}
