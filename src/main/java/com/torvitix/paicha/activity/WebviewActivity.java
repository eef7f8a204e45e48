/*
 * Shows a web page, or a raw HTML string, passed in the launching intent inside a ProgressWebView,
 * with optional title tracking and an optional hidden toolbar. onCreate reads the hide-title flag
 * first, because a window feature has to be requested before setContentView. initView then
 * configures the web view and its client, and initData reads the title and url and loads the
 * content, or finishes when no url was given. Back keys, back presses and toolbar navigation all
 * close an open date picker first, then walk the web view's history, and only then leave. Refresh
 * clears web caches and cache folders before reloading, and the url survives state restore so
 * onResume can load a page that never loaded.
 */
package com.torvitix.paicha.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.third.util.StringUtils;
import com.android.third.widget.webview.ProgressWebView;
import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.base.BaseCompatActivity;
import com.torvitix.paicha.activity.base.MyWebViewClient;
import com.torvitix.paicha.util.DeviceUtil;
import com.torvitix.paicha.util.http.OkHttpUtil;
import com.torvitix.paicha.widget.calendar.DatePopView;
import com.torvitix.paicha.widget.calendar.DateView;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 其它地址通过url加载
 */
public class WebviewActivity extends BaseCompatActivity implements View.OnClickListener {


    private final static String TAG = "WebviewActivity";
    /**
     * Appended to the internal files directory; the same folder serves as the database and app
     * cache path and is deleted on refresh.
     */
    public static final String APP_CACHE_DIRNAME = "/webcache";// 定义缓存文件夹名称
    private ProgressWebView webview;
    private LinearLayout wait_layout;
    /**
     * showTitle makes the toolbar follow page titles; hiddenTitleBar comes from the intent and
     * hides the toolbar.
     */
    private boolean showTitle, hiddenTitleBar;
    private String url;
    private String title;
    private ImageView ivPreDate, ivNextDate;
    private DateView dvQueryDate;
    private DatePopView datePopView;
    private boolean showSaveAndShare;
    private View viewContent;


