// Stand-in for the Amap SDK's map controls settings (see TextureMapView): the stand-in map draws
// no scale bar or zoom buttons, so there is nothing to turn on or off.
package com.amap.api.maps;

public class UiSettings {

    public void setScaleControlsEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
