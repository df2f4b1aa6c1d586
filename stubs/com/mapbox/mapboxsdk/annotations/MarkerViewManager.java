// Stand-in for the Mapbox Android SDK 4.x (a native map renderer, not rebuilt here): holds the adapter that makes the markers' views.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public class MarkerViewManager {
    public interface OnMarkerViewAddedListener {
        void onViewAdded(MarkerView markerView);
    }

    private MapboxMap.MarkerViewAdapter<? extends MarkerView> adapter;

    public void addMarkerViewAdapter(MapboxMap.MarkerViewAdapter<? extends MarkerView> adapter) {
        // Keeps only the last; the library keeps a list.
        this.adapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public MapboxMap.MarkerViewAdapter<MarkerView> getAdapter() {
        return (MapboxMap.MarkerViewAdapter<MarkerView>) adapter;
    }
}
