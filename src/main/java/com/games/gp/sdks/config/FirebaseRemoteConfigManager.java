/*
 * Loads Firebase Remote Config values and serves them through typed getters that fall back to
 * caller defaults. initModule must run first: it gets the instance, turns on developer mode for
 * testers, and starts an asynchronous fetch. A fetch that succeeds activates its values, so
 * getters see fetched values only after that callback. Before initModule, and for keys that have
 * neither a fetched value nor an in-app default, every getter returns the caller's default.
 */
package com.games.gp.sdks.config;

import android.support.annotation.NonNull;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.account.Utils;
import com.games.gp.sdks.ad.AdSDKApi;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class FirebaseRemoteConfigManager {
    private static FirebaseRemoteConfig mFirebaseRemoteConfig;

    public static void initModule() {
        Logger.i("RemoteConfig initModule");
        // Get Remote Config instance.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Developer mode is enabled for testers.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(Utils.isTester()).build();
        // Settings must be applied before fetchConfig, which reads developer mode back from them
        // to choose the cache time.
        mFirebaseRemoteConfig.setConfigSettings(configSettings);

        fetchConfig();
    }

    private static void fetchConfig() {
        Logger.i("RemoteConfig fetchConfig");
        // Fetched values are reused for 3600 seconds before the server is asked again.
        long cacheExpiration = 3600; // 1 hour in seconds.
        // If developer mode is enabled reduce cacheExpiration to 0 so that
        // each fetch goes to the server.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings()
                .isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        // The listener is bound to the SDK's activity, so the Task API drops it if that activity
        // stops before the fetch completes.
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(AdSDKApi.GetContext(),
                        new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                Logger.i("RemoteConfig onComplete " + task.isSuccessful());
                                if (task.isSuccessful()) {
                                    // Fetched values stay invisible to the getters until they are
                                    // activated here; a failed fetch leaves the previously active
                                    // values in place.
                                    mFirebaseRemoteConfig.activateFetched();
                                }
                            }
                        });
    }

    /** False before init and for a key with neither a fetched value nor an in-app default. */
    private static boolean hasValue(String key) {
        // A static source means the library would return its built-in zero, false or empty value,
        // so the caller's default is used instead.
        return mFirebaseRemoteConfig != null
                && mFirebaseRemoteConfig.getValue(key).getSource() != FirebaseRemoteConfig.VALUE_SOURCE_STATIC;
    }

    public static boolean getBoolean(String key, boolean defaultVal) {
        // For example, getBoolean("k", true) returns true before initModule, or while "k" has no
        // fetched value or in-app default.
        return hasValue(key) ? mFirebaseRemoteConfig.getBoolean(key) : defaultVal;

    }

    public static String getString(String key, String defaultVal) {
        return hasValue(key) ? mFirebaseRemoteConfig.getString(key) : defaultVal;
    }

    public static long getLong(String key, long defaultVal) {
        return hasValue(key) ? mFirebaseRemoteConfig.getLong(key) : defaultVal;
    }

    public static double getDouble(String key, double defaultVal) {
        return hasValue(key) ? mFirebaseRemoteConfig.getDouble(key) : defaultVal;
    }
}
