// Stand-in for the Amap search SDK's route step (see RouteSearch): what to do and the line it runs
// along.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

class Step {
    private final String instruction;
    private final List<LatLonPoint> polyline;

    Step(String instruction, List<LatLonPoint> polyline) {
        this.instruction = instruction;
        this.polyline = polyline;
    }

    public String getInstruction() {
        return instruction;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }
}
