// Stand-in for the Mapbox Android SDK 4.x (a native map renderer, not rebuilt here): keeps the camera and the markers, whose views come from the
// MarkerViewAdapter and show in the MapView; a click on a marker's view selects it. A destroyed
// map makes no more views.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mapbox.mapboxsdk.annotations.BaseMarkerViewOptions;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerView;
import com.mapbox.mapboxsdk.annotations.MarkerViewManager;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MapboxMap {
    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }

    public abstract static class MarkerViewAdapter<U extends MarkerView> {
        private final Context context;

        public MarkerViewAdapter(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public abstract View getView(U marker, View convertView, ViewGroup parent);

        public boolean onSelect(U marker, View convertView, boolean reselectionForViewReuse) {
            return true;
        }
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final MarkerViewManager markerViewManager = new MarkerViewManager();
    private final Map<Marker, View> markerViews = new LinkedHashMap<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(), 12);
    private long nextMarkerId;
    boolean destroyed;

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MarkerViewManager getMarkerViewManager() {
        return markerViewManager;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Projection getProjection() {
        return new Projection(mapView, cameraPosition);
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.getCameraPosition(this);
    }

    /**
     * Jumps straight to the new position and calls onFinish before returning, ignoring durationMs;
     * Mapbox animates over that time and calls back later.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    /**
     * Does nothing in this stub; in Mapbox this turns on the map's display of the user's own
     * location.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public MarkerView addMarker(BaseMarkerViewOptions<?, ?> options, MarkerViewManager.OnMarkerViewAddedListener listener) {
        final MarkerView marker = options.getMarker();
        marker.setId(nextMarkerId++);
        if (destroyed) {
            return marker;
        }
        View view = markerViewManager.getAdapter().getView(marker, null, mapView);
        view.setOnClickListener(v -> selectMarker(marker));
        mapView.addView(view);
        markerViews.put(marker, view);
        if (listener != null) {
            listener.onViewAdded(marker);
        }
        return marker;
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markerViews.keySet());
    }

    public void selectMarker(Marker marker) {
        markerViewManager.getAdapter().onSelect((MarkerView) marker, markerViews.get(marker), false);
    }

    public void clear() {
        for (View view : markerViews.values()) {
            mapView.removeView(view);
        }
        markerViews.clear();
    }
}
