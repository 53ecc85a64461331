// Stand-in for the Facebook Android SDK (its services can't be had here).
// The signed-in account: its user id, permissions, expiry, and the Graph data (profile, friends,
// score) that GraphRequest answers from. Login success sets it.
package com.facebook;

import java.util.Date;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccessToken {
    private static AccessToken sCurrent;

    private final String mUserId;
    private final Set<String> mPermissions;
    private final Date mExpires;
    final JSONObject mProfile;
    final JSONArray mFriends;
    int mScore;

    public AccessToken(String userId, Set<String> permissions, Date expires, JSONObject profile, JSONArray friends) {
        mUserId = userId;
        mPermissions = permissions;
        mExpires = expires;
        mProfile = profile;
        mFriends = friends;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        sCurrent = token;
    }

    public boolean isExpired() {
        return new Date().after(mExpires);
    }

    public Set<String> getPermissions() {
        return mPermissions;
    }

    public String getUserId() {
        return mUserId;
    }
}
