/*
 * Runs turn-by-turn navigation with the AMap navigation SDK for walking, riding or driving. The
 * mode, a "longitude,latitude" destination, an optional start point and, for driving, an optional
 * DrivePath come from the intent and may be replaced by saved state. These fields set how
 * startNavi asks the engine for a route. It runs on every resume and again when the engine reports
 * it is ready. The int[] route-success callback starts GPS navigation, while the int failure
 * callback shows the code and closes the screen. Location and camera callbacks keep the speed
 * label current.
 */
package com.torvitix.paicha.activity.investigation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.android.third.util.StringUtils;
import com.android.third.util.ViewUtil;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.base.BaseCompatActivity;
import com.torvitix.paicha.util.map.util.TTSController;
import com.torvitix.paicha.vo.enums.TypeNavigation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 导航页面，高德地图
 */
public class NavigationByAmapActivity extends BaseCompatActivity implements AMapNaviListener, AMapNaviViewListener {
    private static final String TAG = "NavigationByAmap";

    /**
     * Shared engine obtained in initView. This activity and mTtsManager are both registered on it
     * as listeners. It is stopped and destroyed in onDestroy.
     */
    protected AMapNavi mAMapNavi;
    /**
     * Registered with the engine in initView, so it receives the same navigation callbacks as this
     * activity. Speech stops in onPause and the controller is destroyed in onDestroy.
     */
    protected TTSController mTtsManager;

    /**
     * 导航View
     */
    protected AMapNaviView mAMapNaviView;
    /**
     * 导航的方式(步行，车)
     */
    private TypeNavigation mTypeNavigation;
    /**
     * 起点
     */
    private NaviLatLng sNaviLatLng;
    /**
     * 终点位置 经纬度逗号隔开，经度在前，纬度在后
     */
    private String mPositions;
    /**
     * 显示地图路径的车信息
     */
    private DrivePath mDrivePath;
    /**
     * 显示车速
     */
    private TextView mTextSpeed;
    /**
     * Rebuilt from mDrivePath on each drive calculation. It stays null when there is no usable
     * path, and that null is passed to calculateDriveRoute.
     */
    private List<NaviLatLng> mWayPointList;
    /**
     * 限速
     */
    private int mLimitSpeed = -1;

    /**
     * Reused start and end lists. They are cleared before each drive calculation so repeated
     * startNavi calls do not pile up points.
     */
    private final List<NaviLatLng> sList = new ArrayList<>();
    private final List<NaviLatLng> eList = new ArrayList<>();

