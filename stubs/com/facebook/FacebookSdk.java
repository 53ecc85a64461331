// Stand-in for the Facebook Android SDK (its services can't be had here).
// It initialises once and keeps the application context.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context sContext;

    public interface InitializeCallback {
        void onInitialized();
    }

    public static boolean isInitialized() {
        return sContext != null;
    }

    /**
     * The request code offset is ignored here, unlike the Facebook SDK, which shifts its request
     * codes by it.
     */
    public static void sdkInitialize(Context context, int callbackRequestCodeOffset, InitializeCallback callback) {
        if (sContext == null) {
            sContext = context.getApplicationContext();
        }
        if (callback != null) {
            callback.onInitialized();
        }
    }

    public static Context getApplicationContext() {
        return sContext;
    }
}