    /**
     * Only a non-blank url is saved under key_url.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (StringUtils.isNotBlank(url)) {
            outState.putString("key_url", url);
        }
    }

    /**
     * This runs after onCreate, so a saved url replaces the one initData read from the intent.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("key_url")) {
            url = savedInstanceState.getString("key_url");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // On API 21 and above this must run before any WebView is created, so it comes before
        // setContentView inflates the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }

        if (getIntent().hasExtra("key_hidden_title")) {
            hiddenTitleBar = getIntent().getBooleanExtra("key_hidden_title", false);
        }
        if (hiddenTitleBar) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.webkit_toolbar);
        initView(hiddenTitleBar);
        initData();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView(boolean showBack) {
        super.initView(showBack);
        // hiddenTitleBar is already set in onCreate before this call, so the toolbar is hidden
        // here.
        if (this.hiddenTitleBar) {
            hideToolBar();
        }
        if (ivPreDate != null) {
            ivPreDate.setOnClickListener(this);
        }
        if (ivNextDate != null) {
            ivNextDate.setOnClickListener(this);
        }
        // When a query date view exists, picking a date reloads the report page for the selected
        // date.
        if (dvQueryDate != null) {
            datePopView = new DatePopView(this);
            dvQueryDate.setValue(datePopView);
            datePopView.addOnSelectListener(new DatePopView.OnSelectListener() {

                @Override
                public void setValue(String nowDate, String switchYearMonth, String switchDay) {

                    reloadReport(datePopView.getSelectDate());
                }
            });
        }
        // The refresh button is handled in onClick.
        findViewById(R.id.ibtnRefresh).setOnClickListener(this);

        // The load listener shows the wait overlay while a page loads and hides it when loading
        // finishes.
        MyWebViewClient webViewClient = new MyWebViewClient(mContext);
        webViewClient.setWebViewLoadListener(new MyWebViewClient.WebViewLoadListener() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                wait_layout.setVisibility(View.VISIBLE);
                if (showTitle) {
                    // If the page being left has a title, the redirecting text is shown; otherwise
                    // the title from the intent is used.
                    if (StringUtils.isNotBlank(view.getTitle())) {
                        setTitle("正在跳转...");
                    } else {
                        setTitle(title);
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                wait_layout.setVisibility(View.GONE);
                if (showTitle) {
                    setTitle(view.getTitle());
                }
            }

        });

        // Assigned after the listener is created but before any load, which is fine because the
        // listener only runs on page events.
        wait_layout = (LinearLayout) findViewById(R.id.wait_layout);
        webview = (ProgressWebView) findViewById(R.id.wvContent);
        webview.setWebViewClient(webViewClient);
        webview.getSettings().setDefaultTextEncodingName("utf-8");// 设置字符编码
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.requestFocus();
        // These three JavaScript interface names are removed before any page is loaded.
        webview.removeJavascriptInterface("searchBoxJavaBridge_");
        webview.removeJavascriptInterface("accessibility");
        webview.removeJavascriptInterface("accessibilityTraversal");

        WebSettings webSettings = webview.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(true);// 保存表单数据
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);

        // Database and application cache share one folder under internal storage.
        String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACHE_DIRNAME;
        Log.i(TAG, "cacheDirPath=" + cacheDirPath);
        webSettings.setDatabasePath(cacheDirPath);
        // 设置Application Caches缓存目录
        webSettings.setAppCachePath(cacheDirPath);
        // 开启Application Cache功能
        webSettings.setAppCacheEnabled(true);

        // Received page titles update the toolbar only when title tracking is on and the title is
        // not blank.
        webview.setOnCustomScroolChangeListener(new ProgressWebView.ScrollInterface() {

            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                webview.getScaleY();
            }

            @Override
            public void onReceivedTitle(WebView view, String rtitle) {
                if (showTitle && StringUtils.isNotBlank(rtitle)) {
                    setTitle(rtitle);
                }
            }
        });
        viewContent = findViewById(R.id.viewContent);
    }


    private void initData() {
        if (getIntent().hasExtra("key_webview_showtitle")) {
            showTitle = getIntent().getBooleanExtra("key_webview_showtitle", false);
        }
        if (getIntent().hasExtra("key_title")) {
            title = getIntent().getStringExtra("key_title");
        }
        // If the intent has no key_title extra, title stays null when passed here.
        setTitle(title);
        if (getIntent().hasExtra("key_url")) {
            url = getIntent().getStringExtra("key_url");
            // When offline, a toast and a centered message page are shown and the method returns,
            // with url already stored so a later onResume can load it.
            if(!DeviceUtil.checkNetWorkStatus(this)){
                showSnackToast("没有检测到可用网络，请检查网络是否开启！");
                String data = String.format(Locale.CHINA,"<br/><br/><div align='center'>%s</div>","没有检测到可用网络，请检查网络是否开启！");
                webview.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
                return;
            }
            // A value starting with neither "http" nor "file" is rendered as HTML markup, so
            // "<p>hi</p>" is displayed directly while an "https" address is fetched.
            if (!(url.startsWith("http") || url.startsWith("file"))) {
                webview.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
            } else {
                webview.loadUrl(url);
            }

        } else {
            // Without a url there is nothing to show, so the activity closes.
            finish();
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtnRefresh:
                clearWebViewCacheRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onToolbarDoubleClick() {
        super.onToolbarDoubleClick();
        // Double-tapping the toolbar scrolls the page back to the top.
        webview.scrollTo(0, 0);
    }

    private void reloadReport(String date) {
        Map<String, String> params = new HashMap<String, String>();
        // Every dash is stripped before the date goes into the query, so "a-b-c" becomes "abc".
        params.put("date", date.replaceAll("-", ""));
        String newUrl = OkHttpUtil.attachHttpGetParams("http://api.example/ecw/page/report", params);
        webview.loadUrl(newUrl);
    }


    /**
     * Caches are cleared first. If offline, the message page is shown; if nothing has loaded yet,
     * the saved url is loaded; otherwise the current page reloads. Any exception is only printed.
     */
    private void clearWebViewCacheRefresh() {
        try {
            clearWebViewCache();
            if(!DeviceUtil.checkNetWorkStatus(this)){
                showSnackToast("没有检测到可用网络，请检查网络是否开启！");
                String data = String.format(Locale.CHINA,"<br/><br/><div align='center'>%s</div>","没有检测到可用网络，请检查网络是否开启！");
                webview.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
                return;
            }
            if (null == webview.getUrl() && StringUtils.isNotBlank(url)) {
                webview.loadUrl(url);
                return;
            }
            webview.reload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the date picker is showing it takes every key event. A back key-down then walks
        // history or finishes, and returning true stops it here; other keys go to super.
        if (dvQueryDate != null && dvQueryDate.isShowing()) {
            dvQueryDate.onPressBack();
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webview.canGoBack()) {
                webview.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Same order as key dispatch: close the picker, then go back in history, and only then leave
     * through the default handling.
     */
    @Override
    public void onBackPressed() {
        if (dvQueryDate != null && dvQueryDate.isShowing()) {
            dvQueryDate.onPressBack();
            return;
        }
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The toolbar's back arrow follows the same picker, history, leave order.
     */
    @Override
    protected void onNavigationBack() {
        if (dvQueryDate != null && dvQueryDate.isShowing()) {
            dvQueryDate.onPressBack();
            return;
        }
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onNavigationBack();
        }
    }


    @Override
    protected void onPause() {
        try {
            // The web view is paused through reflection; each of the four caught exceptions is
            // only printed, and super.onPause always runs afterwards.
            webview.getClass().getMethod("onPause").invoke(webview, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        super.onPause();
    }


    @Override
    protected void onResume() {
        try {
            webview.getClass().getMethod("onResume").invoke(webview, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        super.onResume();
        try {
            // Loads the url only when online, nothing is loaded yet and the url is not blank,
            // which covers a start that happened offline.
            if (DeviceUtil.checkNetWorkStatus(this) && null == webview.getUrl() && StringUtils.isNotBlank(url)) {
                webview.loadUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onDestroy() {
        try {
            // The web view is destroyed before the activity's own teardown; any failure is printed
            // and does not stop super.onDestroy.
            webview.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * Clears the web view's cache including disk files, then deletes two WebView database names,
     * then removes the cache folder under the cache directory and the app cache folder.
     */
    public void clearWebViewCache() {
        try {
            webview.clearCache(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //清理Webview缓存数据库
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        File appCacheDir = new File(getFilesDir().getAbsolutePath() + WebviewActivity.APP_CACHE_DIRNAME);
        Log.e(TAG, "appCacheDir path=" + appCacheDir.getAbsolutePath());

        File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");
        Log.e(TAG, "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());
        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        //删除Application Cache 缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }


    /**
     * Deletes depth-first: a file is removed directly, while a folder has each child deleted
     * recursively and then is removed itself. A path that does not exist is only logged.
     */
    public void deleteFile(File file) {
        Log.i(TAG, "delete file path=" + file.getAbsolutePath());
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        } else {
            Log.e(TAG, "delete file no exists " + file.getAbsolutePath());
        }
    }


}
