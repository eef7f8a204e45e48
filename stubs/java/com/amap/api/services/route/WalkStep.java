// Stand-in for the Amap search SDK's walk route step (see RouteSearch).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class WalkStep extends Step {

    WalkStep(String instruction, List<LatLonPoint> polyline) {
        super(instruction, polyline);
    }
}
