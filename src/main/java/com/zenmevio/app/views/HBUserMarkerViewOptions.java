/*
 * Holds a user marker's id, pager index and avatar Uri beside the position kept by the base
 * options, and each setter returns this so calls can be chained. getMarker builds an
 * HBUserMarkerView, whose constructor copies these values through the getters.
 */
package com.zenmevio.app.views;

import android.net.Uri;

import com.mapbox.mapboxsdk.annotations.BaseMarkerViewOptions;

/**
 * Builds an HBUserMarkerView: the user's position, id, index in the pager and avatar.
 */
public class HBUserMarkerViewOptions extends BaseMarkerViewOptions<HBUserMarkerView, HBUserMarkerViewOptions> {
    private int userId;
    private int userIndex;
    private Uri avatarUri;

    public HBUserMarkerViewOptions userId(int userId) {
        this.userId = userId;
        return this;
    }

    public HBUserMarkerViewOptions userIndex(int userIndex) {
        this.userIndex = userIndex;
        return this;
    }

    public HBUserMarkerViewOptions avatarUri(Uri avatarUri) {
        this.avatarUri = avatarUri;
        return this;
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

    /**
     * Lets the base class's position setter return this subtype, so a chain can go on to userId
     * and the other setters.
     */
    @Override
    public HBUserMarkerViewOptions getThis() {
        return this;
    }

    @Override
    public HBUserMarkerView getMarker() {
        return new HBUserMarkerView(this);
    }
}
