/*
 * Collects a route's steps and later draws them: addToMap lays one line through the start, every
 * step point and the end, then adds step, start and end markers. It keeps what it adds so
 * removeFromMap can take it off, and zoomToSpan frames the same points. Subclasses call addStep in
 * their constructors and may change lineColor before addToMap.
 */
package com.torvitix.paicha.util.map;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.android.third.util.ViewUtil;
import com.torvitix.paicha.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a route on the map: its line, a marker where each step starts, and start and end markers
 * ("起点", "终点"); either end may be missing.
 */
public class RouteOverlay {
    protected final Context context;
    private final AMap aMap;
    private final LatLonPoint start;
    private final LatLonPoint end;
    /**
     * Parallel lists: the title at index i belongs to the points at index i.
     */
    private final List<String> stepTitles = new ArrayList<>();
    private final List<List<LatLonPoint>> stepLines = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> lines = new ArrayList<>();
    private boolean nodeIconVisible = true;
    /**
     * Read when addToMap builds the line; blue unless a subclass sets it before then.
     */
    protected int lineColor;

    protected RouteOverlay(Context context, AMap aMap, LatLonPoint start, LatLonPoint end) {
        this.context = context;
        this.aMap = aMap;
        this.start = start;
        this.end = end;
        lineColor = ContextCompat.getColor(context, R.color.blue);
    }

    protected void addStep(String instruction, List<LatLonPoint> polyline) {
        stepTitles.add(instruction);
        stepLines.add(polyline);
    }

    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    public void addToMap() {
        List<LatLng> points = points();
        // One point cannot make a line, so a route with fewer than two known points gets markers
        // only.
        if (points.size() > 1) {
            lines.add(aMap.addPolyline(new PolylineOptions().addAll(points).color(lineColor)
                    .width(ViewUtil.dip2px(context, 5))));
        }
        // Step markers begin at index 1, so the first step gets none of its own; an empty step
        // gets none, and a false nodeIconVisible ends the loop at once.
        for (int i = 1; nodeIconVisible && i < stepLines.size(); i++) {
            if (!stepLines.get(i).isEmpty()) {
                addMarker(stepLines.get(i).get(0), stepTitles.get(i));
            }
        }
        addMarker(start, "起点");
        addMarker(end, "终点");
    }

    /**
     * Clearing after removal leaves nothing for a later call to remove twice.
     */
    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline line : lines) {
            line.remove();
        }
        markers.clear();
        lines.clear();
    }

    /** Moves the camera to show the whole route. */
    public void zoomToSpan() {
        List<LatLng> points = points();
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LatLng point : points) {
            bounds.include(point);
        }
        // Bounds come from the same points as the line, padded by 40 dp; e.g. a start, two
        // three-point steps and an end give eight points to include.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), ViewUtil.dip2px(context, 40)));
    }

    private List<LatLng> points() {
        List<LatLng> points = new ArrayList<>();
        addPoint(points, start);
        for (List<LatLonPoint> line : stepLines) {
            for (LatLonPoint point : line) {
                addPoint(points, point);
            }
        }
        addPoint(points, end);
        return points;
    }

    /**
     * A null point is skipped, so a route missing its start or end still uses the points it has.
     */
    private static void addPoint(List<LatLng> points, LatLonPoint point) {
        if (point != null) {
            points.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
    }

    private void addMarker(LatLonPoint point, String title) {
        if (point != null) {
            markers.add(aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(point.getLatitude(), point.getLongitude())).title(title)));
        }
    }
}
