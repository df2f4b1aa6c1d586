// Stand-in for the Mapbox Android SDK 4.x (a native map renderer, not rebuilt here): maps LatLng to pixels linearly around the camera's target, at the camera's zoom.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

public class Projection {
    private final MapView mapView;
    private final CameraPosition camera;

    Projection(MapView mapView, CameraPosition camera) {
        this.mapView = mapView;
        this.camera = camera;
    }

    private double pixelsPerDegree() {
        return 256 * Math.pow(2, camera.zoom) / 360;
    }

    /**
     * Latitude is scaled linearly here, while Mapbox's Mercator projection stretches it away from
     * the equator.
     */
    public PointF toScreenLocation(LatLng latLng) {
        return new PointF(
                (float) (mapView.getWidth() / 2.0 + (latLng.getLongitude() - camera.target.getLongitude()) * pixelsPerDegree()),
                (float) (mapView.getHeight() / 2.0 - (latLng.getLatitude() - camera.target.getLatitude()) * pixelsPerDegree()));
    }

    public LatLng fromScreenLocation(PointF point) {
        return new LatLng(
                camera.target.getLatitude() - (point.y - mapView.getHeight() / 2.0) / pixelsPerDegree(),
                camera.target.getLongitude() + (point.x - mapView.getWidth() / 2.0) / pixelsPerDegree());
    }
}
