/*
 * Runs as a JUnit test but makes no assertions, so its only output is the printed lines. Without
 * the lat or lng property, Double.parseDouble is handed null and throws before anything is
 * printed.
 */
package com.zenmevio.app;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.zenmevio.app.activities.AroundMeActivity;
import com.zenmevio.app.views.HBUserMarkerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: opens AroundMeActivity under Robolectric with the location permissions, feeds the fix
 * -Dlat, -Dlng through the LocationManager, and prints what the screen shows once the users arrive.
 * -Dhost sets the NetworkHost extra; without it the app uses hb_api_endpoint.
 */
@RunWith(RobolectricTestRunner.class)
public class AroundMeLauncher {
    @Test
    public void launch() {
        Intent intent = new Intent();
        // Without the property the intent carries no NetworkHost extra at all.
        if (System.getProperty("host") != null) {
            intent.putExtra("NetworkHost", System.getProperty("host"));
        }
        // Granting before setup means the activity starts with the permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        Activity activity = Robolectric.buildActivity(AroundMeActivity.class, intent).setup().get();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(Double.parseDouble(System.getProperty("lat")));
        fix.setLongitude(Double.parseDouble(System.getProperty("lng")));
        fix.setTime(1);
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(fix);

        ViewPager pager = activity.findViewById(R.id.pager);
        // waitFor runs the main looper. An adapter that is still null after all its rounds means
        // no search reply arrived, so the run stops here.
        if (!ApiTest.waitFor(() -> pager.getAdapter() != null)) {
            System.out.println("No users arrived: is the API stand-in running?");
            return;
        }
        // Coordinates are printed to five decimals, about a metre of latitude, in the map's marker
        // order.
        for (Marker marker : ApiTest.map(activity).getMarkers()) {
            System.out.printf("marker: user %d at %.5f, %.5f%n", ((HBUserMarkerView) marker).getUserId(),
                    marker.getPosition().getLatitude(), marker.getPosition().getLongitude());
        }
        System.out.println("pages: " + pager.getAdapter().getCount());
        TextView page = activity.findViewById(R.id.email_textView);
        // The email text view exists only once a page's fragment is shown, so with zero users
        // findViewById gives null and this line is skipped.
        if (page != null) {
            System.out.println("current page " + pager.getCurrentItem() + ": " + page.getText());
        }
        System.out.println("email button: " + shown(activity, R.id.email_button) + ", call button: "
                + shown(activity, R.id.phone_button) + ", sms button: " + shown(activity, R.id.sms_button));
    }

    private static String shown(Activity activity, int id) {
        // INVISIBLE and GONE both print as hidden.
        return activity.findViewById(id).getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }
}
