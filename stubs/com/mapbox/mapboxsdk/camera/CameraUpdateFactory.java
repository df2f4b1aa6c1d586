// Stand-in for the Mapbox Android SDK 4.x (a native map renderer, not rebuilt here): bounds are centred at the current zoom (no renderer to fit them to).
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng latLng, double zoom) {
        return map -> new CameraPosition(latLng, zoom);
    }

    /**
     * The four paddings are ignored here, while Mapbox keeps that space clear around the bounds.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        return map -> new CameraPosition(bounds.getCenter(), map.getCameraPosition().zoom);
    }
}