    /**
     * Only non-null or non-blank values are written, so the restore below leaves a field alone
     * when its key is absent. The destination uses "extra_datas" here, although the intent
     * supplies it as "end".
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mTypeNavigation != null) {
            outState.putInt("extra_navtype", mTypeNavigation.getTypeInt());
        }
        if (StringUtils.isNotBlank(mPositions)) {
            outState.putString("extra_datas", mPositions);
        }
        if (sNaviLatLng != null) {
            outState.putParcelable("start", sNaviLatLng);
        }
        if (mDrivePath != null) {
            outState.putParcelable("extra_data", mDrivePath);
        }
    }

    /**
     * Android calls this after onCreate and before onResume. Restored values therefore override
     * what initView read from the intent before startNavi uses them.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("extra_navtype")) {
            mTypeNavigation = TypeNavigation.getType(savedInstanceState.getInt("extra_navtype"));
        }
        if (savedInstanceState.containsKey("extra_datas")) {
            mPositions = savedInstanceState.getString("extra_datas");
        }
        if (savedInstanceState.containsKey("start")) {
            sNaviLatLng = savedInstanceState.getParcelable("start");
        }
        if (savedInstanceState.containsKey("extra_data")) {
            mDrivePath = savedInstanceState.getParcelable("extra_data");
        }
    }

    /**
     * Order matters. The TTS controller must exist before initView registers it, initView must
     * find mAMapNaviView before its onCreate, and initData writes to the mTextSpeed found in
     * initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        mTtsManager = TTSController.getInstance(getApplicationContext());// 初始化语音
        mTtsManager.init();
        setContentView(R.layout.activity_navigation_by_amap);
        initView(true);
        mAMapNaviView.onCreate(savedInstanceState);
        initData();
    }

    /**
     * When the extra is missing or getType returns null, the mode falls back to DRIVE. A drive
     * path is read only when the final mode is DRIVE.
     */
    @Override
    protected void initView(boolean showBack) {
        super.initView(showBack);
        setTitle("导航");
        final Intent intent = getIntent();
        if (intent != null) {
            // 导航类型（步行，行车）
            if (intent.hasExtra("extra_navtype")) {
                // The default of 0 applies only if the extra holds no int. Any value that getType
                // cannot map is caught by the null check below.
                mTypeNavigation = TypeNavigation.getType(intent.getIntExtra("extra_navtype", 0));
            }
            if (mTypeNavigation == null) {
                mTypeNavigation = TypeNavigation.DRIVE;
            }

            // 接收起点和终点经纬度
            if (intent.hasExtra("end")) {
                mPositions = intent.getStringExtra("end");
            }
            if (intent.hasExtra("start")) {
                sNaviLatLng = intent.getParcelableExtra("start");
            }

            // 驾车路线
            if (intent.hasExtra("extra_data") && mTypeNavigation == TypeNavigation.DRIVE) {
                mDrivePath = intent.getParcelableExtra("extra_data");
            }

            mTextSpeed = (TextView) findViewById(R.id.tvSpeed);

            // The engine and the view are wired here, so both listener roles of this activity are
            // active once initView returns.
            mAMapNavi = AMapNavi.getInstance(getApplicationContext());
            mAMapNavi.addAMapNaviListener(this);
            mAMapNavi.addAMapNaviListener(mTtsManager);
            mAMapNaviView = (AMapNaviView) findViewById(R.id.naviAmap);
            mAMapNaviView.setAMapNaviViewListener(this);
        } else {
            finish();
        }
    }

    /**
     * The initial label shows 0 km/h for the chosen mode. onLocationChange replaces it with real
     * speeds.
     */
    protected void initData() {
        // GPS 检查
        getGpsInfo();
        // 顶部速度显示
        if (mTypeNavigation == TypeNavigation.WALK) {
            mTextSpeed.setText("步行 0 km/h");
        } else if (mTypeNavigation == TypeNavigation.BIKE) {
            mTextSpeed.setText("骑行 0 km/h");
        } else if (mTypeNavigation == TypeNavigation.DRIVE) {
            mTextSpeed.setText("驾驶 0 km/h");
        }
    }

    /**
     * GPS检查
     */
    private void getGpsInfo() {
        // If the GPS provider is off, this only shows a dialog and does not block navigation. The
        // positive button opens the system location settings, and any exception from starting them
        // is printed and ignored.
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // 没有打开
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            ViewUtil.showAlertWithCancel(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (DialogInterface.BUTTON_POSITIVE == which) {
                        try {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }, "导航必须开启GPS开关，是否要打开？");
        }
    }

