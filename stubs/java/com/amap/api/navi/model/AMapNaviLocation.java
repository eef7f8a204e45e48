// Stand-in for the Amap navigation SDK's position along the route (see com.amap.api.navi.AMapNavi).
package com.amap.api.navi.model;

public class AMapNaviLocation {
    private final float speed;

    public AMapNaviLocation(float speed) {
        this.speed = speed;
    }

    /** km/h */
    public float getSpeed() {
        return speed;
    }
}
