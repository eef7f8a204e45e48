// Stand-in for the Amap SDK's marker animation (see com.amap.api.maps.model.Marker): the stand-in
// map draws its markers without animation, so its timing is not kept.
package com.amap.api.maps.model.animation;

import android.view.animation.Interpolator;

public abstract class Animation {

    public void setInterpolator(Interpolator interpolator) {
    }

    public void setDuration(long duration) {
    }
}
