package com.zenmevio.app.views;

import android.net.Uri;

import com.mapbox.mapboxsdk.annotations.MarkerView;

/**
 * A user's marker on the map. userSelected starts true, so that a tap on the map moves the pager;
 * the pager path clears it while it selects the marker itself.
 */
public class HBUserMarkerView extends MarkerView {
    private final int userId;
    private final int userIndex;
    private final Uri avatarUri;
    private boolean userSelected = true;

    public HBUserMarkerView(HBUserMarkerViewOptions options) {
        // The map position comes from the options through super.
        super(options);
        // The values are copied once, so later calls on the options do not change this marker.
        this.userId = options.getUserId();
        this.userIndex = options.getUserIndex();
        this.avatarUri = options.getAvatarUri();
    }

    public int getUserId() {
        return userId;
    }

    public int getUserIndex() {
        return userIndex;
    }

    public Uri getAvatarUri() {
        return avatarUri;
    }

    public boolean getUserSelected() {
        return userSelected;
    }

    public void setUserSelected(boolean userSelected) {
        this.userSelected = userSelected;
    }
}
