/*
 * Robolectric tests of the HB operation classes against the local HBApiServer. They cover the
 * access token kept in the USER_PREFERENCES preferences, device token registration at launch, and
 * device token deletion. SearchActivity is a bare activity that receives HBUsersSearch replies
 * through HBUsersSearchDelegate. search() clears its users, runs one search and waits until the
 * reply is stored, so each call both triggers authentication when needed and proves that a reply
 * came back. The server's tokens and devices collections show what the client sent.
 */
package com.zenmevio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.loopj.android.http.RequestParams;
import com.zenmevio.app.activities.AroundMeActivity;
import com.zenmevio.app.operations.HBAuthentication;
import com.zenmevio.app.operations.HBUserCreateDeviceToken;
import com.zenmevio.app.operations.HBUserDeleteDeviceToken;
import com.zenmevio.app.operations.HBUsersSearch;
import com.zenmevio.app.operations.HBUsersSearchDelegate;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OperationsTest extends ApiTest {
    public static class SearchActivity extends Activity implements HBUsersSearchDelegate {
        JSONArray users;

        @Override
        public void setUsersSearchResponse(JSONArray users) {
            this.users = users;
        }
    }

    private static SharedPreferences prefs(Activity activity) {
        return activity.getSharedPreferences("USER_PREFERENCES", Context.MODE_PRIVATE);
    }

    private static HBUsersSearch search(SearchActivity activity) throws Exception {
        RequestParams params = new RequestParams();
        params.put("query[lat]", 48.8606);
        params.put("query[lng]", 2.3376);
        // Clearing the users first means the wait ends only on this search's reply, not on an
        // earlier one.
        activity.users = null;
        HBUsersSearch search = new HBUsersSearch(activity, server().url(), params);
        search.getResponse();
        assertWaitFor(() -> activity.users != null);
        // The coordinates match AroundMeActivityTest's device position, where five users are
        // expected.
        assertEquals(5, activity.users.length());
        return search;
    }

    @Test
    public void tokenIsFetchedOnlyWhenMissingOrExpired() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        SharedPreferences prefs = prefs(activity);
        HBUsersSearch first = search(activity);
        String token = prefs.getString(HBAuthentication.ACCESS_TOKEN, "");
        // The stored token must be one that the server issued.
        assertTrue(server.tokens.contains(token));
        // The expiry should be now plus 7200 s, which is 7,200,000 ms ahead, with 60,000 ms
        // allowed for the test's own running time.
        assertEquals(new Date().getTime() + 7200 * 1000, prefs.getLong(HBAuthentication.TOKEN_EXPIRE_AT, 0), 60000);

        search(activity);
        // A second search with an unexpired token reuses it instead of fetching a new one.
        assertEquals(token, prefs.getString(HBAuthentication.ACCESS_TOKEN, ""));

        // An expiry 1 ms in the past forces the next search to fetch a fresh token.
        prefs.edit().putLong(HBAuthentication.TOKEN_EXPIRE_AT, new Date().getTime() - 1).commit();
        search(activity);
        assertNotEquals(token, prefs.getString(HBAuthentication.ACCESS_TOKEN, ""));
        assertTrue(first != null);

        // a reply without expires_in keeps its token, which counts as expired at its next use
        new HBAuthentication(activity, server.url()).setUserAccessToken(new JSONObject("{\"access_token\":\"no-expiry\"}"));
        assertEquals("no-expiry", prefs.getString(HBAuthentication.ACCESS_TOKEN, ""));
        assertTrue(new HBAuthentication(activity, server.url()).isRevokAccessToken());
    }

    @Test
    public void launchRegistersTheDeviceTokenOnlyWhenNoneIsStored() throws Exception {
        Activity activity = Robolectric.buildActivity(AroundMeActivity.class,
                new Intent().putExtra("NetworkHost", server().url())).setup().get();
        String deviceToken = FirebaseInstanceId.getInstance().getToken();
        // The launch stores the Firebase token under DEVICE_TOKEN. remove returns true only if the
        // server recorded that token, and it also clears the token for the check below.
        assertWaitFor(() -> deviceToken.equals(prefs(activity).getString(HBUserCreateDeviceToken.DEVICE_TOKEN, "")));
        assertTrue(server.devices.remove(deviceToken));

        // The token is already stored, so this create should send nothing. With no reply to wait
        // for, the test sleeps 500 ms and runs the looper once to let any request land.
        new HBUserCreateDeviceToken(activity, server.url()).getResponse();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(server.devices.contains(deviceToken));
    }

    @Test
    public void deleteRemovesTheDeviceOnEachCall() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        String deviceToken = FirebaseInstanceId.getInstance().getToken();
        HBUserDeleteDeviceToken delete = new HBUserDeleteDeviceToken(activity, server().url());
        // The token is re-added before each round, so both calls must remove it, which shows that
        // delete still runs after its first success.
        for (int call = 0; call < 2; call++) {
            server.devices.add(deviceToken);
            delete.getResponse();
            assertWaitFor(() -> !server.devices.contains(deviceToken));
        }

        // a later token refresh sends no delete again
        server.devices.add(deviceToken);
        // The token is read before the refresh, so the wait ends once authentication stores a
        // different one.
        String token = prefs(activity).getString(HBAuthentication.ACCESS_TOKEN, "");
        new HBAuthentication(activity, server.url()).getResponse();
        assertWaitFor(() -> !token.equals(prefs(activity).getString(HBAuthentication.ACCESS_TOKEN, "")));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.devices.contains(deviceToken));
    }
}
