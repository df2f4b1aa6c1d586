/*
 * Runs a user search as a GET with caller-supplied parameters plus the stored access token. It
 * hands the resulting users array to the Context, which must implement HBUsersSearchDelegate. When
 * the access token has expired, getResponse starts an HBAuthentication request and defers the
 * search to onSharedPreferenceChanged, which fires on the ACCESS_TOKEN write.
 */
package com.zenmevio.app.operations;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenmevio.app.R;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class HBUsersSearch extends HBOperation implements SharedPreferences.OnSharedPreferenceChangeListener {
    private String accessToken;

    public HBUsersSearch(Context mContext, String host, RequestParams params) {
        super(mContext, host, mContext.getString(R.string.hb_api_users_search_path), "GET", params);
    }

    @Override
    public void getResponse() {
        HBAuthentication hbAuthentication = new HBAuthentication(this.mContext, this.host);

        SharedPreferences prefs = mContext.getSharedPreferences("USER_PREFERENCES", Context.MODE_PRIVATE);

        if (hbAuthentication.isRevokAccessToken()) {
            hbAuthentication.getResponse();
            prefs.registerOnSharedPreferenceChangeListener(this);
        }
        else {
            accessToken = prefs.getString(HBAuthentication.ACCESS_TOKEN, "");
            // The base constructor kept the caller's RequestParams object as params, so this entry
            // is added to that same object.
            this.params.put("access_token", this.accessToken);

            super.getResponse();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Only the ACCESS_TOKEN key counts, and the expiry written alongside it is ignored.
        // Unregistering first keeps later writes from repeating the search.
        if (key.equals(HBAuthentication.ACCESS_TOKEN)) {
            prefs.unregisterOnSharedPreferenceChangeListener(this);
            this.accessToken = prefs.getString(HBAuthentication.ACCESS_TOKEN, "");
            this.params.put("access_token", this.accessToken);

            super.getResponse();
        }
    }

    @Override
    public JsonHttpResponseHandler setResponseHandler() {
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.i("success_users_response", response.toString());

                // A Context that does not implement HBUsersSearchDelegate makes the cast throw
                // ClassCastException. A response without a users array skips the delegate and only
                // prints the stack trace.
                try {
                    ((HBUsersSearchDelegate) mContext).setUsersSearchResponse(response.getJSONArray("users"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.i("fail_response", String.valueOf(errorResponse));
            }
        };
    }
}
