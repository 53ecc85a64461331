// Stand-in for the Facebook Android SDK (its services can't be had here).
// The content's fields, as the share dialog hands them to Facebook's activity.
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareContent {
    final Bundle mParameters = new Bundle();

    public Bundle getParameters() {
        return mParameters;
    }
}
