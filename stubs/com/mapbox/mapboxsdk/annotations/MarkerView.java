// Stand-in for the Mapbox Android SDK 4.x (a native map renderer, not rebuilt here): a marker drawn by a view of the MarkerViewAdapter.
package com.mapbox.mapboxsdk.annotations;

public class MarkerView extends Marker {
    public MarkerView(BaseMarkerViewOptions<?, ?> options) {
        // Keeps only the position, unlike the library.
        setPosition(options.getPosition());
    }
}
