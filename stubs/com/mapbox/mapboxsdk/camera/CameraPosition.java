// Stand-in for the Mapbox Android SDK 4.x (a native map renderer, not rebuilt here): where the camera looks.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class CameraPosition {
    public final LatLng target;
    public final double zoom;

    /**
     * Mapbox's camera also carries bearing and tilt; this stub has only a target and zoom.
     */
    public CameraPosition(LatLng target, double zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
