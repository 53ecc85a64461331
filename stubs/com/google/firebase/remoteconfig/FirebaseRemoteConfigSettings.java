// Stand-in for Firebase Remote Config (Firebase can't be had here).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    /**
     * Nothing in fetch reads this here, whereas in the SDK developer mode lifts fetch throttling.
     */
    private final boolean mDeveloperMode;

    private FirebaseRemoteConfigSettings(boolean developerMode) {
        mDeveloperMode = developerMode;
    }

    public boolean isDeveloperModeEnabled() {
        return mDeveloperMode;
    }

    public static class Builder {
        private boolean mDeveloperMode = false;

        public Builder setDeveloperModeEnabled(boolean enabled) {
            mDeveloperMode = enabled;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(mDeveloperMode);
        }
    }
}
