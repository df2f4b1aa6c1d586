/*
 * Removes this device's Firebase token from the API with a DELETE to the devices path followed by
 * the token, sending the user's access token as a parameter. An expired access token first
 * triggers an HBAuthentication request. The delete is then sent from onSharedPreferenceChanged
 * once the new ACCESS_TOKEN is stored. Nothing is sent when Firebase gives a null or empty token,
 * and the success handler only logs.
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

import org.json.JSONObject;

public class HBUserDeleteDeviceToken extends HBOperation implements SharedPreferences.OnSharedPreferenceChangeListener {
    private String accessToken;
    private String deviceToken;

    public HBUserDeleteDeviceToken(Context mContext, String host) {
        super(mContext, host, mContext.getString(R.string.hb_api_user_devices_path), "DELETE", new RequestParams());
    }

    @Override
    public void getResponse() {
        HBAuthentication hbAuthentication = new HBAuthentication(this.mContext, this.host);

        SharedPreferences prefs = mContext.getSharedPreferences("USER_PREFERENCES", Context.MODE_PRIVATE);

        if (hbAuthentication.isRevokAccessToken()) {
            hbAuthentication.getResponse();
            // The delete is deferred until HBAuthentication writes a new ACCESS_TOKEN, so it does
            // not go out with the expired one.
            prefs.registerOnSharedPreferenceChangeListener(this);
        }
        else {
            this.deviceToken = FirebaseInstanceId.getInstance().getToken();

            if (this.deviceToken != null && !this.deviceToken.isEmpty()) {
                accessToken = prefs.getString(HBAuthentication.ACCESS_TOKEN, "");

                this.params.put("access_token", this.accessToken);

                // The path is built from the resource string, not from the current requestPath, so
                // repeated calls give the same result: the devices path, then "/", then the token.
                this.requestPath = mContext.getString(R.string.hb_api_user_devices_path) + "/" + this.deviceToken;

                super.getResponse();
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Unregisters first, so only the first token write sends the delete. This path also adds
        // the os parameter, which the direct path does not.
        if (key.equals(HBAuthentication.ACCESS_TOKEN)) {
            prefs.unregisterOnSharedPreferenceChangeListener(this);
            this.deviceToken = FirebaseInstanceId.getInstance().getToken();

            if (this.deviceToken != null && !this.deviceToken.isEmpty()) {
                this.accessToken = prefs.getString(HBAuthentication.ACCESS_TOKEN, "");

                this.params.put("access_token", this.accessToken);
                this.params.put("os", 1);
                this.requestPath = mContext.getString(R.string.hb_api_user_devices_path) + "/" + this.deviceToken;

                super.getResponse();
            }
        }
    }


    @Override
    public JsonHttpResponseHandler setResponseHandler() {
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // No preference is cleared here; a success is only logged.
                Log.i("success_users_response", response.toString());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.i("fail_response", String.valueOf(errorResponse));
            }
        };
    }
}
