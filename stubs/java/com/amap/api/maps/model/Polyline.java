// Stand-in for the Amap SDK's map line (see com.amap.api.maps.AMap.addPolyline).
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

/**
 * Unlike the SDK's Polyline, this stub has no setters.
 */
public final class Polyline {
    private final AMap map;
    private final PolylineOptions options;

    public Polyline(AMap map, PolylineOptions options) {
        this.map = map;
        this.options = options;
    }

    public PolylineOptions getOptions() {
        return options;
    }

    public void remove() {
        map.remove(this);
    }
}
