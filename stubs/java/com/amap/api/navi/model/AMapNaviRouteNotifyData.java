// Stand-in for the Amap navigation SDK's AMapNaviRouteNotifyData: a listener parameter type that the stand-in's
// direct routes never report (see com.amap.api.navi.AMapNavi).
package com.amap.api.navi.model;

public class AMapNaviRouteNotifyData {
}
