/*
 * Builds one pager page for a user, showing the email and, when the user JSON has one, the avatar
 * thumbnail. create stores the pager position and the user object, turned into a string, in the
 * fragment's arguments. onCreateView inflates the layout, parses that string back and fills the
 * views, loading the avatar through Glide.
 */
package com.zenmevio.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenmevio.app.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pager's page for one user: the avatar and the email.
 */
public class UserProfileFragment extends Fragment {
    private static final String ARG_POSITION = "position";
    private static final String ARG_USER = "user";

    public static UserProfileFragment create(int position, JSONObject user) {
        UserProfileFragment fragment = new UserProfileFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putString(ARG_USER, user.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);
        try {
            // A Bundle has no JSONObject slot, so the user is passed as a string. If parsing
            // fails, the catch below prints the stack trace and the view is returned as inflated,
            // with no email or avatar set.
            JSONObject user = new JSONObject(getArguments().getString(ARG_USER));
            ((TextView) view.findViewById(R.id.email_textView)).setText(user.optString("email"));
            if (user.has("avatar_thumb_url")) {
                Glide.with(getActivity())
                        .load(user.getString("avatar_thumb_url"))
                        .into((ImageView) view.findViewById(R.id.avatar_imageView));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }
}
