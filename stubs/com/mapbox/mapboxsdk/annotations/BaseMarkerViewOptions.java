// Stand-in for the Mapbox Android SDK 4.x (a native map renderer, not rebuilt here): what a MarkerView is built from.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public abstract class BaseMarkerViewOptions<U extends MarkerView, T extends BaseMarkerViewOptions<U, T>> {
    private LatLng position;

    public T position(LatLng position) {
        this.position = position;
        return getThis();
    }

    public LatLng getPosition() {
        return position;
    }

    public abstract T getThis();

    public abstract U getMarker();
}
