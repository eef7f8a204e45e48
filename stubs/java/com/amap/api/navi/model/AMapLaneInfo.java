// Stand-in for the Amap navigation SDK's AMapLaneInfo: a listener parameter type that the stand-in's
// direct routes never report (see com.amap.api.navi.AMapNavi).
package com.amap.api.navi.model;

public class AMapLaneInfo {
}
