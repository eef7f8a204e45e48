// Stand-in for the Amap navigation SDK's map view (its renderer is native only): a plain view that
// tells its listener once it is laid out; the guidance reaches the screen through AMapNavi's
// listeners.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AMapNaviView extends FrameLayout {
    private AMapNaviViewListener listener;
    private boolean loaded;

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFECE7DA);
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
    }

    public void setViewOptions(AMapNaviViewOptions options) {
    }

    // The stand-in has no renderer to start, pause or end.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!loaded && listener != null) {
            loaded = true;
            post(listener::onNaviViewLoaded);
        }
    }
}
