/*
 * Registers this device's Firebase token with the API by POSTing it with the user's access token,
 * and saves the returned device token in USER_PREFERENCES. getResponse first checks the stored
 * access token. If that token has expired, it starts an HBAuthentication request and registers
 * this object as a preference listener, which sends the registration once ACCESS_TOKEN changes.
 * With a valid token, it sends only when no device token is saved yet and Firebase returns a
 * non-empty token.
 */
package com.zenmevio.app.operations;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenmevio.app.R;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class HBUserCreateDeviceToken extends HBOperation implements SharedPreferences.OnSharedPreferenceChangeListener {
    private String accessToken;
    private String deviceToken;

    public HBUserCreateDeviceToken(Context mContext, String host) {
        super(mContext, host, mContext.getString(R.string.hb_api_user_devices_path), "POST", new RequestParams());
    }

    @Override
    public void getResponse() {
        HBAuthentication hbAuthentication = new HBAuthentication(this.mContext, this.host);

        SharedPreferences prefs = mContext.getSharedPreferences("USER_PREFERENCES", Context.MODE_PRIVATE);

        if (hbAuthentication.isRevokAccessToken()) {
            hbAuthentication.getResponse();
            // Sending now would use the expired token, so the registration waits for
            // onSharedPreferenceChanged.
            prefs.registerOnSharedPreferenceChangeListener(this);
        }
        else {
            // setUserDeviceToken saves a device token only after a successful call, so a saved one
            // means nothing is sent again.
            if (!this.hasDeviceToken()) {
                this.deviceToken = FirebaseInstanceId.getInstance().getToken();

                // A null or empty Firebase token sends nothing and leaves params unchanged.
                if (this.deviceToken != null && !this.deviceToken.isEmpty()) {
                    accessToken = prefs.getString(HBAuthentication.ACCESS_TOKEN, "");

                    this.params.put("access_token", this.accessToken);
                    this.params.put("os", 1);
                    this.params.put("device_token", this.deviceToken);

                    super.getResponse();
                }
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Reacts to the token write from HBAuthentication and unregisters at once, so later token
        // writes do not resend. Unlike the direct path, this path does not check hasDeviceToken.
        if (key.equals(HBAuthentication.ACCESS_TOKEN)) {
            prefs.unregisterOnSharedPreferenceChangeListener(this);
            this.deviceToken = FirebaseInstanceId.getInstance().getToken();

            if (this.deviceToken != null && !this.deviceToken.isEmpty()) {
                this.accessToken = prefs.getString(HBAuthentication.ACCESS_TOKEN, "");

                this.params.put("access_token", this.accessToken);
                this.params.put("os", 1);
                this.params.put("device_token", this.deviceToken);

                super.getResponse();
            }
        }
    }

    public static final String DEVICE_TOKEN = "USER_DEVICE_TOKEN";

    public boolean hasDeviceToken(){
        SharedPreferences prefs = mContext.getSharedPreferences("USER_PREFERENCES", Context.MODE_PRIVATE);

        String token = prefs.getString(HBUserCreateDeviceToken.DEVICE_TOKEN, "");

        // Missing and empty stored values both count as no device token.
        return !token.isEmpty();
    }

    public final void setUserDeviceToken(JSONObject response) {
        Log.i("success_response", response.toString());

        try {
            // If the response has no device_token, the field keeps the Firebase token set before
            // the request, and that value is saved instead.
            this.deviceToken = response.getString("device_token");
        }
        catch (JSONException e) {

        }

        SharedPreferences prefs = mContext.getSharedPreferences("USER_PREFERENCES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(HBUserCreateDeviceToken.DEVICE_TOKEN, this.deviceToken);
        editor.commit();
    }

    @Override
    public JsonHttpResponseHandler setResponseHandler() {
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.i("success_users_response", response.toString());
                setUserDeviceToken(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.i("fail_response", String.valueOf(errorResponse));
            }
        };
    }
}
