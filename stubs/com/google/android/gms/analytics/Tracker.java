// Stand-in for Google Analytics (Google Play services can't be had here): a tracker logs each hit
// it sends under the tag "GAv4".
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    private final String mTrackingId;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAdvertisingIdCollection(boolean enable) {
    }

    public void send(Map<String, String> params) {
        // Only logs; nothing is sent to Google Analytics.
        Log.i(GoogleAnalytics.TAG, "send " + mTrackingId + " " + new TreeMap<String, String>(params));
    }
}
