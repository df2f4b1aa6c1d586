/*
 * Robolectric tests of AroundMeActivity against the local HBApiServer. Most tests grant the
 * location permissions, feed a GPS fix through the shadow LocationManager, build the activity with
 * the server's URL as the NetworkHost extra, and run the main looper until the users' markers
 * appear. The checks then cover marker order and position, pager pages and contact buttons, how
 * pager turns and marker taps drive each other, the intents the buttons start, rounded avatars,
 * and recreation.
 */
package com.zenmevio.app;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.zenmevio.app.activities.AroundMeActivity;
import com.zenmevio.app.views.HBUserMarkerView;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AroundMeActivityTest extends ApiTest {
    // the device stands at user 2's place; the stand-in's users near it, nearest first
    private static final double LAT = 48.8606, LNG = 2.3376;
    /**
     * The length is also the marker and page count that every wait below expects.
     */
    private static final int[] USER_IDS = {2, 3, 5, 4, 1};

    private ActivityController<AroundMeActivity> controller;
    private AroundMeActivity activity;

    private static void feedFix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(1);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    private void start() throws IOException {
        // setup() takes the activity through create, start and resume and makes it visible before
        // the fix or the reply is processed.
        controller = Robolectric.buildActivity(AroundMeActivity.class, new Intent().putExtra("NetworkHost", server().url())).setup();
        activity = controller.get();
    }

    private void launchAt(double lat, double lng) throws IOException {
        // The grant comes before start, so the activity finds the permissions already held;
        // launchAsksForLocationThenSearchesOnTheFix starts without them instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        feedFix(lat, lng);
        start();
    }

    private void launchWithUsers() throws IOException {
        launchAt(LAT, LNG);
        // Callers may index markers 0 to 4 only because this returns after all of them exist.
        assertWaitFor(() -> map(activity).getMarkers().size() == USER_IDS.length);
    }

    private ViewPager pager() {
        return activity.findViewById(R.id.pager);
    }

    /**
     * Each argument is a View visibility constant, checked in email, phone, SMS order.
     */
    private void assertButtons(int email, int phone, int sms) {
        assertEquals(email, activity.findViewById(R.id.email_button).getVisibility());
        assertEquals(phone, activity.findViewById(R.id.phone_button).getVisibility());
        assertEquals(sms, activity.findViewById(R.id.sms_button).getVisibility());
    }

    private Intent click(int buttonId) {
        activity.findViewById(buttonId).performClick();
        // Returns the intent the click started, or null when it started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launchAsksForLocationThenSearchesOnTheFix() throws IOException {
        start();
        // The marker view adapter is already set before any permission or fix arrives.
        assertNotNull(map(activity).getMarkerViewManager().getAdapter());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertArrayEquals(new String[]{ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION}, request.requestedPermissions);

        // Robolectric shows no permission dialog, so the test grants the permissions itself and
        // then delivers the dialog's answer by calling onRequestPermissionsResult with request
        // code 0.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(0, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The fix comes only after the grant, so here the search has to start from a fix that
        // arrives while the activity is running.
        feedFix(LAT, LNG);
        assertWaitFor(() -> map(activity).getMarkers().size() == USER_IDS.length);
    }

    @Test
    public void usersAroundBecomeMarkersPagesAndTheFirstUsersButtons() throws IOException {
        launchWithUsers();
        List<Marker> markers = map(activity).getMarkers();
        // Marker i must carry USER_IDS[i] and pager index i, which ties the order of the map's
        // markers to the order of the pages.
        for (int i = 0; i < USER_IDS.length; i++) {
            assertEquals(USER_IDS[i], ((HBUserMarkerView) markers.get(i)).getUserId());
            assertEquals(i, ((HBUserMarkerView) markers.get(i)).getUserIndex());
        }
        LatLng first = markers.get(0).getPosition();
        // The first marker lies within 1/3000 degree of the device, about 37 m of latitude. The
        // next check requires its latitude and longitude offsets from the device to be equal
        // within 1e-9.
        assertEquals(LAT, first.getLatitude(), 1.0 / 3000);
        assertEquals(LAT - first.getLatitude(), LNG - first.getLongitude(), 1e-9);
        assertEquals(USER_IDS.length, pager().getAdapter().getCount());
        // Page 0 is showing, so this is the email of user 2, the first entry in USER_IDS.
        assertEquals("bruno@example.com", ((TextView) activity.findViewById(R.id.email_textView)).getText().toString());
        assertButtons(View.VISIBLE, View.VISIBLE, View.VISIBLE);
    }

    @Test
    public void nobodyNearGivesNoMarkersAndNoPages() throws IOException {
        // The server finds no users at 0, 0. The wait is on the adapter rather than on the
        // markers, because zero markers is also the state before any reply.
        launchAt(0, 0);
        assertWaitFor(() -> pager().getAdapter() != null);
        assertEquals(0, pager().getAdapter().getCount());
        assertTrue(map(activity).getMarkers().isEmpty());
    }

    @Test
    public void turningThePagerFollowsTheUserAndBouncesItsMarker() throws IOException {
        launchWithUsers();
        // Marker 3 belongs to user 4. Its position is read before the turn because the bounce
        // moves it.
        Marker marker = map(activity).getMarkers().get(3);
        double lat = marker.getPosition().getLatitude(), lng = marker.getPosition().getLongitude();

        pager().setCurrentItem(3);
        // User 4 has an email but, going by these checks, no phone, so only the email button stays
        // visible.
        assertButtons(View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
        LatLng target = map(activity).getCameraPosition().target;
        // The camera targets the midpoint of device and user: for example, the device at 48.8606
        // and the user at 48.8620 give a latitude of 48.8613.
        assertEquals((LAT + lat) / 2, target.getLatitude(), 1e-9);
        assertEquals((LNG + lng) / 2, target.getLongitude(), 1e-9);
        // Straight after the turn the marker sits above its resting latitude. Advancing the main
        // looper by 1.1 s brings it back to within 1e-4 degree.
        assertTrue(marker.getPosition().getLatitude() > lat);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(lat, marker.getPosition().getLatitude(), 1e-4);
    }

    @Test
    public void tappingAMarkerTurnsThePagerEveryTime() throws IOException {
        launchWithUsers();
        MapView mapView = activity.findViewById(R.id.mapview);
        pager().setCurrentItem(1);
        // The MapView's children are the marker views in marker order, so child 0 is user 2. The
        // pager is moved to page 1 first, so this tap is a real change back to page 0.
        mapView.getChildAt(0).performClick();
        assertEquals(0, pager().getCurrentItem());
        assertButtons(View.VISIBLE, View.VISIBLE, View.VISIBLE);

        mapView.getChildAt(1).performClick();
        assertEquals(1, pager().getCurrentItem());
        // Page 1 is user 3, whose email button hides while the phone and SMS buttons stay.
        assertButtons(View.INVISIBLE, View.VISIBLE, View.VISIBLE);
    }

    @Test
    public void contactButtonsStartTheirIntentsOrHide() throws Exception {
        launchWithUsers();
        // This handler declares filters for the send, view and dial intents, so Robolectric's
        // package manager has something that resolves each button's intent.
        ComponentName handler = new ComponentName("com.example.contacts", "com.example.contacts.Handler");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(handler);
        IntentFilter byType = new IntentFilter(Intent.ACTION_SEND);
        byType.addAction(Intent.ACTION_VIEW);
        byType.addCategory(Intent.CATEGORY_DEFAULT);
        byType.addDataType("plain/text");
        byType.addDataType("vnd.android-dir/mms-sms");
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(handler, byType);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(handler, dial);

        Intent email = click(R.id.email_button);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"bruno@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        Intent call = click(R.id.phone_button);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // User 2's phone number reaches the dial intent as a tel: URI and the SMS intent as the
        // address extra.
        assertEquals("tel:+33612345602", call.getDataString());
        assertEquals("+33612345602", click(R.id.sms_button).getStringExtra("address"));

        // A user with only an id has neither email nor phone, so all three buttons hide.
        activity.initActionButton(new JSONObject("{\"id\":9}"));
        assertButtons(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
    }

    @Test
    public void markersShowTheAvatarsCutRound() throws IOException {
        launchWithUsers();
        MapView mapView = activity.findViewById(R.id.mapview);
        // The wait covers avatars that finish loading after the markers appear; every marker view
        // has to end up holding a RoundedBitmapDrawable.
        assertWaitFor(() -> {
            for (int i = 0; i < mapView.getChildCount(); i++) {
                if (!(((ImageView) mapView.getChildAt(i)).getDrawable() instanceof RoundedBitmapDrawable)) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void recreatedActivityKeepsItsHost() throws IOException {
        launchWithUsers();
        // recreate destroys the activity and builds a new instance, and that new instance must
        // reach the same server to find the five markers again.
        controller.recreate();
        activity = controller.get();
        assertWaitFor(() -> map(activity).getMarkers().size() == USER_IDS.length);
    }
}
