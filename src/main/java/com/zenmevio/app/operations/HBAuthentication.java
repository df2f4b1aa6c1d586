/*
 * Requests a user access token from the API with a password-grant POST and stores it, with its
 * expiry time, in the USER_PREFERENCES shared preferences. The constructor fills in the fixed
 * client and grant parameters. The inherited getResponse sends them, and the success handler
 * passes the JSON body to setUserAccessToken. Other operations call isRevokAccessToken first and,
 * when it returns true, start this request and wait for the ACCESS_TOKEN preference to change.
 */
package com.zenmevio.app.operations;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenmevio.app.R;

import cz.msebera.android.httpclient.Header;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HBAuthentication extends HBOperation {
    public HBAuthentication(Context mContext, String host) {
        super(mContext, host, mContext.getString(R.string.hb_api_auth_token_path), "POST", new RequestParams());

        // The base constructor has stored the new RequestParams in params, so these entries go
        // into the same object that getResponse later sends.
        params.put("scope", "user");
        params.put("grant_type", "password");
        params.put("client_id", mContext.getString(R.string.hb_api_client_id));
        params.put("client_secret", mContext.getString(R.string.hb_api_secret_id));
    }

    public boolean isRevokAccessToken(){
        SharedPreferences prefs = mContext.getSharedPreferences("USER_PREFERENCES", Context.MODE_PRIVATE);
        long expireAt = prefs.getLong(HBAuthentication.TOKEN_EXPIRE_AT, 0);

        // True when no expiry was ever stored (default 0) or the stored millisecond time is now or
        // earlier, so a token expiring exactly now counts as expired.
        return (expireAt == 0) || (expireAt <= new Date().getTime());
    }

    public static final String ACCESS_TOKEN = "USER_ACCESS_TOKEN";
    public static final String TOKEN_EXPIRE_AT = "USER_TOKEN_EXPIRE_AT";

    /**
     * Missing fields leave empty strings; a missing expires_in stores the current time, so the
     * token counts as expired at its next use.
     */
    public final void setUserAccessToken(JSONObject response) {
        String accessToken = "";
        String expiresIn = "";

        try {
            accessToken = response.getString("access_token");
        }
        catch (JSONException e) {

        }

        try {
            expiresIn = response.getString("expires_in");
        }
        catch (JSONException e) {

        }

        SharedPreferences prefs = mContext.getSharedPreferences("USER_PREFERENCES", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(HBAuthentication.ACCESS_TOKEN, accessToken);
        // expires_in is read as seconds and turned into an absolute millisecond time. For example,
        // with expires_in "3600" and a current time of 1,000,000 ms, the stored value is 1,000,000
        // + 3,600,000 = 4,600,000.
        editor.putLong(HBAuthentication.TOKEN_EXPIRE_AT, new Date().getTime() + (expiresIn.isEmpty() ? 0 : Long.parseLong(expiresIn) * 1000));
        // commit writes the values synchronously, and the ACCESS_TOKEN write is what waiting
        // operations listen for.
        editor.commit();

        Log.i("expiresIn", expiresIn);
    }

    @Override
    public JsonHttpResponseHandler setResponseHandler() {
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                setUserAccessToken(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Nothing is stored on failure, so the expiry stays as it was and waiting
                // operations see no preference change.
                Log.i("fail_response", String.valueOf(errorResponse));
            }
        };
    }
}
