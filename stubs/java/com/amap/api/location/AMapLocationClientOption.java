// Stand-in for the Amap location SDK's settings (see AMapLocationClient).
package com.amap.api.location;

public class AMapLocationClientOption {
    long interval = 2000;
    boolean onceLocation;

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    /** The stand-in reads every enabled provider, which is the high-accuracy mode. */
    public void setLocationMode(AMapLocationMode mode) {
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }
}