    /**
     * mPositions must hold at least two comma-separated numbers with longitude first. For example,
     * "116.40,39.90" becomes NaviLatLng(39.90, 116.40), since index 1 is the latitude. A null or
     * malformed value throws here.
     */
    private void startNavi() {
        final String[] strings = mPositions.split(",");
        final NaviLatLng naviLatLng = new NaviLatLng(
                Double.parseDouble(strings[1]),
                Double.parseDouble(strings[0]));
        // 步行
        if (mTypeNavigation == TypeNavigation.WALK) {
            // With no start point, the single-argument overload is used. This mirrors the drive
            // branch, which then starts from the current position.
            if (sNaviLatLng != null) {
                mAMapNavi.calculateWalkRoute(sNaviLatLng, naviLatLng);
            } else {
                mAMapNavi.calculateWalkRoute(naviLatLng);
            }
        }
        // 骑行
        else if (mTypeNavigation == TypeNavigation.BIKE) {
            if (sNaviLatLng != null) {
                mAMapNavi.calculateRideRoute(sNaviLatLng, naviLatLng);
            } else {
                mAMapNavi.calculateRideRoute(naviLatLng);
            }
        }
        // 驾驶
        else if (mTypeNavigation == TypeNavigation.DRIVE) {
            // Strategy 0 is kept if strategyConvert throws. Otherwise the result of setting only
            // its first flag is used.
            int drivingStrategy = 0;
            try {
                drivingStrategy = mAMapNavi.strategyConvert(true, false, false, false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Waypoints are taken only from interior steps whose index is a multiple of n/3, where
            // n is the step count. With 9 steps, n/3 is 3 and steps 3 and 6 are picked. With 4
            // steps, n/3 is 1 and steps 1 and 2 are picked. Interior indices exist only when n is
            // at least 3, so n/3 is never 0 inside the modulo.
            if (mDrivePath != null && mDrivePath.getSteps() != null) {
                if (mDrivePath.getSteps() != null && mDrivePath.getSteps().size() > 0) {
                    mWayPointList = new ArrayList<>();
                    List<DriveStep> driveSteps = mDrivePath.getSteps();
                    // 取路线中间约每三分之一处的路段终点作为途经点
                    for (int i = 0; i < driveSteps.size(); i++) {
                        if (i != 0 && i != (driveSteps.size() - 1)) {
                            if (i % (driveSteps.size() / 3) != 0) {
                                continue;
                            }
                            // Each waypoint is the last polyline point of its step. Steps with no
                            // polyline are skipped, so fewer than two waypoints can result.
                            List<LatLonPoint> wayPointPositions = driveSteps.get(i).getPolyline();
                            if (wayPointPositions == null || wayPointPositions.size() <= 0) {
                                continue;
                            }
                            final LatLonPoint point = wayPointPositions.get(wayPointPositions.size() - 1);
                            final LatLng mark1 = new LatLng(point.getLatitude(), point.getLongitude());
                            final NaviLatLng way = new NaviLatLng(mark1.latitude, mark1.longitude);
                            mWayPointList.add(way);
                        }
                    }
                }
            }
            // Clearing both lists first keeps each call to exactly one start and one end.
            sList.clear();
            eList.clear();
            if (sNaviLatLng != null) {
                sList.add(sNaviLatLng);
                eList.add(naviLatLng);
                mAMapNavi.calculateDriveRoute(sList, eList, mWayPointList, drivingStrategy);
            } else {
                eList.add(naviLatLng);
                // 只传终点，起点为当前定位
                mAMapNavi.calculateDriveRoute(eList, mWayPointList, drivingStrategy);
            }
        }
    }

    /**
     * 配置导航设置
     */
    private void configNavi() {
        // This guard lets configNavi run even if the view was never found.
        if (this.mAMapNaviView == null) {
            return;
        }
        final AMapNaviViewOptions viewOptions = new AMapNaviViewOptions();
        // Re-routing on deviation is enabled for every mode, while the congestion options below
        // apply only to driving. A fresh options object replaces the previous one on every resume.
        viewOptions.setReCalculateRouteForYaw(true);
        if (TypeNavigation.DRIVE == mTypeNavigation) {
            // 是否启用路况查询
            viewOptions.setReCalculateRouteForTrafficJam(true);
            viewOptions.setTrafficInfoUpdateEnabled(true);
        }
        this.mAMapNaviView.setViewOptions(viewOptions);
    }

    /**
     * Each resume reapplies options and requests a new route. Combined with onInitNaviSuccess,
     * startNavi can run more than once per visit, and each success restarts navigation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (this.mAMapNaviView != null) {
            mAMapNaviView.onResume();
        }
        // 配置导航设置
        configNavi();
        // 开始导航
        startNavi();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.mAMapNaviView != null) {
            mAMapNaviView.onPause();
        }
        mTtsManager.stopSpeaking();
    }

    /**
     * The view is torn down first, then navigation is stopped, the engine is destroyed and the TTS
     * controller is released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.mAMapNaviView != null) {
            this.mAMapNaviView.onDestroy();
        }
        mAMapNavi.stopNavi();
        mAMapNavi.destroy();
        mTtsManager.destroy();
    }

    @Override
    public void onNaviCancel() {
        finish();
    }

    @Override
    public void onInitNaviFailure() {
        showSnackToast("导航初始化失败");
    }

    /**
     * This is the second path into startNavi, so a route is requested once the engine finishes
     * initialising even if onResume ran first.
     */
    @Override
    public void onInitNaviSuccess() {
        startNavi();
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
        // Speed is truncated to an int, so 12.9 km/h shows as 12. In drive mode, the limit is
        // appended only while mLimitSpeed is positive.
        if (this.mTextSpeed != null && location != null) {
            if (mTypeNavigation == TypeNavigation.WALK) {
                this.mTextSpeed.setText("步行 " + (int) location.getSpeed() + " km/h");
            } else if (mTypeNavigation == TypeNavigation.BIKE) {
                this.mTextSpeed.setText("骑行 " + (int) location.getSpeed() + " km/h");
            } else if (mTypeNavigation == TypeNavigation.DRIVE) {
                if (mLimitSpeed > 0) {
                    this.mTextSpeed.setText("驾驶 " + (int) location.getSpeed() + " km/h  限速 " + mLimitSpeed + " km/h");
                } else {
                    this.mTextSpeed.setText("驾驶 " + (int) location.getSpeed() + " km/h");
                }
            }
        }
    }

    @Override
    public void OnUpdateTrafficFacility(final AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void onCalculateRouteFailure(int routeResult) {
        // Locale.CHINA fixes how the code is formatted. The activity closes right after the
        // message, so the user returns to the previous screen.
        showSnackToast(String.format(Locale.CHINA, "算路失败（code=%1$d）", routeResult));
        finish();
    }

    /**
     * The AMapCalcRouteResult overloads of success and failure do nothing. Only the int-based
     * callbacks act.
     */
    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

    }

    /**
     * Only the first camera's speed is used. An empty array resets the limit to -1, which makes
     * onLocationChange drop the limit text.
     */
    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {
        if (aMapNaviCameraInfos.length > 0) {
            mLimitSpeed = aMapNaviCameraInfos[0].getCameraSpeed();
        } else {
            mLimitSpeed = -1;
        }
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeResult) {
        // Starts real GPS guidance on the calculated route rather than emulated guidance.
        mAMapNavi.startNavi(AMapNavi.GPSNaviMode);
    }

    @Override
    public void onGetNavigationText(int i, String s) {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    /**
     * Arrival, waypoint and guidance-text callbacks are left empty here. mTtsManager receives
     * these same callbacks through its own registration.
     */
    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {

    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void notifyParallelRoad(int i) {

    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    @Override
    public void onPlayRing(int i) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

    }

    @Override
    public void onGpsOpenStatus(boolean b) {

    }

    @Override
    public void onNaviSetting() {

    }

    @Override
    public void onNaviMapMode(int i) {

    }

    @Override
    public void onNaviTurnClick() {

    }

    @Override
    public void onNextRoadClick() {

    }

    @Override
    public void onScanViewButtonClick() {

    }

    @Override
    public void onLockMap(boolean b) {

    }

    /**
     * View-listener callbacks such as map mode, lock and button clicks are left empty, so the view
     * keeps its own default behaviour.
     */
    @Override
    public void onNaviViewLoaded() {

    }

    @Override
    public void onMapTypeChanged(int i) {

    }

    @Override
    public void onNaviViewShowMode(int i) {

    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void hideCross() {
    }

    /**
     * Recalculation events need no handling here. Recalculation itself is switched on through the
     * view options set in configNavi.
     */
    @Override
    public void onReCalculateRouteForYaw() {

    }

    @Override
    public void onReCalculateRouteForTrafficJam() {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

    }
}
