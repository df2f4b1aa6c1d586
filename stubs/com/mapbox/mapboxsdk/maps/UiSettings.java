// Stand-in for the Mapbox Android SDK 4.x (a native map renderer, not rebuilt here): the map's gesture and attribution switches.
package com.mapbox.mapboxsdk.maps;

public class UiSettings {
    private boolean attributionEnabled = true;
    private boolean rotateGesturesEnabled = true;

    public void setAttributionEnabled(boolean enabled) {
        attributionEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }
}
