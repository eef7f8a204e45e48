// Stand-in for the Amap SDK's camera changes (see AMap.moveCamera).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * The SDK's factory also offers other camera moves, such as newLatLngZoom, zoomIn and zoomOut;
 * this stub builds only these three.
 */
public class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((current, width, height) -> position);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate((current, width, height) -> new CameraPosition(current.target, zoom, current.tilt, current.bearing));
    }

    /** Centres the bounds at the largest zoom that shows them inside the padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((current, width, height) -> {
            LatLng sw = bounds.southwest;
            LatLng ne = bounds.northeast;
            double spanX = AMap.x(ne.longitude) - AMap.x(sw.longitude);
            double spanY = AMap.y(sw.latitude) - AMap.y(ne.latitude);
            double zoom = Math.min(log2((width - 2 * padding) / (spanX * AMap.worldSize(0))),
                    log2((height - 2 * padding) / (spanY * AMap.worldSize(0))));
            LatLng centre = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
            return new CameraPosition(centre, Double.isNaN(zoom) ? current.zoom : (float) zoom, current.tilt, current.bearing);
        });
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
