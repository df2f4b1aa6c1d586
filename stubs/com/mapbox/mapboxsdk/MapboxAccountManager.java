// Stand-in for the Mapbox Android SDK 4.x (a native map renderer, not rebuilt here): no account
// service is asked.
package com.mapbox.mapboxsdk;

import android.content.Context;

public class MapboxAccountManager {
    public static MapboxAccountManager start(Context context, String accessToken) {
        return new MapboxAccountManager();
    }
}
