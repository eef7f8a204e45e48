/*
 * Hands each step of a ride path, in order, to RouteOverlay as an instruction and its points, so
 * drawing, markers and zooming come from the base class.
 */
package com.torvitix.paicha.util.map;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideStep;

/**
 * A ride route on the map.
 */
public class RideRouteOverlay extends RouteOverlay {

    public RideRouteOverlay(Context context, AMap aMap, RidePath path, LatLonPoint start, LatLonPoint end) {
        super(context, aMap, start, end);
        for (RideStep step : path.getSteps()) {
            addStep(step.getInstruction(), step.getPolyline());
        }
    }
}
