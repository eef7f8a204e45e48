// Stand-in for the Amap search SDK's route (see RouteSearch): its length in metres and time in
// seconds.
package com.amap.api.services.route;

public class Path {
    float distance;
    long duration;

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }
}
