// Stand-in for the Amap location SDK's fix (see AMapLocationClient): a Location with an error code
// (0 when the fix is good) and its text.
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
}
