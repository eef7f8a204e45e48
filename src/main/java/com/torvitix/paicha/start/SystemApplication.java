/*
 * Sets up process-wide services when the app starts. attachBaseContext installs MultiDex first,
 * then onCreate initialises the speech SDK and the base application and records the static
 * instance. It then creates the cache, preferences helper, data source and three DAOs and hands
 * each to addBean keyed by its class. Last, it configures crash reporting with a delayed upgrade
 * module, a pretty-printing logger and the XUpdate update checker.
 */
package com.torvitix.paicha.start;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDex;

import com.android.third.database.DataSource;
import com.android.third.start.BaseApplication;
import com.iflytek.cloud.SpeechUtility;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.torvitix.paicha.database.CacheDao;
import com.torvitix.paicha.database.DBHelper;
import com.torvitix.paicha.database.TemporarySaveDao;
import com.torvitix.paicha.database.vo.MessageDao;
import com.torvitix.paicha.util.ACache;
import com.torvitix.paicha.util.GdcPreferUtil;
import com.torvitix.paicha.widget.OKHttpUpdateHttpService;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.listener.OnUpdateFailureListener;
import com.xuexiang.xupdate.utils.UpdateUtils;

public class SystemApplication extends BaseApplication {
    /**
     * Static handle to the running application; it stays null until onCreate has passed
     * super.onCreate().
     */
    private static SystemApplication mInstance;

    public static SystemApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APP_ID");
        super.onCreate();
        // Assigned after super.onCreate(), so any code run from the base class's onCreate that
        // calls getInstance() receives null.
        mInstance = this;
        addBean(ACache.class, ACache.get(this));
        GdcPreferUtil mSpUtil = new GdcPreferUtil();
        // Given the application context rather than this, so the helper holds a context that lives
        // as long as the process.
        mSpUtil.setContext(getApplicationContext());
        addBean(GdcPreferUtil.class, mSpUtil);
        // Must run before any DAO is looked up, because the DAOs are only registered inside this
        // call.
        initDatabase(this);
        initBugly();
        //日志管理类
        initLogger();
        //更新管理类
        XUpdate.get()
                .debug(true)
                .isWifiOnly(false)                                               //设置不只在wifi下检查版本更新
                .isGet(true)                                                    //设置使用get请求检查版本
                .isAutoMode(false)                                              //设置非自动模式
                .param("versionCode", UpdateUtils.getVersionCode(this))   //设置公共请求参数
                .param("appKey", getPackageName())
                .setOnUpdateFailureListener(new OnUpdateFailureListener() {   //设置版本更新出错的监听
                    @Override
                    public void onFailure(UpdateError error) {
                        error.printStackTrace();
                        // An initial update check only runs from an explicit call elsewhere,
                        // because auto mode is off.
                        error.getCode();
                    }
                })
                .supportSilentInstall(false)                                     //设置不支持静默安装
                .setIUpdateHttpService(new OKHttpUpdateHttpService())           //实现网络请求功能
                .init(this);
    }

    private void initLogger() {
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)  // Whether to show thread info or not
                .methodCount(0)         // How many method lines to show
                .methodOffset(7)        // Hides internal method calls up to offset
                .tag("排查")   // Global tag for every log
                .build();
        // Adds a logging adapter each time it runs, so calling it twice would print every message
        // twice.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
    }

    private void initDatabase(Context context) {
        DBHelper dbHelper = new DBHelper(context);
        DataSource dataSource = new DataSource(dbHelper);
        // One writable connection is opened here and shared by the DAOs below; none opens its
        // own.
        SQLiteDatabase database = dataSource.openWrite();
        // The data source is registered alongside the DAOs, so the connection it opened can still
        // be reached later.
        addBean(DataSource.class, dataSource);
        CacheDao cacheDao = new CacheDao();
        cacheDao.setDatabase(database);
        addBean(CacheDao.class, cacheDao);
        TemporarySaveDao dao = new TemporarySaveDao();
        dao.setDatabase(database);
        addBean(TemporarySaveDao.class, dao);
        MessageDao messageDao = new MessageDao();
        messageDao.setDatabase(database);
        addBean(MessageDao.class, messageDao);
    }

    private void initBugly() {
        /* 延迟初始化升级模块（毫秒） */
        Beta.initDelay = 8 * 1000;
        // The initDelay above is assigned before this call, so it is already set when the SDK
        // starts; 8 * 1000 ms means the upgrade module starts 8 seconds after launch.
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes in secondary dex files can be loaded by the time the
        // SDKs are initialised.
        MultiDex.install(this);
    }
}
