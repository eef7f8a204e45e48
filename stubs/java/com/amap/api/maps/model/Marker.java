// Stand-in for the Amap SDK's map marker (see com.amap.api.maps.AMap): its options stay live, as
// the app changes them after adding the marker.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

public final class Marker {
    private final AMap map;
    private final MarkerOptions options;
    private Object object;
    private boolean clickable = true;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public String getTitle() {
        return options.title;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void showInfoWindow() {
        if (options.infoWindowEnable) {
            map.showInfoWindow(this);
        }
    }

    public void remove() {
        map.remove(this);
    }

    // The stand-in map draws its markers without animation.
    public void setAnimation(Animation animation) {
    }

    public void startAnimation() {
    }
}
