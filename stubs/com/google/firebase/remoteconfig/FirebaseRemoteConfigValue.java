// Stand-in for Firebase Remote Config (Firebase can't be had here).
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    /** FirebaseRemoteConfig.VALUE_SOURCE_REMOTE for an activated value, else VALUE_SOURCE_STATIC. */
    int getSource();
}
