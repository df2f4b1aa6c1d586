// Stand-in for the Mapbox Android SDK 4.x (a native map renderer, not rebuilt here): a listener that the framework's LocationManager can call.
package com.mapbox.mapboxsdk.location;

/**
 * Mapbox's own listener has only onLocationChanged; this one also needs Android's other callbacks.
 */
public interface LocationListener extends android.location.LocationListener {
}
