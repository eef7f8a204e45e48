// Stand-in for the Amap SDK's map view (its renderer is native only): a plain view that keeps the
// map's camera, markers, lines and info window (see AMap), draws the markers as dots and the lines
// on a plain background, and reports the map loaded once it is laid out.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private boolean loaded;

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFECE7DA);
    }

    public AMap getMap() {
        return map;
    }

    // The stand-in has no renderer to start, pause or save: only destroying it matters.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        map.placeInfoWindow();
        if (!loaded) {
            loaded = true;
            post(map::loaded);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        map.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.tap(event.getX(), event.getY());
        }
        return true;
    }
}
