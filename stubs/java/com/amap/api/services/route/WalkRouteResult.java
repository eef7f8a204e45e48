// Stand-in for the Amap search SDK's walk route answer (see RouteSearch).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class WalkRouteResult extends RouteResult<WalkPath> {

    WalkRouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<WalkPath> paths) {
        super(startPos, targetPos, paths);
    }
}
