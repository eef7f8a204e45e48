/*
 * Shows a route on a map from the device's current position to a destination given in the fragment
 * arguments, with a time and distance summary and a list of step instructions, and can pass that
 * route on to a navigation screen. Turning on the map's location layer makes the map call
 * activate, which starts one high-accuracy location fix. onLocationChanged stores that fix and
 * starts an asynchronous walk, ride or drive search, chosen by the "extra_navtype" argument. The
 * matching route callback clears the map, redraws the location dot, draws the first path, fills
 * the summary and the instruction list, and keeps the result for the navigation button. A failed
 * search draws an empty path between whatever endpoints are known.
 */
package com.torvitix.paicha.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.base.BaseFragment;
import com.torvitix.paicha.activity.investigation.NavigationByAmapActivity;
import com.torvitix.paicha.activity.investigation.adapter.StringRecyclerAdapter;
import com.torvitix.paicha.util.map.AMapUtil;
import com.torvitix.paicha.util.map.DrivingRouteOverlay;
import com.torvitix.paicha.util.map.RideRouteOverlay;
import com.torvitix.paicha.util.map.WalkRouteOverlay;
import com.torvitix.paicha.vo.enums.TypeNavigation;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示地图和路径信息的fragment
 */

public class Fragment_MapRoute extends BaseFragment implements View.OnClickListener, LocationSource,
        AMapLocationListener, RouteSearch.OnRouteSearchListener {

    private View rootView;
    private TextureMapView mMapView;
    private AMap aMap;
    /**
     * Listener the map hands to activate; it is non-null only between activate and deactivate, and
     * location updates are ignored while it is null.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Last successful location fix; it serves as the route start, the navigation start and the
     * target of the location button.
     */
    private AMapLocation mLocationData;
    private FrameLayout mLayNavigation;
    private BottomSheetBehavior mBehavior;
    private RecyclerView recyclerDetails;
    private StringRecyclerAdapter instructionsAdapter;
    private RouteSearch routeSearch;
    /**
     * Route results are set only when a search returns at least one path, so each keeps the last
     * success for its travel type and stays null until one arrives.
     */
    private RideRouteResult mRideRouteResult;
    private WalkRouteResult mWalkRouteResult;
    private DriveRouteResult mDriveRouteResult;
    private FloatingActionButton fabLocation;
    private Button btnZoomIn;
    private Button btnZoomOut;
    private CardView cardZoom;
    private TextView tvInfo;

    public Fragment_MapRoute() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached so that a recreated view hierarchy reuses the same map and
        // adapter, and initView runs only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_maproute, container, false);
            initView(savedInstanceState);
        }
        // A cached view may still be attached to its previous container, and a view can have only
        // one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView(Bundle savedInstanceState) {
        // map
        initMapView(savedInstanceState);

        // detail
        recyclerDetails = rootView.findViewById(R.id.rvDetails);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerDetails.setLayoutManager(layoutManager);
        // The adapter is created empty; the route callbacks fill it with one instruction string
        // per path step.
        instructionsAdapter = new StringRecyclerAdapter(getActivity());
        recyclerDetails.setAdapter(instructionsAdapter);

        // btn
        rootView.findViewById(R.id.fabNavigation).setOnClickListener(this);
        btnZoomIn = rootView.findViewById(R.id.btnZoomIn);
        btnZoomIn.setOnClickListener(this);
        btnZoomOut = rootView.findViewById(R.id.btnZoomOut);
        btnZoomOut.setOnClickListener(this);
        fabLocation = rootView.findViewById(R.id.fabLocation);
        fabLocation.setOnClickListener(this);
        cardZoom = rootView.findViewById(R.id.cardZoom);

        // view
        mLayNavigation = rootView.findViewById(R.id.layNavigation);
        // The navigation layout must be a bottom sheet child of a CoordinatorLayout for
        // BottomSheetBehavior.from to find its behavior.
        mBehavior = BottomSheetBehavior.from(mLayNavigation);
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    fabLocation.setVisibility(View.VISIBLE);
                    cardZoom.setVisibility(View.VISIBLE);
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING
                        || newState == BottomSheetBehavior.STATE_SETTLING
                        || newState == BottomSheetBehavior.STATE_EXPANDED) {
                    fabLocation.setVisibility(View.GONE);
                    cardZoom.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        tvInfo = rootView.findViewById(R.id.tvInfo);
    }

    private void initMapView(Bundle savedInstanceState) {
        mMapView = rootView.findViewById(R.id.map);
        // The map view needs its own onCreate with the saved state before getMap and drawing will
        // work; the other lifecycle overrides below forward onResume, onPause, onSaveInstanceState
        // and onDestroy for the same reason.
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // Registering this fragment as the location source, together with enabling the location
        // layer on the next line, leads the map to call activate.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位
        // 设置定位的类型为定位模式
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

        //隐藏放大缩小控件
        aMap.getUiSettings().setZoomControlsEnabled(false);

        // One RouteSearch instance serves all three travel types; its results come back through
        // the on...RouteSearched callbacks below.
        routeSearch = new RouteSearch(getContext());
        routeSearch.setRouteSearchListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Stops and releases the location client together with the map view.
        deactivate();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // The client is built only once per activation. With single-shot mode it delivers one fix,
        // so one route search is started for each client that gets created.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getContext());
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置为单次定位
            mLocationOption.setOnceLocation(true);
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();//启动定位
        }
    }

    @Override
    public void deactivate() {
        // Clearing the client reference lets a later activate build a fresh client.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes that arrive after deactivate, and fixes with a non-zero error code, are not used.
        // A failed fix is only logged, so no search starts and the list stays empty.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                mLocationData = aMapLocation;
                double lat = aMapLocation.getLatitude();
                double lon = aMapLocation.getLongitude();
                float precision = aMapLocation.getAccuracy();
                // The fix is not sent to the map listener here; each route callback shows it after
                // clearing the map.
                routeSearch(new LatLonPoint(mLocationData.getLatitude(),
                        mLocationData.getLongitude()));
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    //路径规划
    private void routeSearch(LatLonPoint mStartPoint) {
        try {
            // The destination argument is a "longitude,latitude" string, so index 1 gives latitude
            // and index 0 gives longitude; for example "116.4,39.9" becomes the point at latitude
            // 39.9, longitude 116.4.
            Bundle bundle = getArguments();
            String endLonLat = bundle.getString("extra_datas");
            String[] split = endLonLat.split(",");
            LatLonPoint mEndPoint = new LatLonPoint(Double.parseDouble(split[1]), Double.parseDouble(split[0]));

            RouteSearch.FromAndTo mFromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
            // A navigation type other than walk, bike or drive starts no search, so no route
            // callback fires.
            TypeNavigation typeNav = TypeNavigation.getType(bundle.getInt("extra_navtype"));
            if (typeNav == TypeNavigation.WALK) {
                RouteSearch.WalkRouteQuery mWalkQuery = new RouteSearch.WalkRouteQuery(mFromAndTo);
                routeSearch.calculateWalkRouteAsyn(mWalkQuery);
            } else if (typeNav == TypeNavigation.BIKE) {
                RouteSearch.RideRouteQuery mRideQuery = new RouteSearch.RideRouteQuery(mFromAndTo);
                routeSearch.calculateRideRouteAsyn(mRideQuery);
            } else if (typeNav == TypeNavigation.DRIVE) {
                // The drive query uses mode 0 with no waypoints, avoid areas or avoided road.
                RouteSearch.DriveRouteQuery mDriverQuery = new RouteSearch.DriveRouteQuery(mFromAndTo, 0,
                        null, null, "");
                routeSearch.calculateDriveRouteAsyn(mDriverQuery);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // Clearing the map also removes the location dot, which is why it is restored straight
        // after from the stored fix.
        aMap.clear();// 清理地图上的所有覆盖物
        if (mListener != null && mLocationData != null) {
            mListener.onLocationChanged(mLocationData);// 显示系统小蓝点
        }

        // Only error code 1000 with at least one path counts as success in this callback; each
        // other outcome shows the not-found text and draws an empty route.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mDriveRouteResult = result;
                    // Only the first of the returned paths is drawn and later sent to the
                    // navigation screen.
                    final DrivePath drivePath = mDriveRouteResult.getPaths()
                            .get(0);
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            getContext(), aMap, drivePath,
                            mDriveRouteResult.getStartPos(),
                            mDriveRouteResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();

                    // Distance and duration are cast to int before they are formatted, which drops
                    // any fraction.
                    int dis = (int) drivePath.getDistance();
                    String info = AMapUtil.getFriendlyTime((int)drivePath.getDuration()) + "(" + AMapUtil.getFriendlyLength(dis) + ")";
                    tvInfo.setText(info);

                    ArrayList<String> list = new ArrayList<>();
                    List<DriveStep> steps = drivePath.getSteps();
                    for (int i = 0; i < steps.size(); i++) {
                        list.add(steps.get(i).getInstruction());
                    }
                    // Gives the adapter the new instruction list built from the path steps, in
                    // step order.
                    instructionsAdapter.clearAndAppendData(list);

                } else {
                    tvInfo.setText("未找到路线");
                    setEmptyDrivingRoute();
                }
            } else {
                tvInfo.setText("未找到路线");
                setEmptyDrivingRoute();
            }
        } else {
            tvInfo.setText("未找到路线");
            setEmptyDrivingRoute();
        }
    }

    private void setEmptyDrivingRoute() {
        // A path with an empty step list lets the overlay be built and zoomed to cover only the
        // start and end points.
        DrivePath path = new DrivePath();
        path.setSteps(new ArrayList<>());

        // Parses the destination the same way as routeSearch. If the string has fewer than two
        // parts the end stays null, and the start stays null when no fix exists.
        Bundle bundle = getArguments();
        String endLonLat = bundle.getString("extra_datas");
        String[] split = endLonLat.split(",");
        LatLonPoint mEndPoint = null;
        if (split != null && split.length >= 2) {
            mEndPoint = new LatLonPoint(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
        }

        LatLonPoint mStartPoint = null;
        if (mLocationData != null) {
            mStartPoint = new LatLonPoint(mLocationData.getLatitude(), mLocationData.getLongitude());
        }

        DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                getContext(), aMap, path, mStartPoint, mEndPoint, null);
        drivingRouteOverlay.addToMap();
        drivingRouteOverlay.zoomToSpan();
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        // Follows the same order as the drive callback: clear, restore the location dot, then draw
        // either the first path or an empty route.
        aMap.clear();// 清理地图上的所有覆盖物
        if (mListener != null && mLocationData != null) {
            mListener.onLocationChanged(mLocationData);// 显示系统小蓝点
        }

        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    // Kept so that the navigation button can send this walk path later.
                    mWalkRouteResult = result;
                    WalkPath walkPath = mWalkRouteResult.getPaths()
                            .get(0);
                    WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
                            getContext(), aMap, walkPath,
                            mWalkRouteResult.getStartPos(),
                            mWalkRouteResult.getTargetPos());
                    walkRouteOverlay.addToMap();
                    walkRouteOverlay.zoomToSpan();

                    int dis = (int) walkPath.getDistance();
                    String info = AMapUtil.getFriendlyTime((int)walkPath.getDuration()) + "(" + AMapUtil.getFriendlyLength(dis) + ")";
                    tvInfo.setText(info);

                    ArrayList<String> list = new ArrayList<>();
                    List<WalkStep> steps = walkPath.getSteps();
                    for (int i = 0; i < steps.size(); i++) {
                        list.add(steps.get(i).getInstruction());
                    }
                    // Replaces the instruction list with the walking steps.
                    instructionsAdapter.clearAndAppendData(list);

                } else {
                    tvInfo.setText("未找到路线");
                    setEmptyWalkRoute();
                }
            } else {
                tvInfo.setText("未找到路线");
                setEmptyWalkRoute();
            }
        } else {
            tvInfo.setText("未找到路线");
            setEmptyWalkRoute();
        }
    }

    private void setEmptyWalkRoute() {
        // Empty walking path; the overlay gets only the endpoints worked out below.
        WalkPath path = new WalkPath();
        path.setSteps(new ArrayList<>());

        Bundle bundle = getArguments();
        String endLonLat = bundle.getString("extra_datas");
        String[] split = endLonLat.split(",");
        LatLonPoint mEndPoint = null;
        if (split != null && split.length >= 2) {
            mEndPoint = new LatLonPoint(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
        }

        LatLonPoint mStartPoint = null;
        if (mLocationData != null) {
            mStartPoint = new LatLonPoint(mLocationData.getLatitude(), mLocationData.getLongitude());
        }

        WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
                getContext(), aMap, path, mStartPoint, mEndPoint);
        walkRouteOverlay.addToMap();
        walkRouteOverlay.zoomToSpan();
    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
        // Follows the same order as the drive callback, using the ride types and overlay.
        aMap.clear();// 清理地图上的所有覆盖物
        if (mListener != null && mLocationData != null) {
            mListener.onLocationChanged(mLocationData);// 显示系统小蓝点
        }

        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    // Kept so that the navigation button can send this ride path later.
                    mRideRouteResult = result;
                    final RidePath ridePath = mRideRouteResult.getPaths()
                            .get(0);
                    RideRouteOverlay rideRouteOverlay = new RideRouteOverlay(
                            getContext(), aMap, ridePath,
                            mRideRouteResult.getStartPos(),
                            mRideRouteResult.getTargetPos());
                    rideRouteOverlay.removeFromMap();
                    rideRouteOverlay.addToMap();
                    rideRouteOverlay.zoomToSpan();

                    int dis = (int) ridePath.getDistance();
                    String info = AMapUtil.getFriendlyTime((int)ridePath.getDuration()) + "(" + AMapUtil.getFriendlyLength(dis) + ")";
                    tvInfo.setText(info);

                    ArrayList<String> list = new ArrayList<>();
                    List<RideStep> steps = ridePath.getSteps();
                    for (int i = 0; i < steps.size(); i++) {
                        list.add(steps.get(i).getInstruction());
                    }
                    // Replaces the instruction list with the riding steps.
                    instructionsAdapter.clearAndAppendData(list);

                } else {
                    tvInfo.setText("未找到路线");
                    setEmptyRideRoute();
                }
            } else {
                tvInfo.setText("未找到路线");
                setEmptyRideRoute();
            }
        } else {
            tvInfo.setText("未找到路线");
            setEmptyRideRoute();
        }
    }

    private void setEmptyRideRoute() {
        // Empty riding path; the overlay gets only the endpoints worked out below.
        RidePath path = new RidePath();
        path.setSteps(new ArrayList<>());

        Bundle bundle = getArguments();
        String endLonLat = bundle.getString("extra_datas");
        String[] split = endLonLat.split(",");
        LatLonPoint mEndPoint = null;
        if (split != null && split.length >= 2) {
            mEndPoint = new LatLonPoint(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
        }

        LatLonPoint mStartPoint = null;
        if (mLocationData != null) {
            mStartPoint = new LatLonPoint(mLocationData.getLatitude(), mLocationData.getLongitude());
        }

        RideRouteOverlay rideRouteOverlay = new RideRouteOverlay(
                getContext(), aMap, path, mStartPoint, mEndPoint);
        rideRouteOverlay.addToMap();
        rideRouteOverlay.zoomToSpan();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fabNavigation:
                try {
                    // 启动导航页面
                    Bundle bundle = getArguments();

                    // The destination string is passed on unparsed under "end", while the start is
                    // sent as a NaviLatLng only when a fix exists.
                    String endLonLat = bundle.getString("extra_datas");
                    TypeNavigation typeNav = TypeNavigation.getType(bundle.getInt("extra_navtype"));

                    Intent intent = new Intent(getActivity(), NavigationByAmapActivity.class);
                    intent.putExtra("end", endLonLat);
                    if (mLocationData != null) {
                        intent.putExtra("start", new NaviLatLng(mLocationData.getLatitude(), mLocationData.getLongitude()));
                    }
                    intent.putExtra("extra_navtype", typeNav.getTypeInt());
                    // The navigation screen receives the stored first path for the current type as
                    // a Parcelable. If no path of that type has been found yet, a message is shown
                    // and the screen is not started.
                    if (typeNav == TypeNavigation.WALK && mWalkRouteResult != null) {
                        WalkPath walkPath = mWalkRouteResult.getPaths().get(0);
                        intent.putExtra("extra_data", (Parcelable) walkPath);
                    } else if (typeNav == TypeNavigation.BIKE && mRideRouteResult != null) {
                        RidePath ridePath = mRideRouteResult.getPaths().get(0);
                        intent.putExtra("extra_data", (Parcelable) ridePath);
                    } else if (typeNav == TypeNavigation.DRIVE && mDriveRouteResult != null) {
                        DrivePath drivePath = mDriveRouteResult.getPaths().get(0);
                        intent.putExtra("extra_data", (Parcelable) drivePath);
                    } else {
                        showSnackToast("未找到路线");
                        return;
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    showSnackToast("路程太长，建议采用其他出行方式！");
                }
                break;
            case R.id.btnZoomIn:
                // Each press changes the zoom by half a level; at zoom 15, zoom in moves to 15.5
                // and zoom out moves to 14.5.
                float maxZoomLevel = aMap.getMaxZoomLevel();
                float level = aMap.getCameraPosition().zoom;
                if (level <= maxZoomLevel){
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(level + 0.5f));
                }
                break;
            case R.id.btnZoomOut:
                float minZoomLevel = aMap.getMinZoomLevel();
                float level2 = aMap.getCameraPosition().zoom;
                if (level2 >= minZoomLevel){
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(level2 - 0.5f));
                }
                break;
            case R.id.fabLocation:
                // Recenters on the last fix at zoom 15, tilt 0 and bearing 30. Without a fix the
                // button does nothing.
                if (mLocationData != null) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(
                            new LatLng(mLocationData.getLatitude(), mLocationData.getLongitude()),
                            15, 0, 30));
                    aMap.moveCamera(cameraUpdate);
                }
                break;
        }
    }
}
