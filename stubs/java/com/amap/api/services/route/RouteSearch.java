// Stand-in for the Amap search SDK's route planner (its routes come from Amap's servers): plans a
// direct route from the start through any passed points to the end, cut into steps of at most a
// kilometre (ten at most per stretch), timed at a fixed speed per mode, and answers on the main
// thread with code 1000 (success) or 1901 (a point is missing).
package com.amap.api.services.route;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiFunction;

public class RouteSearch {
    private static final int SUCCESS = 1000;
    private static final int INVALID_PARAMETER = 1901;
    // km/h
    private static final double WALK_SPEED = 5;
    private static final double RIDE_SPEED = 15;
    private static final double DRIVE_SPEED = 40;
    private static final double BUS_SPEED = 20;
    private static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    /**
     * The context goes unused: unlike the SDK, which sends each query to Amap's servers, this stub
     * plans every route on the device.
     */
    public RouteSearch(Context context) {
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        boolean isValid() {
            return from != null && to != null;
        }
    }

    public static class WalkRouteQuery {
        final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class RideRouteQuery {
        final FromAndTo fromAndTo;

        public RideRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }
    }

    /** A direct route ignores the mode and the areas and roads to avoid. */
    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;
        final List<LatLonPoint> passedByPoints;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.passedByPoints = passedByPoints;
        }
    }

    /** A direct ride ignores the mode, the city and night buses. */
    public static class BusRouteQuery {
        final FromAndTo fromAndTo;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
        }
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        FromAndTo ft = query.fromAndTo;
        WalkRouteResult result = ft.isValid() ? new WalkRouteResult(ft.from, ft.to,
                plan(new WalkPath(), WalkStep::new, "步行", WALK_SPEED, ft, null)) : null;
        handler.post(() -> listener.onWalkRouteSearched(result, code(ft)));
    }

    public void calculateRideRouteAsyn(RideRouteQuery query) {
        FromAndTo ft = query.fromAndTo;
        RideRouteResult result = ft.isValid() ? new RideRouteResult(ft.from, ft.to,
                plan(new RidePath(), RideStep::new, "骑行", RIDE_SPEED, ft, null)) : null;
        handler.post(() -> listener.onRideRouteSearched(result, code(ft)));
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        FromAndTo ft = query.fromAndTo;
        DriveRouteResult result = ft.isValid() ? new DriveRouteResult(ft.from, ft.to,
                plan(new DrivePath(), DriveStep::new, "行驶", DRIVE_SPEED, ft, query.passedByPoints)) : null;
        handler.post(() -> listener.onDriveRouteSearched(result, code(ft)));
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        FromAndTo ft = query.fromAndTo;
        BusRouteResult result = null;
        if (ft.isValid()) {
            BusPath path = new BusPath();
            path.distance = distance(ft.from, ft.to)[0];
            path.duration = seconds(path.distance, BUS_SPEED);
            result = new BusRouteResult(ft.from, ft.to, Collections.singletonList(path));
        }
        BusRouteResult answer = result;
        handler.post(() -> listener.onBusRouteSearched(answer, code(ft)));
    }

    private static int code(FromAndTo ft) {
        return ft.isValid() ? SUCCESS : INVALID_PARAMETER;
    }

    /** One path: straight stretches between its points, each cut into equal steps. */
    private static <S extends Step, P extends StepPath<S>> List<P> plan(P path, BiFunction<String, List<LatLonPoint>, S> newStep,
                                                                       String verb, double speed, FromAndTo ft, List<LatLonPoint> passedBy) {
        List<LatLonPoint> points = new ArrayList<>();
        points.add(ft.from);
        if (passedBy != null) {
            points.addAll(passedBy);
        }
        points.add(ft.to);
        List<S> steps = new ArrayList<>();
        for (int i = 1; i < points.size(); i++) {
            LatLonPoint a = points.get(i - 1);
            LatLonPoint b = points.get(i);
            float[] stretch = distance(a, b);
            // Unlike the SDK's steps, which follow roads, a stretch is cut by length: 2,500 m
            // gives ceil(2.5) = 3 steps of about 833 m, and 15,000 m is capped at 10 steps of
            // 1,500 m.
            int pieces = (int) Math.max(1, Math.min(10, Math.ceil(stretch[0] / 1000)));
            // The SDK's instructions come from its servers; here the bearing, from -180 to 180, is
            // shifted into 0 to 360 and rounded to the nearest eighth: -100 becomes 260, 260 / 45
            // ≈ 5.78, index 6; 350 rounds to 8 and wraps to 0.
            String direction = DIRECTIONS[(int) Math.round((stretch[1] + 360) % 360 / 45) % 8];
            for (int k = 0; k < pieces; k++) {
                List<LatLonPoint> line = new ArrayList<>();
                line.add(between(a, b, (double) k / pieces));
                line.add(between(a, b, (double) (k + 1) / pieces));
                boolean last = i == points.size() - 1 && k == pieces - 1;
                steps.add(newStep.apply("向" + direction + verb + Math.round(stretch[0] / pieces) + "米"
                        + (last ? "到达终点" : ""), line));
            }
            path.distance += stretch[0];
        }
        path.duration = seconds(path.distance, speed);
        path.setSteps(steps);
        return Collections.singletonList(path);
    }

    /** Metres between two points and the bearing from the first, in degrees. */
    private static float[] distance(LatLonPoint a, LatLonPoint b) {
        float[] results = new float[2];
        Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), results);
        return results;
    }

    private static LatLonPoint between(LatLonPoint a, LatLonPoint b, double share) {
        return new LatLonPoint(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * share,
                a.getLongitude() + (b.getLongitude() - a.getLongitude()) * share);
    }

    private static long seconds(float metres, double speed) {
        // A fixed speed replaces the SDK's road and traffic timing: 1,000 m on foot at 5 km/h,
        // about 1.39 m/s, takes 720 s.
        return Math.round(metres / (speed / 3.6));
    }
}
