/*
 * Stand-in for the Facebook SDK's LoginManager (no Facebook sign-in service here). As the real
 * one, logInWithReadPermissions starts the log-in screen (FacebookActivity, here a stand-in that
 * hands its own intent back as the result) for request code CallbackManager.LOGIN_REQUEST_CODE;
 * the activity passes the result to its CallbackManager, which reports success with a stand-in
 * token for the stand-in user (STANDIN_ID, STANDIN_NAME, STANDIN_EMAIL) to the registered
 * callback, or onCancel when no result data came back. Under Robolectric a test hands the
 * started intent back itself: ShadowActivity.receiveResult(intent, RESULT_OK, intent).
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class LoginManager {
    public static final String STANDIN_ID = "100000000000001";
    public static final String STANDIN_NAME = "Alex Morgan";
    public static final String STANDIN_EMAIL = "alex.morgan@example.com";

    private static final String EXTRA_TOKEN = "com.facebook.standin.TOKEN";
    private static final String EXTRA_PERMISSIONS = "com.facebook.standin.PERMISSIONS";
    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(CallbackManager.LOGIN_REQUEST_CODE, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra(EXTRA_TOKEN) == null) {
                callback.onCancel();
                return true;
            }
            ArrayList<String> permissions = data.getStringArrayListExtra(EXTRA_PERMISSIONS);
            AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN), STANDIN_ID,
                    new HashSet<>(permissions != null ? permissions : new ArrayList<>()));
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
            return true;
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putExtra(EXTRA_TOKEN, standInToken(permissions));
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, CallbackManager.LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private static String standInToken(Collection<String> permissions) {
        try {
            JSONObject profile = new JSONObject()
                    .put("id", STANDIN_ID)
                    .put("name", STANDIN_NAME);
            if (permissions.contains("email")) {
                profile.put("email", STANDIN_EMAIL);
            }
            profile.put("permissions", new JSONArray(permissions));
            return "standin-fb." + Base64.encodeToString(profile.toString().getBytes(StandardCharsets.UTF_8),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
    }
}
