// Stand-in for the Mapbox Android SDK 4.x (a native map renderer, not rebuilt here): hands on to the framework's LocationManager (GPS provider).
package com.mapbox.mapboxsdk.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

public class LocationServices {
    private final Context context;
    private final LocationManager locationManager;

    private LocationServices(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Returns a new instance on each call, unlike Mapbox, which keeps one shared instance.
     */
    public static LocationServices getLocationServices(Context context) {
        return new LocationServices(context);
    }

    public boolean areLocationPermissionsGranted() {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public Location getLastLocation() {
        return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    public void addLocationListener(LocationListener listener) {
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener, Looper.getMainLooper());
    }

    public void removeLocationListener(LocationListener listener) {
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
    }
}
