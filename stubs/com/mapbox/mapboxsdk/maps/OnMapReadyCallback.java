// Stand-in for the Mapbox Android SDK 4.x (a native map renderer, not rebuilt here).
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
