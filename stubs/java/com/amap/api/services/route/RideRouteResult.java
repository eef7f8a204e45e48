// Stand-in for the Amap search SDK's ride route answer (see RouteSearch).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class RideRouteResult extends RouteResult<RidePath> {

    RideRouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<RidePath> paths) {
        super(startPos, targetPos, paths);
    }
}
