// Stand-in for the Mapbox Android SDK 4.x (a native map renderer, not rebuilt here): there are no
// gestures or attribution to switch.
package com.mapbox.mapboxsdk.maps;

public class UiSettings {
    public void setAttributionEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
