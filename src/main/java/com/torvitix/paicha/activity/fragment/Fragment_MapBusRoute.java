/*
 * Gets the device position once through the AMap location client, then asks AMap route search for
 * bus routes from there to a destination given in the fragment arguments. It shows the routes in a
 * list, or a no-data message when there are none. initView starts location and registers the
 * fragment as the listener for both location and route results. onLocationChanged passes a
 * successful fix and its city code to routeSearch, and the asynchronous answer arrives in
 * onBusRouteSearched. The view is inflated once and reused.
 */
package com.torvitix.paicha.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.torvitix.paicha.R;
import com.torvitix.paicha.activity.base.BaseFragment;
import com.torvitix.paicha.activity.investigation.adapter.BusResultListAdapter;

/**
 * 公交路线规划
 */
public class Fragment_MapBusRoute extends BaseFragment implements AMapLocationListener,RouteSearch.OnRouteSearchListener {
    /**
     * Cached so initView, and with it location and route-search setup, runs only once per fragment
     * instance.
     */
    private View rootView;
    /**
     * Holds the last result that had at least one path; only that case replaces the list adapter.
     */
    private BusRouteResult mBusRouteResult;
    private ListView mBusResultList;
    /**
     * Created in initView and released in onDestroy.
     */
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    private TextView tvNoData;
    private RouteSearch routeSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Reuses the cached view and detaches it from any old parent, since a View can have only
        // one parent.
        if(rootView==null) {
            rootView = inflater.inflate(R.layout.fragment_mapbusroute,container, false);
            initView();
        }
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if(parent!=null){
            parent.removeView(rootView);
        }

        return rootView;
    }

    public void initView(){
        tvNoData=(TextView)rootView.findViewById(R.id.tvNoData);
        mBusResultList = (ListView) rootView.findViewById(R.id.listView);
        mlocationClient = new AMapLocationClient(getContext());
        mLocationOption = new AMapLocationClientOption();
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置只定位一次
        mLocationOption.setOnceLocation(true);
        // The options must be applied before startLocation; with once-location set, a single fix
        // is delivered to onLocationChanged.
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();

        routeSearch = new RouteSearch(getContext());
        routeSearch.setRouteSearchListener(this);

    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null location or a non-zero error code starts no search, so the screen keeps its
        // layout state.
        if (location != null) {
            if (location.getErrorCode() == 0) {
                //定位成功
                double mLat = location.getLatitude();
                double mLon = location.getLongitude();
                float mAccuracy = location.getAccuracy();
                routeSearch(new LatLonPoint(location.getLatitude(),location.getLongitude()), location.getCityCode());
            }
        }
    }

    /**
     * "extra_datas" is read as "longitude,latitude": "113.3,23.1" gives an end point at latitude
     * 23.1, longitude 113.3. A missing argument, fewer than two parts or non-numeric text throws,
     * the exception is printed, and no search is started.
     */
    private void routeSearch(LatLonPoint start, String cityCode) {
        try {
            String extra=getArguments().getString("extra_datas");
            String[] paras=extra.split(",");
            LatLonPoint end = new LatLonPoint(Double.parseDouble(paras[1]), Double.parseDouble(paras[0]) );
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                    start, end);

            RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, 3,
                    cityCode, 0);// 第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算

            // The result is delivered later to onBusRouteSearched on this fragment.
            routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Releases the location client.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
        // Only code 1000, the AMap services success code, with a non-empty path list shows the
        // routes; every other outcome hides the list and shows tvNoData.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    tvNoData.setVisibility(View.GONE);
                    mBusResultList.setVisibility(View.VISIBLE);
                    mBusRouteResult = result;
                    // A new adapter is built for every successful result, and it replaces the
                    // previous one.
                    BusResultListAdapter mBusResultListAdapter = new BusResultListAdapter(
                            getContext(), mBusRouteResult);
                    mBusResultList.setAdapter(mBusResultListAdapter);
                } else {
                    tvNoData.setVisibility(View.VISIBLE);
                    mBusResultList.setVisibility(View.GONE);
                }
            } else {
                tvNoData.setVisibility(View.VISIBLE);
                mBusResultList.setVisibility(View.GONE);
            }
        } else {
            tvNoData.setVisibility(View.VISIBLE);
            mBusResultList.setVisibility(View.GONE);
        }
    }

    /**
     * Required by the route-search listener interface; only bus queries are issued here, so the
     * drive, ride and walk callbacks do nothing.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

}
