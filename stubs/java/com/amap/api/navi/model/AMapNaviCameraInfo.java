// Stand-in for the Amap navigation SDK's road camera: the stand-in's direct routes pass no
// cameras, so none is reported (see com.amap.api.navi.AMapNavi).
package com.amap.api.navi.model;

public class AMapNaviCameraInfo {
    private int cameraSpeed;

    public int getCameraSpeed() {
        return cameraSpeed;
    }
}
