// Stand-in for the Amap location SDK's client (its location service is Amap's own): reports the
// device's freshest last known location from Android's LocationManager, on the main thread, once
// or every interval, until stopped or destroyed.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.post(this::locate);
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    /** Stops and lets the listener go. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        AMapLocation fix;
        try {
            Location best = null;
            // Only the last known locations are read, so a fix can be old, or missing on a device
            // that has not located lately; the SDK's client locates the device itself.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            fix = best != null ? new AMapLocation(best, 0, "success")
                    : new AMapLocation(new Location("lbs"), 4, "定位失败，没有可用的位置");
        } catch (SecurityException e) {
            fix = new AMapLocation(new Location("lbs"), 12, "缺少定位权限");
        }
        if (listener != null) {
            listener.onLocationChanged(fix);
        }
        if (!option.onceLocation) {
            handler.postDelayed(this::locate, option.interval);
        }
    }
}
