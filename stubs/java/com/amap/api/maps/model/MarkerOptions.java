// Stand-in for the Amap SDK's marker settings (see com.amap.api.maps.AMap.addMarker). The stand-in
// map has no marker dragging and always shows the info window above the marker.
package com.amap.api.maps.model;

public final class MarkerOptions {
    private BitmapDescriptor icon;
    LatLng position;
    String title;
    boolean infoWindowEnable = true;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions autoOverturnInfoWindow(boolean autoOverturn) {
        return this;
    }

    public MarkerOptions infoWindowEnable(boolean enable) {
        infoWindowEnable = enable;
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
