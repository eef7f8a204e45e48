// Stand-in for the Amap search SDK's route answer (see RouteSearch): where it starts and ends, and
// its routes.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

class RouteResult<P extends Path> {
    private final LatLonPoint startPos;
    private final LatLonPoint targetPos;
    private final List<P> paths;

    RouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<P> paths) {
        this.startPos = startPos;
        this.targetPos = targetPos;
        this.paths = paths;
    }

    public LatLonPoint getStartPos() {
        return startPos;
    }

    public LatLonPoint getTargetPos() {
        return targetPos;
    }

    public List<P> getPaths() {
        return paths;
    }
}
