/*
 * Runs the splash screen. After the window goes fullscreen, all permissions in permsArray are
 * requested in one batch, and only once every one is held does initData start a chain of fade-in
 * word images and, when a downloaded splash image is cached, load it over the default one. The end
 * of the word chain, or the handler's WHAT_GIF_FINISH message once that image has played, calls
 * pauseAndRedirect. It logs in automatically with saved credentials via LoginAndGetCompanyTask and
 * opens the main or login screen, finishing this one. Denied permissions lead to a settings dialog
 * or a retry prompt, and onDestroy cancels the login task and pending handler work.
 */
package com.torvitix.paicha.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.base.BaseCompatActivity;
import com.torvitix.paicha.util.GdcPreferUtil;
import com.torvitix.paicha.util.cons.ResConst;
import com.torvitix.paicha.util.task.LoginAndGetCompanyCallback;
import com.torvitix.paicha.util.task.LoginAndGetCompanyTask;
import com.torvitix.paicha.vo.BgImgVo;
import com.torvitix.paicha.vo.ResData;
import com.torvitix.paicha.vo.UserVO;

import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class FirstActivity extends BaseCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Word images revealed one after another by WordAnimationListener, ivWord1 first and ivWordEnd
     * last.
     */
    private ImageView ivWord1, ivWord2, ivWord3, ivWord4, ivWord5, ivWordEnd;
    private TextView tvLogo, tvCompany;
    /**
     * Message code meaning the splash image has finished playing; handleMessage acts on it only
     * when viewSplash is not visible, which is the case when a downloaded image replaced the
     * default splash.
     */
    private final static int WHAT_GIF_FINISH = 1;

    private ImageView gifSplash;
    /**
     * Created in initData on the main looper, so it stays null until the permissions are held,
     * which is why onDestroy checks it.
     */
    private Handler handler;
    private View viewSplash;

    private LoginAndGetCompanyTask loginTask;

    /**
     * When true, initData shows the bundled bg_splash drawable and makes viewSplash visible before
     * any downloaded image is considered.
     */
    private boolean splashAnimation = true;

    /**
     * Checked in onStart; when true, becoming visible redirects at once instead of waiting for the
     * splash to end.
     */
    private boolean installCancleRelogin = false;


    /**
     * Request code shared by requestPermissions and the granted and denied callbacks, so they only
     * react to this batch.
     */
    private static final int RC_CAMERA_AND_RECORD_AUDIO = 10000;

    /**
     * 需要动态申请的权限，一次性全部请求
     */
    String[] permsArray = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_CONTACTS, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because window features must be set before content is
        // added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        Log.e("start_activity", "FirstActivity");

        getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_first);
        initView();
        // initData runs only from here or from the permission callbacks, so all views are bound
        // before any animation or image load starts.
        requestPermissions();
    }

    private void initView() {
        hideNavigationBar();
        gifSplash = findViewById(R.id.gifSplash);
        viewSplash = findViewById(R.id.viewSplash);
        tvLogo = (TextView) findViewById(R.id.tvLogo);
        tvCompany = (TextView) findViewById(R.id.tvCompany);
        ivWord1 = (ImageView) findViewById(R.id.ivWord1);
        ivWord2 = (ImageView) findViewById(R.id.ivWord2);
        ivWord3 = (ImageView) findViewById(R.id.ivWord3);
        ivWord4 = (ImageView) findViewById(R.id.ivWord4);
        ivWord5 = (ImageView) findViewById(R.id.ivWord5);
        ivWordEnd = (ImageView) findViewById(R.id.ivWordEnd);
    }

    /**
     * 获取权限后的初始化工作
     */

    private void initData() {
        // The default splash is shown first; a usable cached image below hides viewSplash again.
        if (splashAnimation) {
            gifSplash.setImageResource(R.drawable.bg_splash);
            viewSplash.setVisibility(View.VISIBLE);
        }
        // The company name comes from the stored user and is left as laid out when no user is
        // stored.
        UserVO userVO = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getUserVo();
        if (null != userVO) {
            tvCompany.setText(userVO.getOrgName());
        }
        // Starts the word chain; each listener starts the next word when its own fade ends.
        ivWord1.setAnimation(createWordAnim(new WordAnimationListener(R.id.ivWord1)));
        ivWord1.setVisibility(View.VISIBLE);
        // Built after the first animation is set, which works because that animation ends on later
        // frames of the main thread, by which time ivWordEnd's listener can post through this
        // handler.
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == WHAT_GIF_FINISH) {
                    if (viewSplash.getVisibility() != View.VISIBLE) {
                        pauseAndRedirect();
                    }
                }
            }
        };

        String json = getPreferUtil().getString("key_cache_splash_img_vo", "");

        BgImgVo bgImgVo = json4Obj(json, BgImgVo.class);

        boolean isDownSuccess = getPreferUtil().getBoolean("key_cache_splash_img_down_success", false);

        // The remote image is used only when its download succeeded, its version is non-zero and
        // its URL is non-blank; hiding viewSplash is what lets the later finish message redirect.
        if (isDownSuccess && bgImgVo != null && bgImgVo.getVersion() != 0 && StringUtils.isNotBlank(bgImgVo.getUrl())) {
            viewSplash.setVisibility(View.INVISIBLE);
            Glide.with(getApplicationContext())
                    .asDrawable()
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .apply(RequestOptions.priorityOf(Priority.HIGH))
                    .apply(RequestOptions.fitCenterTransform())
                    .load(String.format(Locale.CHINA, "%s?version=%d", bgImgVo.getUrl(), bgImgVo.getVersion()))
                    .listener(new GlideRequestListener(bgImgVo.getPlayTime()))
                    .into(gifSplash);
        } else {
            // A finish message is scheduled here only when the splash view is hidden and the
            // default animation is off, after the cached playTime in seconds.
            if (viewSplash.getVisibility() == View.INVISIBLE && !splashAnimation) {
                handler.sendEmptyMessageDelayed(WHAT_GIF_FINISH, bgImgVo.getPlayTime() * 1000L);
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Goes through the same credential check as the end of the splash.
        if (installCancleRelogin) {
            pauseAndRedirect();
        }
    }

    /**
     * 创建文字渐显动画，并设置动画结束等回调的侦听器。
     */
    private Animation createWordAnim(Animation.AnimationListener animationListener) {
        // Each word gets its own Animation instance from anim_alpha, so each listener sees only
        // its own end.
        Animation animation = AnimationUtils.loadAnimation(FirstActivity.this, R.anim.anim_alpha);
        animation.setAnimationListener(animationListener);
        return animation;
    }

    /**
     * Chains the reveal: when one word's fade ends, the next word becomes visible with a fresh
     * animation, so words appear strictly one after another, and ivWordEnd ends the chain by
     * scheduling the redirect.
     */
    class WordAnimationListener implements Animation.AnimationListener {
        private int viewId;

        public WordAnimationListener(int viewId) {
            this.viewId = viewId;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            switch (viewId) {
                case R.id.ivWord1:
                    ivWord2.setAnimation(createWordAnim(new WordAnimationListener(R.id.ivWord2)));
                    ivWord2.setVisibility(View.VISIBLE);
                    break;
                case R.id.ivWord2:
                    ivWord3.setAnimation(createWordAnim(new WordAnimationListener(R.id.ivWord3)));
                    ivWord3.setVisibility(View.VISIBLE);
                    break;
                case R.id.ivWord3:
                    ivWord4.setAnimation(createWordAnim(new WordAnimationListener(R.id.ivWord4)));
                    ivWord4.setVisibility(View.VISIBLE);
                    break;
                case R.id.ivWord4:
                    ivWord5.setAnimation(createWordAnim(new WordAnimationListener(R.id.ivWord5)));
                    ivWord5.setVisibility(View.VISIBLE);
                    break;
                case R.id.ivWord5:
                    ivWordEnd.setAnimation(createWordAnim(new WordAnimationListener(R.id.ivWordEnd)));
                    ivWordEnd.setVisibility(View.VISIBLE);
                    break;
                // Posted through the main-looper handler, so onDestroy can drop it.
                case R.id.ivWordEnd:
                    // Leaves the full text on screen for 1000 ms before the credential check.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pauseAndRedirect();
                        }
                    }, 1000);
                    break;
            }

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    private void toLogin() {
        // Notifications are cleared only on the way to the login screen, not to the main screen.
        clearNotification();
        Intent intent = new Intent();
        intent.setClass(FirstActivity.this, LoginActivity.class);
        startActivity(intent);

        // The slide transition is applied right after startActivity, and finish removes the splash
        // from the back stack.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }

    private void clearNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancelAll();
        }
    }

    private void toMain() {
        Intent intent = new Intent();
        intent.setClass(FirstActivity.this, MainActivity.class);
        startActivity(intent);

        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }

    private void pauseAndRedirect() {
        //判断登陆过没有,登录直接跳首页
        String accName = getPreferUtil().getString("accName", "");
        String accPassword = getPreferUtil().getString("accPassword", "");
        if (!StringUtils.isBlank(accName) && !StringUtils.isBlank(accPassword)) {
            autoLogin(accName, accPassword);
        } else {
            toLogin();
        }
    }

    /**
     * Schedules WHAT_GIF_FINISH once the splash image has loaded or failed; playTime is in seconds.
     */
    class GlideRequestListener implements RequestListener<Drawable> {

        private long playTime;

        public GlideRequestListener(long playTime) {
            this.playTime = playTime;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                    Target<Drawable> target, boolean isFirstResource) {
            // A failed load redirects at once instead of waiting.
            handler.sendEmptyMessageDelayed(WHAT_GIF_FINISH, 0);
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model,
                                       Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            if (resource != null && resource instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable) resource;
                // Set to play once, so the sum of frame delays below equals its time on screen.
                gifDrawable.setLoopCount(1);
                // Only the first resource of the request schedules the message. A separate decoder
                // reads the GIF buffer just to sum per-frame delays: frames of 100, 100 and 200 ms
                // give allDelay 400, and the message fires 400 ms later.
                if (isFirstResource) {
                    int allDelay = 0;
                    GifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(Glide.get(getApplicationContext()).getBitmapPool()));
                    decoder.setData(new GifHeaderParser().setData(gifDrawable.getBuffer()).parseHeader(), gifDrawable.getBuffer());
                    for (int i = 0; i < gifDrawable.getFrameCount(); i++) {
                        allDelay += decoder.getDelay(i);
                    }

                    handler.sendEmptyMessageDelayed(WHAT_GIF_FINISH, allDelay);
                }
            } else {
                // A static image stays for playTime seconds, converted to milliseconds (3 -> 3000).
                // Zero or a negative value falls back to 1000 ms.
                handler.sendEmptyMessageDelayed(WHAT_GIF_FINISH, this.playTime > 0 ? this.playTime * 1000 : 1000);
            }
            // Returning false lets Glide still put the drawable into gifSplash.
            return false;
        }
    }

    private void autoLogin(String name, String password) {
        // Kept in a field so onDestroy can cancel it; the result arrives in LoginCallback.
        loginTask = new LoginAndGetCompanyTask(this, new LoginCallback());
        loginTask.execute(name, password);
    }

    class LoginCallback implements LoginAndGetCompanyCallback {

        @Override
        public void onPostExecute(ResData data) {
            // Any non-success code shows the returned message and falls back to manual login; both
            // outcomes finish this activity.
            if (data.getCode() != ResConst.SUCCESS) {
                showSnackToast(data.getMessage());
                toLogin();
            } else {
                toMain();
            }
        }

        @Override
        public void onFinish() {

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // AppSettingsDialog returns with its default request code after the user visits system
        // settings, and the permissions are checked again.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            // 从设置页返回后重新检查权限
            requestPermissions();
        }
    }

    @Override
    protected void onDestroy() {
        if (null != loginTask) {
            loginTask.cancelTasks();
        }
        if (handler != null) {
            // A pending finish message or redirect would open a screen after this one is gone.
            handler.removeCallbacksAndMessages(null);
        }
        // Drops Glide's in-memory images, including the splash drawable, as the splash closes.
        Glide.get(getApplicationContext()).clearMemory();
        super.onDestroy();
    }

    public void requestPermissions() {
        // Runtime permissions apply above API 22; older versions hold them from install and go
        // straight to initData.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (EasyPermissions.hasPermissions(this, permsArray)) {
                // have permission, do the thing!
                initData();
            } else {
                // Asks for the whole array with one rationale; the results come back through
                // onRequestPermissionsResult.
                EasyPermissions.requestPermissions(
                        this,
                        "\u6d88\u9632\u6392\u67e5\u9700\u8981\u83b7\u53d6\u7535\u8bdd\u3001\u8bfb\u5199\u3001\u5b9a\u4f4d\u3001\u5f55\u97f3\u3001\u76f8\u673a\u3001\u8054\u7cfb\u4eba\u6743\u9650,\u4ee5\u4fdd\u8bc1\u6d88\u9632\u6392\u67e5\u6b63\u5e38\u4f7f\u7528",
                        RC_CAMERA_AND_RECORD_AUDIO,
                        permsArray);
            }
        } else {
            initData();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case RC_CAMERA_AND_RECORD_AUDIO:
                // The granted callback can report only part of the batch, so every permission is
                // checked again before initData runs.
                if (EasyPermissions.hasPermissions(this, permsArray)) {
                    initData();
                }
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            case RC_CAMERA_AND_RECORD_AUDIO:
                // Builds a readable list of the denied permissions, each name followed by the
                // separator 、.
                String permission_name = "";
                for (String perm : perms) {
                    if (perm.contains("READ_PHONE_STATE")) {
                        permission_name += "电话" + "、";
                    }

                    if (perm.contains("READ_EXTERNAL_STORAGE")) {
                        permission_name += "读" + "、";
                    }

                    if (perm.contains("WRITE_EXTERNAL_STORAGE")) {
                        permission_name += "写" + "、";
                    }

                    if (perm.contains("ACCESS_FINE_LOCATION")) {
                        permission_name += "定位" + "、";
                    }

                    if (perm.contains("CAMERA")) {
                        permission_name += "相机" + "、";
                    }

                    if (perm.contains("WRITE_CONTACTS")) {
                        permission_name += "联系人" + "、";
                    }

                    if (perm.contains("RECORD_AUDIO")) {
                        permission_name += "录音" + "、";
                    }

                }
                if (StringUtils.isNotBlank(permission_name)) {
                    // Drops the trailing one-character separator: denied CAMERA and RECORD_AUDIO
                    // give 相机、录音、 and then 相机、录音.
                    permission_name = permission_name.substring(0, permission_name.length() - 1);
                }
                // A permanently denied permission can only be granted in system settings, so the
                // settings dialog opens and its return is handled in onActivityResult; otherwise a
                // tip dialog offers a retry.
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    new AppSettingsDialog.Builder(this)
                            .setTitle(permission_name + "权限已经被您拒绝")
                            .setRationale("如果不打开权限则无法使用消防排查,点击确定去打开权限")
                            .build().show();

                } else {
                    showTipDialog(permission_name);
                }
                break;
        }
    }

    private void showTipDialog(String permission_name) {
        String title = "提醒";
        String message = "拒绝" + permission_name + "权限，消防排查将不能使用";
        // Not cancelable, so the user must choose: 取消 dismisses and asks again, 拒绝 closes the
        // splash.
        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton("取消", (dialog, which) -> {
                    dialog.dismiss();
                    requestPermissions();
                })
                .setPositiveButton("拒绝", (dialog, which) -> {
                    dialog.dismiss();
                    FirstActivity.this.finish();
                })
                .setCancelable(false)
                .create()
                .show();
    }

}
