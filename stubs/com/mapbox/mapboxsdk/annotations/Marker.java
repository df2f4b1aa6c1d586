// Stand-in for the Mapbox Android SDK 4.x (a native map renderer, not rebuilt here): a point on the map.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class Marker {
    private long id;
    private LatLng position;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public LatLng getPosition() {
        return position;
    }

    /**
     * Stored only; the library also updates the map.
     */
    public void setPosition(LatLng position) {
        this.position = position;
    }
}
