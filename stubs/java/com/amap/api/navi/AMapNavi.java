// Stand-in for the Amap navigation SDK's engine (native, with routes from Amap's servers): plans a
// direct route from one start (none given: the device's last known location) through any way
// points to one end, then moves along it at a fixed speed per mode, once a second reporting the
// position and speed, way points, arrival and texts to speak to its listeners on the main thread.
// Like the real engine it starts up first: it answers onInitNaviSuccess on the next turn of the
// main loop and refuses routes asked for before that.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AMapNavi {
    public static final int GPSNaviMode = 1;
    private static final int START_ERROR = 3;
    private static final int END_ERROR = 6;
    // km/h
    private static final float WALK_SPEED = 5;
    private static final float RIDE_SPEED = 15;
    private static final float DRIVE_SPEED = 40;

    private static AMapNavi instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private boolean ready;
    private int routeId;
    private float[] marks; // metres from the start to each point of the route
    private float speed;
    private double travelled;
    private int nextPoint;
    private final Runnable step = this::step;

    private AMapNavi(Context context) {
        this.context = context;
        handler.post(() -> {
            ready = true;
            for (AMapNaviListener listener : listeners()) {
                listener.onInitNaviSuccess();
            }
        });
    }

    public static AMapNavi getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AMapNavi(context.getApplicationContext());
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        return calculate(WALK_SPEED, Collections.singletonList(from), Collections.singletonList(to), null);
    }

    public boolean calculateWalkRoute(NaviLatLng to) {
        return calculate(WALK_SPEED, Collections.emptyList(), Collections.singletonList(to), null);
    }

    public boolean calculateRideRoute(NaviLatLng from, NaviLatLng to) {
        return calculate(RIDE_SPEED, Collections.singletonList(from), Collections.singletonList(to), null);
    }

    public boolean calculateRideRoute(NaviLatLng to) {
        return calculate(RIDE_SPEED, Collections.emptyList(), Collections.singletonList(to), null);
    }

    /** The flags as bits; a direct route is the same whatever the strategy. */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost,
                               boolean prioritiseHighway, boolean multipleRoute) {
        // The SDK's method returns its own strategy numbers for a set of flags, not these bit
        // sums, so values from here need not match the SDK's.
        return (avoidCongestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0)
                | (prioritiseHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        return calculate(DRIVE_SPEED, from, to, wayPoints);
    }

    public boolean calculateDriveRoute(List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        return calculate(DRIVE_SPEED, Collections.emptyList(), to, wayPoints);
    }

    /** Follows the last calculated route from its start. */
    public boolean startNavi(int naviType) {
        if (marks == null) {
            return false;
        }
        // The navigation type is only passed on to the listeners, and the route is always
        // travelled at the mode's fixed speed; in GPS mode the SDK follows the device's real
        // position instead.
        stopNavi();
        travelled = 0;
        nextPoint = 1;
        float length = marks[marks.length - 1];
        for (AMapNaviListener listener : listeners()) {
            listener.onStartNavi(naviType);
        }
        speak(String.format(Locale.CHINA, "开始导航，全程%.1f公里，大约需要%d分钟", length / 1000,
                (int) Math.ceil(length / (speed / 3.6) / 60)));
        handler.postDelayed(step, 1000);
        return true;
    }

    public void stopNavi() {
        handler.removeCallbacks(step);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        if (instance == this) {
            instance = null;
        }
    }

    private boolean calculate(float speed, List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints) {
        if (!ready) {
            return false;
        }
        NaviLatLng start = from.isEmpty() ? deviceLocation() : from.size() == 1 ? from.get(0) : null;
        List<NaviLatLng> points = new ArrayList<>();
        points.add(start);
        if (wayPoints != null) {
            points.addAll(wayPoints);
        }
        points.addAll(to);
        int error = start == null ? START_ERROR : to.size() != 1 ? END_ERROR : 0;
        handler.post(() -> {
            if (error != 0) {
                for (AMapNaviListener listener : listeners()) {
                    listener.onCalculateRouteFailure(error);
                }
                return;
            }
            this.speed = speed;
            marks = new float[points.size()];
            for (int i = 1; i < points.size(); i++) {
                marks[i] = marks[i - 1] + distance(points.get(i - 1), points.get(i));
            }
            int[] ids = {++routeId};
            for (AMapNaviListener listener : listeners()) {
                listener.onCalculateRouteSuccess(ids);
            }
        });
        return true;
    }

    /** One second along the route. */
    private void step() {
        travelled += speed / 3.6;
        for (AMapNaviListener listener : listeners()) {
            // Each update is built from the speed alone, with no point along the route, while the
            // SDK's updates carry the device's position.
            listener.onLocationChange(new AMapNaviLocation(speed));
        }
        for (; nextPoint < marks.length - 1 && travelled >= marks[nextPoint]; nextPoint++) {
            for (AMapNaviListener listener : listeners()) {
                listener.onArrivedWayPoint(nextPoint - 1);
            }
            speak("已到达途经点");
        }
        if (travelled < marks[marks.length - 1]) {
            handler.postDelayed(step, 1000);
            return;
        }
        for (AMapNaviListener listener : listeners()) {
            listener.onArriveDestination();
        }
        speak("到达目的地，本次导航结束");
    }

    private void speak(String text) {
        for (AMapNaviListener listener : listeners()) {
            listener.onGetNavigationText(text);
        }
    }

    /** A copy, as a listener may leave while being told. */
    private List<AMapNaviListener> listeners() {
        return new ArrayList<>(listeners);
    }

    private NaviLatLng deviceLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best == null ? null : new NaviLatLng(best.getLatitude(), best.getLongitude());
    }

    private static float distance(NaviLatLng a, NaviLatLng b) {
        float[] results = new float[1];
        Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), results);
        return results[0];
    }
}
