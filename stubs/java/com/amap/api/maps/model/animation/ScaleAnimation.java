// Stand-in for the Amap SDK's marker grow animation (see Animation).
package com.amap.api.maps.model.animation;

public class ScaleAnimation extends Animation {

    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
    }
}
