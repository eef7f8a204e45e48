// Stand-in for the Amap location SDK's fix (see AMapLocationClient): a Location with an error code
// (0 when the fix is good), its text and the city code it came with.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;
    private final String errorInfo;

    AMapLocation(Location location, int errorCode, String errorInfo) {
        super(location);
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /**
     * The city code that came with the fix, in its extras ("citycode"): Amap's service looks it up
     * from the address, which Android's providers do not give, so it is null for their fixes.
     */
    public String getCityCode() {
        return getExtras() == null ? null : getExtras().getString("citycode");
    }
}
