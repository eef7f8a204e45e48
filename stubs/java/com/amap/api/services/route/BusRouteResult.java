// Stand-in for the Amap search SDK's bus route answer (see RouteSearch).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class BusRouteResult extends RouteResult<BusPath> {

    BusRouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<BusPath> paths) {
        super(startPos, targetPos, paths);
    }
}
