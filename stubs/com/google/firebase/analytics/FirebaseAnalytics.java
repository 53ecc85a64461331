// Stand-in for Firebase Analytics (Firebase can't be had here): logEvent logs the event and its
// parameters under the tag "FirebaseAnalytics".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics sInstance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return sInstance;
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder sb = new StringBuilder(name);
        if (params != null) {
            for (String key : new TreeSet<String>(params.keySet())) {
                sb.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        // Only logs; nothing reaches Firebase.
        Log.i("FirebaseAnalytics", sb.toString());
    }
}
