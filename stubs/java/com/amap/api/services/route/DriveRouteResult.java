// Stand-in for the Amap search SDK's drive route answer (see RouteSearch).
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveRouteResult extends RouteResult<DrivePath> {

    DriveRouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<DrivePath> paths) {
        super(startPos, targetPos, paths);
    }
}
