// Stand-in for the Amap navigation engine's traffic facility: a listener parameter type that the
// stand-in's direct routes never report (see com.amap.api.navi.AMapNavi).
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
