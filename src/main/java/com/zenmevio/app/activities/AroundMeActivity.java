/*
 * Shows a Mapbox map around the device's location, asks a server for users near that location, and
 * presents them as avatar markers on the map and as profile pages in a ViewPager that stay in step
 * with each other. onCreate reads the network host, registers the device token and sets up the
 * map. When the map is ready, enableGps checks permissions and enableLocation finds a last known
 * or first live location, which getUsersFromServer sends with an HBUsersSearch. Results come back
 * through setUsersSearchResponse, the HBUsersSearchDelegate callback, which rebuilds the pager and
 * the markers. Swiping a page moves the camera and bounces that user's marker, while tapping a
 * marker turns the pager. usersArray is the state shared by the pager adapter, the page listener
 * and the marker adapter, and its indexes are the link between them.
 */
package com.zenmevio.app.activities;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.loopj.android.http.RequestParams;
import com.mapbox.mapboxsdk.MapboxAccountManager;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerView;
import com.mapbox.mapboxsdk.annotations.MarkerViewManager;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationListener;
import com.mapbox.mapboxsdk.location.LocationServices;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Projection;
import com.zenmevio.app.R;
import com.zenmevio.app.fragments.UserProfileFragment;
import com.zenmevio.app.operations.HBUserCreateDeviceToken;
import com.zenmevio.app.operations.HBUsersSearch;
import com.zenmevio.app.operations.HBUsersSearchDelegate;
import com.zenmevio.app.views.HBUserMarkerView;
import com.zenmevio.app.views.HBUserMarkerViewOptions;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AroundMeActivity extends AppCompatActivity implements HBUsersSearchDelegate {
    private MapView mapView;
    private MapboxMap map;
    private LocationServices locationServices;
    /**
     * The position the search was run for; displayMarkerPosition also uses it as one corner of the
     * camera bounds, and it is assigned before any search starts.
     */
    private Location userLocation;
    /**
     * Kept so onDestroy can detach it; it stays null when a last known location was available and
     * no listener was needed.
     */
    private LocationListener locationListener;

    /**
     * Request code that onRequestPermissionsResult matches against the permission request made in
     * enableGps.
     */
    private static final int PERMISSIONS_LOCATION = 0;

    private HBUsersSearch userSearch;
    private HBUserCreateDeviceToken deviceTokenCreate;

    private PagerAdapter mPagerAdapter;
    ViewPager usersPager;
    /**
     * Current search results, replaced on each response; a user's index here is also its pager
     * position and its marker's userIndex.
     */
    private JSONArray usersArray;

    ImageButton phoneButton;
    ImageButton emailButton;
    ImageButton smsButton;

    /**
     * Server host passed to both operations; it comes from the "NetworkHost" extra and survives
     * recreation through onSaveInstanceState.
     */
    private String networkHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The Mapbox account is started with the access token before setContentView inflates the
        // layout holding the MapView.
        MapboxAccountManager.start(this, getString(R.string.mapbox_access_token));
        setContentView(R.layout.activity_around_me);
        setTitle("");

        // setStatusBarColor exists only from API 21; together with the layout flags below, the map
        // can draw underneath the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // On first creation the host comes from the intent extras, or stays null without them; on
        // recreation it comes from the value written in onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if(extras == null) {
                networkHost= null;
            } else {
                networkHost= extras.getString("NetworkHost");
            }
        } else {
            networkHost= (String) savedInstanceState.getSerializable("NetworkHost");
        }

        // register this device's push token; kept in a field since preferences hold their
        // listeners weakly
        deviceTokenCreate = new HBUserCreateDeviceToken(this, networkHost);
        deviceTokenCreate.getResponse();

        // initialize location services
        this.locationServices = LocationServices.getLocationServices(AroundMeActivity.this);

        // initialize map view
        this.mapView = findViewById(R.id.mapview);
        this.mapView.setStyle("mapbox://styles/mapbox/streets-v9");
        // MapView needs the activity lifecycle forwarded; this call and those in onResume,
        // onPause, onSaveInstanceState, onLowMemory and onDestroy keep it in step.
        this.mapView.onCreate(savedInstanceState);
        this.mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                map = mapboxMap;
                map.getUiSettings().setAttributionEnabled(false);
                map.getUiSettings().setRotateGesturesEnabled(false);

                // Set a custom adapter that inflates an image View with profile picture
                map.getMarkerViewManager().addMarkerViewAdapter(new HBUserMarkerViewAdapter(AroundMeActivity.this));

                // check gps
                enableGps();

                // Set here only if enableLocation found a cached location synchronously; after a
                // permission prompt or while waiting on a listener it is still null and the camera
                // stays put.
                if(userLocation != null) {
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(userLocation), 12));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("NetworkHost", networkHost);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches a listener that may still be waiting for a first fix.
        locationServices.removeLocationListener(locationListener);
        mapView.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Check if location permissions were granted
        if (requestCode == PERMISSIONS_LOCATION) {
            // Only the first result is checked, which is the coarse location entry of the request.
            // enableLocation runs now and again 2000 ms later on this thread's Handler; each run
            // either starts a search from the last known location or adds a listener.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission accepted
                enableLocation();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        enableLocation();
                    }
                }, 2000);
            }
        }
    }

    private void enableGps() {

        // A denial produces no search, because onRequestPermissionsResult only continues on a
        // grant.
        if (!locationServices.areLocationPermissionsGranted()) {
            // Show user a dialog to request permissions
            Log.i("ask_user_permission", "yola");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_LOCATION);

        } else {
            // Already granted, let's continue
            enableLocation();
        }
    }


    private void enableLocation() {
        Log.i("enable_location", "yes");
        // A cached location starts the search at once; otherwise the first live update starts it
        // and the listener removes itself, so each listener triggers at most one search. Both
        // branches enable the location layer, which relies on map having been set in onMapReady.
        Location lastLocation = locationServices.getLastLocation();
        if (lastLocation != null) {
            Log.i("last_location", lastLocation.toString());
            userLocation = lastLocation;
            getUsersFromServer(userLocation);
        } else {
            locationServices.addLocationListener(locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (location != null) {
                        userLocation = location;
                        Log.i("current_location", location.toString());
                        getUsersFromServer(location);

                        locationServices.removeLocationListener(this);
                    }
                }
            });
        }
        map.setMyLocationEnabled(true);
    }



    //GET USERS FROM SERVER AROUND THE USER
    public void getUsersFromServer(Location userLocation) {
        // Sends the coordinates as nested query keys; the result arrives asynchronously in
        // setUsersSearchResponse, and the field keeps the newest search.
        RequestParams params = new RequestParams();

        params.put("query[last_location]", true);
        params.put("query[lat]", userLocation.getLatitude());
        params.put("query[lng]", userLocation.getLongitude());

        userSearch = new HBUsersSearch(this, networkHost, params);
        userSearch.getResponse();
    }

    //SHOW THE USERS RETURNED BY THE SERVER
    @Override
    public void setUsersSearchResponse(JSONArray users) {
        usersArray = users;
        Log.i("users!!!", usersArray.toString());

        // A new adapter is built before the loop, and the pager reads usersArray lazily through
        // getItem.
        addUserProfilePager();

        // Removes the previous search's markers, whose userIndex values would otherwise point into
        // the new array.
        map.clear();

        // An empty array leaves the map cleared, the pager at zero pages and the action buttons as
        // they were. A JSONException skips only the remaining steps for that user.
        for(int u=0; u < usersArray.length(); u++) {
            try {
                //add randomized location to users
                usersArray.put(u, addUserLocationRandomMargin(usersArray.getJSONObject(u)));

                // The first user wires the buttons and frames the camera, matching the pager's
                // starting page 0.
                if(u==0) {
                    //add a user initial configuration
                    initActionButton(usersArray.getJSONObject(0));
                    displayUserMarkerPosition(usersArray.getJSONObject(0), null);
                }
                //add user to map
                addUserMarker(u, usersArray.getJSONObject(u), null);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called again whenever the shown user changes; each call replaces the click listeners, so
     * they always carry the latest user's values.
     */
    public void initActionButton(JSONObject user) {

        phoneButton = findViewById(R.id.phone_button);
        emailButton = findViewById(R.id.email_button);
        smsButton = findViewById(R.id.sms_button);
        try {
            final String email = user.optString("email");
            // A phone_numbers value that is not an array throws here, before any button is
            // touched, so all three keep their previous state.
            final JSONArray phoneNumbers = user.has("phone_numbers") ? user.getJSONArray("phone_numbers") : new JSONArray();


            // An empty or missing email hides the button.
            if(!email.isEmpty()) {
                emailButton.setVisibility(View.VISIBLE);
                emailButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.setType("plain/text");
                        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{ email });
                        // Without a matching app, startActivity would throw, so a click does
                        // nothing instead.
                        if (emailIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(emailIntent);
                        }
                    }
                });
            } else {
                emailButton.setVisibility(View.INVISIBLE);
            }

            // Only the first number is used, for both dialling and SMS; INVISIBLE hides the
            // buttons but keeps their layout space.
            if(phoneNumbers.length() > 0) {

                final String phoneNumber = phoneNumbers.getString(0);

                phoneButton.setVisibility(View.VISIBLE);
                phoneButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
                        phoneIntent.setData(Uri.parse(String.format("tel:%s", phoneNumber)));
                        if (phoneIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(phoneIntent);
                        }
                    }
                });

                smsButton.setVisibility(View.VISIBLE);
                smsButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                        smsIntent.setType("vnd.android-dir/mms-sms");
                        smsIntent.putExtra("address", phoneNumber);
                        if (smsIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(smsIntent);
                        }

                    }
                });

            } else {
                phoneButton.setVisibility(View.INVISIBLE);
                smsButton.setVisibility(View.INVISIBLE);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Shifts a user by one random offset in [-1/3000, 1/3000) degrees, added equally to lat and
     * lng, so the move is diagonal. Example: Math.random() of 0.75 gives 0.5/3000 ≈ 0.000167, so
     * lat 48.0 becomes about 48.000167, roughly 18 m. A missing last_location, lat or lng throws
     * to the caller.
     */
    public JSONObject addUserLocationRandomMargin(JSONObject user) throws JSONException {
        JSONObject last_location = user.getJSONObject("last_location");
        Double position_margin = (Math.random()*2 - 1)/3000;
        double lat = last_location.getDouble("lat") + position_margin;
        double lng = last_location.getDouble("lng") + position_margin;

        last_location.put("lat", lat);
        last_location.put("lng", lng);

        return user;
    }

    /**
     * Animates over 1000 ms to bounds covering both the device and the user, with padding left
     * 200, top 200, right 200 and bottom 500 px, so both points sit higher on screen. The callback
     * may be null.
     */
    public void displayUserMarkerPosition(JSONObject user, final MapboxMap.CancelableCallback cancelableCallback) throws JSONException {

        JSONObject last_location = user.getJSONObject("last_location");

        LatLngBounds latLngBounds = new LatLngBounds.Builder()
                .include(new LatLng(userLocation)) // user_location
                .include(new LatLng(last_location.getDouble("lat"), last_location.getDouble("lng"))) // displayed user location
                .build();

        map.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 200, 200, 200, 500), 1000, cancelableCallback);
    }

    /**
     * userIndex ties the marker to its pager page and usersArray entry. A missing id or
     * avatar_thumb_url throws, and that user gets no marker.
     */
    public MarkerView addUserMarker(int userIndex, JSONObject user, MarkerViewManager.OnMarkerViewAddedListener markerViewAddedListener) throws JSONException {
        JSONObject last_location = user.getJSONObject("last_location");
        HBUserMarkerViewOptions userMarkerOptions = new HBUserMarkerViewOptions()
                .position(new LatLng(last_location.getDouble("lat"), last_location.getDouble("lng")))
                .userId(user.getInt("id"))
                .userIndex(userIndex)
                .avatarUri(Uri.parse(user.getString("avatar_thumb_url")));

        return map.addMarker(userMarkerOptions, markerViewAddedListener);
    }

    /**
     * Called on every response; clearing listeners before adding one keeps repeated searches from
     * stacking listeners that would each move the camera.
     */
    public void addUserProfilePager() {
        // Instantiate a ViewPager and a PagerAdapter.
        usersPager = findViewById(R.id.pager);
        usersPager.setVisibility(View.VISIBLE);
        mPagerAdapter = new UserProfilePagerAdapter(getSupportFragmentManager());
        usersPager.setAdapter(mPagerAdapter);
        usersPager.clearOnPageChangeListeners();
        usersPager.addOnPageChangeListener(new HBUserPageChangeListener());

    }




    /**
     * getItem falls back to an empty JSONObject when the index cannot be read, and getCount reads
     * the live usersArray.
     */
    private class UserProfilePagerAdapter extends FragmentStatePagerAdapter {
        public UserProfilePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            JSONObject user = new JSONObject();
            try {
                user = usersArray.getJSONObject(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return UserProfileFragment.create(position, user);
        }

        @Override
        public int getCount() {
            return usersArray.length();
        }
    }

    /**
     * On a swipe, rewires the buttons, frames the camera, and when the animation finishes bounces
     * the marker whose userIndex matches the page.
     */
    private class HBUserPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(final int userIndex)
        {
            try
            {
                final JSONObject user = usersArray.getJSONObject(userIndex);
                initActionButton(user);

                Log.i("user_id", String.format("%d", user.getInt("id")));

                Log.i("mapMoved", "yo");
                displayUserMarkerPosition(user, new MapboxMap.CancelableCallback() {
                    @Override
                    public void onCancel() {  }

                    @Override
                    public void onFinish() {
                        // loop through markers to find the current user to bounce
                        List<Marker> allMarkers = map.getMarkers();
                        for (int m = 0 ; m < allMarkers.size(); m++) {
                            if(((HBUserMarkerView)allMarkers.get(m)).getUserIndex() == userIndex) {
                                Log.i("mapMoved", "la");
                                // spring bounce animation on current user marker pin
                                HBUserMarkerView currentUserMarker = (HBUserMarkerView)allMarkers.get(m);

                                //add HB default to know if we did a viewPager animation
                                currentUserMarker.setUserSelected(false);
                                map.selectMarker(currentUserMarker);

                                Projection projection = map.getProjection();
                                PointF startPoint = projection.toScreenLocation(currentUserMarker.getPosition());
                                // Screen y grows downward, so the start point is 100 px above the
                                // marker; for example y 800 becomes 700. It is converted back to a
                                // LatLng, and the marker drops from there onto its real position,
                                // bouncing as it lands.
                                startPoint.y = startPoint.y - 100;

                                LatLng start = projection.fromScreenLocation(startPoint);

                                // Marker final position
                                LatLng end = currentUserMarker.getPosition();

                                // Animator is used to animate the LatLng value inside the LatLngEvaluator
                                ValueAnimator animator = ObjectAnimator.ofObject(currentUserMarker,
                                        "position",
                                        new LatLngEvaluator(),
                                        start,
                                        end);

                                animator.setDuration(1000);
                                // Interpolator defines the acceleration
                                animator.setInterpolator(new BounceInterpolator());

                                // Important to start the animation
                                animator.start();
                            }
                        }
                    }
                });

                invalidateOptionsMenu();

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }


    /**
     * Builds each marker's view with a view holder, loading the avatar through Glide into a
     * 100×100 bitmap and decorating it as a bordered circle.
     */
    private class HBUserMarkerViewAdapter extends MapboxMap.MarkerViewAdapter<HBUserMarkerView> {

        private LayoutInflater inflater;

        public HBUserMarkerViewAdapter(@NonNull Context context) {
            super(context);
            inflater = LayoutInflater.from(context);
        }

        @Nullable
        @Override
        public View getView(@NonNull final HBUserMarkerView marker, @Nullable View convertView, @NonNull ViewGroup parent) {
            final ViewHolder viewHolder;
            View view = convertView;
            // New views get a fresh holder, and reused views read theirs back from the tag set at
            // the end of this method.
            if (convertView == null) {
                // This is a new view we inflate the new layout
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.user_marker, parent, false);
                viewHolder.avatarImageView = view.findViewById(R.id.avatar_imageView);
            } else {
                // We inflate only once
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // a reused view drops its earlier avatar load, so it cannot land after this one
            if (viewHolder.avatarTarget != null) {
                Glide.clear(viewHolder.avatarTarget);
            }
            viewHolder.avatarTarget = Glide.with(getContext())
                    .load(marker.getAvatarUri().toString())
                    .asBitmap()
                    .centerCrop()
                    .into(new SimpleTarget<Bitmap>(100, 100) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                            // Example: a 100×100 bitmap gives r 50 and size 103, so the image is
                            // drawn at (3, 3), leaving a 3 px red strip at the top and left. The
                            // white ring is centred at (51, 51) with radius 51, and the drawable's
                            // corner radius is 50.
                            int w = resource.getWidth(), h = resource.getHeight();
                            int r = Math.min(w, h)/2;

                            //set size of the image to show a the lint of the circle
                            int size  = Math.min(w, h)+3;
                            Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

                            Canvas canvas = new Canvas(output);

                            canvas.drawColor(Color.RED); //change background color

                            // Draw a bitmap
                            canvas.drawBitmap(resource, size-w, size-h, null);

                            // Draw border
                            Paint paint = new Paint();
                            paint.setStyle(Paint.Style.STROKE);
                            paint.setStrokeWidth(6);
                            paint.setColor(Color.WHITE);
                            canvas.drawCircle(canvas.getWidth()/2 , canvas.getWidth()/2, size / 2, paint);

                            // Create a rounded drawable from the bitmap
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), output);
                            circularBitmapDrawable.setCornerRadius(r);
                            circularBitmapDrawable.setAntiAlias(true);
                            viewHolder.avatarImageView.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            // Set the view holder as tag
            view.setTag(viewHolder);
            return view;
        }

        /**
         * A true flag means a tap rather than the page listener's own selectMarker. Listeners are
         * removed around setCurrentItem so this page change does not run onPageSelected's camera
         * move and bounce; the buttons are then rewired here instead.
         */
        @Override
        public boolean onSelect(@NonNull HBUserMarkerView marker, @NonNull View convertView, boolean reselectionForViewReuse) {
            Log.i("marker_selected", String.format("%d", marker.getId()));


            if(marker.getUserSelected()) {
                //set the viewPager to associated user position
                ((AroundMeActivity) getContext()).usersPager.clearOnPageChangeListeners();
                ((AroundMeActivity) getContext()).usersPager.setCurrentItem(marker.getUserIndex());
                ((AroundMeActivity) getContext()).usersPager.addOnPageChangeListener(new HBUserPageChangeListener());

                try {
                    final JSONObject user = usersArray.getJSONObject(marker.getUserIndex());
                    initActionButton(user);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            //add HB default to know if we did a viewPager animation
            marker.setUserSelected(true);

            // true indicates that the event has been consumed
            return true;
        }

        private class ViewHolder {
            ImageView avatarImageView;
            /**
             * Kept so the next reuse of this view can cancel the pending load.
             */
            SimpleTarget<Bitmap> avatarTarget;
        }
    }


    /**
     * Interpolates latitude and longitude linearly, for example fraction 0.5 between lat 10 and 12
     * gives 11. It returns one LatLng reused on every frame, and each animation gets its own
     * evaluator.
     */
    private static class LatLngEvaluator implements TypeEvaluator<LatLng> {
        // Method is used to interpolate the marker animation.

        private LatLng latLng = new LatLng();

        @Override
        public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
            latLng.setLatitude(startValue.getLatitude()
                    + ((endValue.getLatitude() - startValue.getLatitude()) * fraction));
            latLng.setLongitude(startValue.getLongitude()
                    + ((endValue.getLongitude() - startValue.getLongitude()) * fraction));
            return latLng;
        }
    }

}
