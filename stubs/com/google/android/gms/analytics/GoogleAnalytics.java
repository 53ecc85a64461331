// Stand-in for Google Analytics (Google Play services can't be had here): the activity reports are
// logged under the tag "GAv4"; a tracker takes its property id from the tracker's XML resource.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

public class GoogleAnalytics {
    static final String TAG = "GAv4";

    private static GoogleAnalytics sInstance;

    private final Context mContext;

    private GoogleAnalytics(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleAnalytics(context);
        }
        return sInstance;
    }

    public boolean isInitialized() {
        return true;
    }

    /**
     * Only ga_trackingId is read from the XML; the library also applies its other settings, such
     * as sampling and auto activity tracking.
     */
    public Tracker newTracker(int configResId) {
        String trackingId = "";
        try {
            XmlResourceParser parser = mContext.getResources().getXml(configResId);
            while (parser.next() != XmlResourceParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlResourceParser.START_TAG
                        && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    trackingId = parser.nextText();
                }
            }
            parser.close();
        } catch (Exception e) {
            Log.e(TAG, "bad tracker config", e);
        }
        return new Tracker(trackingId);
    }

    public void reportActivityStart(Activity activity) {
        Log.i(TAG, "activity start " + activity.getClass().getName());
    }

    public void reportActivityStop(Activity activity) {
        Log.i(TAG, "activity stop " + activity.getClass().getName());
    }
}
