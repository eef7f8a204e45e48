// Stand-in for the Amap navigation SDK's view settings (see AMapNaviView): the stand-in's route
// carries no traffic and its progress never leaves the route, so recalculation and traffic updates
// have nothing to act on.
package com.amap.api.navi;

public class AMapNaviViewOptions {

    public void setReCalculateRouteForYaw(boolean enabled) {
    }

    public void setReCalculateRouteForTrafficJam(boolean enabled) {
    }

    public void setTrafficInfoUpdateEnabled(boolean enabled) {
    }
}
