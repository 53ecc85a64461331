// Stand-in for the Facebook Android SDK (its services can't be had here).
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Set;

public class LoginResult {
    private final AccessToken mToken;
    private final Set<String> mRecentlyGranted;

    LoginResult(AccessToken token, Set<String> recentlyGranted) {
        mToken = token;
        mRecentlyGranted = recentlyGranted;
    }

    public AccessToken getAccessToken() {
        return mToken;
    }

    public Set<String> getRecentlyGrantedPermissions() {
        return mRecentlyGranted;
    }
}
