// Stand-in for Firebase Remote Config (Firebase can't be had here). The values a person sets in the
// Firebase console are given with setConsoleValue. fetch takes them unless the last fetch is
// younger than the cache time; activateFetched makes the fetched values the ones the getters give,
// and before that the getters give the defaults ("", false, 0).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_REMOTE = 2;

    private static FirebaseRemoteConfig sInstance;
    private static final Map<String, String> sConsole = new HashMap<String, String>();

    private FirebaseRemoteConfigSettings mSettings = new FirebaseRemoteConfigSettings.Builder().build();
    private Map<String, String> mFetched = null;
    private Map<String, String> mActive = new HashMap<String, String>();
    private long mLastFetchMillis = -1;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    public static void setConsoleValue(String key, String value) {
        synchronized (sConsole) {
            sConsole.put(key, value);
        }
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        mSettings = settings;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(mSettings);
    }

    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        long now = System.currentTimeMillis();
        // Copies the console map with no network, so the task always succeeds, while the SDK's
        // fetch can fail or be throttled.
        if (mLastFetchMillis < 0 || now - mLastFetchMillis >= cacheExpirationSeconds * 1000) {
            synchronized (sConsole) {
                mFetched = new HashMap<String, String>(sConsole);
            }
            mLastFetchMillis = now;
        }
        return new Task<Void>(true);
    }

    public synchronized boolean activateFetched() {
        if (mFetched == null) {
            return false;
        }
        mActive = mFetched;
        mFetched = null;
        return true;
    }

    public synchronized FirebaseRemoteConfigValue getValue(String key) {
        int source = mActive.containsKey(key) ? VALUE_SOURCE_REMOTE : VALUE_SOURCE_STATIC;
        return () -> source;
    }

    public synchronized String getString(String key) {
        String value = mActive.get(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        String value = getString(key);
        // Only "true" in any case, or "1", counts here; the SDK also takes t, yes, y and on.
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key));
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
