package com.zenmevio.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import hbapi.HBApiServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** Starts the API stand-in once for the tests and runs the main looper while they wait. */
public abstract class ApiTest {
    /**
     * One server for every test in the JVM, so its tokens and devices carry over from test to
     * test.
     */
    protected static HBApiServer server;

    protected static HBApiServer server() throws IOException {
        if (server == null) {
            server = new HBApiServer(0);
        }
        return server;
    }

    /** Runs the main looper until done holds; false when about 10 seconds pass first. */
    public static boolean waitFor(BooleanSupplier done) {
        // 500 rounds of a 20 ms sleep give about 10 seconds, plus the looper's own work.
        for (int round = 0; round < 500; round++) {
            // Runs the callbacks posted to the main looper so far, before done is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure.
                return false;
            }
        }
        return false;
    }

    protected static void assertWaitFor(BooleanSupplier done) {
        assertTrue("timed out", waitFor(done));
    }

    public static MapboxMap map(Activity activity) {
        // A one-slot array, because the lambda cannot assign a local. It stays null unless
        // getMapAsync calls back before returning.
        MapboxMap[] map = new MapboxMap[1];
        ((MapView) activity.findViewById(R.id.mapview)).getMapAsync(ready -> map[0] = ready);
        return map[0];
    }
}
