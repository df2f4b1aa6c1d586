// Stand-in for the Mapbox Android SDK 4.x (a native map renderer, not rebuilt here): a move of the camera.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {
    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
