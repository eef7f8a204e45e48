// Stand-in for the Amap search SDK's ride route step (see RouteSearch).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class RideStep extends Step {

    RideStep(String instruction, List<LatLonPoint> polyline) {
        super(instruction, polyline);
    }
}
