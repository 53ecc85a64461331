// Stand-in for the Facebook Android SDK (its services can't be had here).
// shareToMessenger starts Messenger's share activity for result with the image and its metadata.
package com.facebook.messenger;

import android.app.Activity;
import android.content.Intent;

public class MessengerUtils {
    public static final String PACKAGE_NAME = "com.facebook.orca";
    public static final String EXTRA_METADATA = "com.facebook.orca.extra.METADATA";

    public static void shareToMessenger(Activity activity, int requestCode, ShareToMessengerParams params) {
        // Unlike the SDK, no check that Messenger is installed; the SDK opens its store page
        // instead.
        activity.startActivityForResult(toIntent(params).setAction(Intent.ACTION_SEND).setPackage(PACKAGE_NAME), requestCode);
    }

    public static void finishShareToMessenger(Activity activity, ShareToMessengerParams params) {
        activity.setResult(Activity.RESULT_OK, toIntent(params));
        activity.finish();
    }

    private static Intent toIntent(ShareToMessengerParams params) {
        Intent intent = new Intent();
        intent.setType(params.mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, params.uri);
        intent.putExtra(EXTRA_METADATA, params.metaData);
        return intent;
    }
}
