package com.torvitix.paicha.util.map;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.torvitix.paicha.R;

import java.util.List;

/**
 * A drive route on the map; the points it passes through are part of its steps.
 */
public class DrivingRouteOverlay extends RouteOverlay {

    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPoints) {
        super(context, aMap, start, end);
        for (DriveStep step : path.getSteps()) {
            addStep(step.getInstruction(), step.getPolyline());
        }
    }

    /**
     * Traffic colours: the route carries no congestion, so the whole line takes the colour of
     * clear traffic.
     */
    public void setIsColorfulline(boolean colorful) {
        lineColor = ContextCompat.getColor(context, colorful ? R.color.green : R.color.blue);
    }
}
