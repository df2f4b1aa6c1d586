// Stand-in for the Mapbox Android SDK 4.x (a native map renderer, not rebuilt here): a FrameLayout that renders nothing and holds the markers' views.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final MapboxMap mapboxMap = new MapboxMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyle(String styleUrl) {
    }

    /**
     * The callback runs at once here, while Mapbox waits until the map has loaded.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(mapboxMap);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        mapboxMap.destroyed = true;
    }
}
