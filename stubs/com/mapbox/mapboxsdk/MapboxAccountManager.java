// Stand-in for the Mapbox Android SDK 4.x (a native map renderer, not rebuilt here): keeps the access token.
package com.mapbox.mapboxsdk;

import android.content.Context;

public class MapboxAccountManager {
    private static MapboxAccountManager instance;
    private final String accessToken;

    private MapboxAccountManager(String accessToken) {
        this.accessToken = accessToken;
    }

    public static MapboxAccountManager start(Context context, String accessToken) {
        instance = new MapboxAccountManager(accessToken);
        return instance;
    }
}
