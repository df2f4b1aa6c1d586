// Stand-in for the Mapbox Android SDK 4.x (a native map renderer, not rebuilt here): the box around some points.
package com.mapbox.mapboxsdk.geometry;

public class LatLngBounds {
    private final double north, south, east, west;

    private LatLngBounds(double north, double south, double east, double west) {
        this.north = north;
        this.south = south;
        this.east = east;
        this.west = west;
    }

    public LatLng getCenter() {
        return new LatLng((north + south) / 2, (east + west) / 2);
    }

    public static class Builder {
        private double north = -90, south = 90, east = -180, west = 180;

        public Builder include(LatLng point) {
            north = Math.max(north, point.getLatitude());
            south = Math.min(south, point.getLatitude());
            east = Math.max(east, point.getLongitude());
            west = Math.min(west, point.getLongitude());
            return this;
        }

        /**
         * Builds even from fewer than two points, unlike Mapbox, which throws
         * InvalidLatLngBoundsException.
         */
        public LatLngBounds build() {
            return new LatLngBounds(north, south, east, west);
        }
    }
}
