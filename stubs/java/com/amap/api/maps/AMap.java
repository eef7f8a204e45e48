// Stand-in for the Amap SDK's map (see TextureMapView): keeps the camera, markers, lines, the
// info window and the my-location dot, places them with the Web Mercator projection, and calls
// the listeners the app sets.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int LOCATION_TYPE_LOCATE = 1;
    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 20;

    private final TextureMapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Until the app moves it, the camera shows central Beijing at zoom 10, as the SDK's does.
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private OnMapLoadedListener mapLoadedListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private LocationSource locationSource;
    private int myLocationType;
    private LatLng myLocation;
    private Marker infoMarker;
    private View infoWindow;

    AMap(TextureMapView view) {
        this.view = view;
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    /** Takes a marker or a line off the map (called by the stand-in's Marker and Polyline). */
    public void remove(Object overlay) {
        markers.remove(overlay);
        polylines.remove(overlay);
        if (overlay == infoMarker) {
            hideInfoWindow();
        }
        view.invalidate();
    }

    /** The markers whose position lies inside the view. */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> shown = new ArrayList<>();
        for (Marker marker : markers) {
            PointF p = toScreen(marker.getPosition());
            if (p.x >= 0 && p.y >= 0 && p.x <= view.getWidth() && p.y <= view.getHeight()) {
                shown.add(marker);
            }
        }
        return shown;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        myLocation = null;
        hideInfoWindow();
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition p = update.change.apply(camera, view.getWidth(), view.getHeight());
        camera = new CameraPosition(p.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, p.zoom)), p.tilt, p.bearing);
        view.requestLayout();
        view.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    /**
     * On: asks the location source for fixes, each shown as a dot (in LOCATE mode the camera moves
     * to it); off: lets the source go.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource == null) {
            return;
        }
        if (!enabled) {
            locationSource.deactivate();
            return;
        }
        locationSource.activate(location -> {
            myLocation = new LatLng(location.getLatitude(), location.getLongitude());
            if (myLocationType == LOCATION_TYPE_LOCATE) {
                moveCamera(CameraUpdateFactory.newCameraPosition(
                        new CameraPosition(myLocation, camera.zoom, camera.tilt, camera.bearing)));
            }
            view.invalidate();
        });
    }

    /** Shows the marker's info window: the adapter's view, else its contents, else the title. */
    public void showInfoWindow(Marker marker) {
        hideInfoWindow();
        View window = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        // Here the contents are used as the whole window, with no frame; the SDK draws them inside
        // its default info window background.
        if (window == null && infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null) {
            TextView title = new TextView(view.getContext());
            title.setText(marker.getTitle());
            title.setBackgroundColor(Color.WHITE);
            title.setPadding(16, 8, 16, 8);
            window = title;
        }
        window.setOnClickListener(v -> {
            if (infoWindowClickListener != null) {
                infoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        infoMarker = marker;
        infoWindow = window;
        view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void hideInfoWindow() {
        if (infoWindow != null) {
            view.removeView(infoWindow);
            infoWindow = null;
            infoMarker = null;
        }
    }

    void loaded() {
        if (mapLoadedListener != null) {
            mapLoadedListener.onMapLoaded();
        }
    }

    void placeInfoWindow() {
        if (infoWindow != null) {
            PointF p = toScreen(infoMarker.getPosition());
            infoWindow.setTranslationX(p.x - infoWindow.getWidth() / 2f);
            infoWindow.setTranslationY(p.y - infoWindow.getHeight() - dotRadius() * 2);
        }
    }

    /** A tap on a clickable marker goes to the listener, which shows the info window unless it returns true. */
    void tap(float x, float y) {
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            PointF p = toScreen(marker.getPosition());
            if (marker.isClickable() && Math.hypot(p.x - x, p.y - y) <= dotRadius() * 3) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                }
                return;
            }
        }
        hideInfoWindow();
    }

    void draw(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Polyline polyline : polylines) {
            PolylineOptions options = polyline.getOptions();
            Path path = new Path();
            for (LatLng point : options.getPoints()) {
                PointF p = toScreen(point);
                if (path.isEmpty()) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            paint.setColor(options.getColor());
            paint.setStrokeWidth(options.getWidth());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : markers) {
            PointF p = toScreen(marker.getPosition());
            Bitmap icon = marker.getOptions().getIcon() == null ? null : marker.getOptions().getIcon().getBitmap();
            if (icon != null) {
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
            } else {
                // A marker with no icon is drawn as a plain red dot here, where the SDK draws its
                // default pin.
                paint.setColor(0xFFE53935);
                canvas.drawCircle(p.x, p.y, dotRadius(), paint);
            }
        }
        if (myLocation != null) {
            PointF p = toScreen(myLocation);
            paint.setColor(0xFF1E88E5);
            canvas.drawCircle(p.x, p.y, dotRadius(), paint);
        }
    }

    private float dotRadius() {
        return 6 * view.getResources().getDisplayMetrics().density;
    }

    private PointF toScreen(LatLng point) {
        double scale = worldSize(camera.zoom);
        return new PointF((float) ((x(point.longitude) - x(camera.target.longitude)) * scale + view.getWidth() / 2.0),
                (float) ((y(point.latitude) - y(camera.target.latitude)) * scale + view.getHeight() / 2.0));
    }

    /** Pixels across the whole world at a zoom level. */
    static double worldSize(double zoom) {
        return 256 * Math.pow(2, zoom);
    }

    /** Web Mercator x of a longitude, 0 to 1 from west to east. */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Web Mercator y of a latitude, 0 to 1 from north to south. */
    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
