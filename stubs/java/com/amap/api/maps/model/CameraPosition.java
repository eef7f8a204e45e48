// Stand-in for the Amap SDK's camera (see com.amap.api.maps.AMap): the stand-in map draws north
// up and flat, so tilt and bearing are kept but not drawn.
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
