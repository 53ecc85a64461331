// Stand-in for the Facebook Android SDK (its services can't be had here).
// A login starts Facebook's login activity for result under REQUEST_CODE. Its RESULT_OK data gives
// the account: EXTRA_USER_ID, EXTRA_PERMISSIONS (the granted ones), and its Graph data,
// EXTRA_PROFILE (a JSON object) and EXTRA_FRIENDS (a JSON array). Success sets the current token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginManager {
    public static final int REQUEST_CODE = 0x1F00;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_PERMISSIONS = "granted_permissions";
    public static final String EXTRA_PROFILE = "profile";
    public static final String EXTRA_FRIENDS = "friends";
    /**
     * Every token gets a fixed 60-day lifetime in this stub, whereas the Facebook SDK takes the
     * expiry from the login response.
     */
    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 3600 * 1000;

    private static final LoginManager sInstance = new LoginManager();

    private LoginBehavior mBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void setLoginBehavior(LoginBehavior behavior) {
        mBehavior = behavior;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback, (Intent data) -> {
            ArrayList<String> granted = data.getStringArrayListExtra(EXTRA_PERMISSIONS);
            Set<String> permissions = new HashSet<String>();
            if (granted != null) {
                permissions.addAll(granted);
            }
            JSONObject profile;
            JSONArray friends;
            try {
                profile = new JSONObject(data.getStringExtra(EXTRA_PROFILE));
            } catch (Exception e) {
                profile = new JSONObject();
            }
            try {
                friends = new JSONArray(data.getStringExtra(EXTRA_FRIENDS));
            } catch (Exception e) {
                friends = new JSONArray();
            }
            AccessToken token = new AccessToken(data.getStringExtra(EXTRA_USER_ID), permissions,
                    new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MS), profile, friends);
            AccessToken.setCurrentAccessToken(token);
            return new LoginResult(token, permissions);
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
        intent.putExtra("login_behavior", mBehavior.name());
        // Starts an activity for a bare action with the permissions and behavior as extras, where
        // the Facebook SDK opens its own login activity.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
