/*
 * Hands each step of a walk path, in order, to RouteOverlay as an instruction and its points, so
 * drawing, markers and zooming come from the base class.
 */
package com.torvitix.paicha.util.map;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

/**
 * A walk route on the map.
 */
public class WalkRouteOverlay extends RouteOverlay {

    public WalkRouteOverlay(Context context, AMap aMap, WalkPath path, LatLonPoint start, LatLonPoint end) {
        super(context, aMap, start, end);
        for (WalkStep step : path.getSteps()) {
            addStep(step.getInstruction(), step.getPolyline());
        }
    }
}
