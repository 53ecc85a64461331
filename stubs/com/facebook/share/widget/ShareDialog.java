// Stand-in for the Facebook Android SDK (its services can't be had here).
// show starts Facebook's share activity for result with the content; its RESULT_OK data gives the
// post id (EXTRA_POST_ID). Links can always be shared, photos only with the Facebook app installed.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    public static final String ACTION_SHARE = "com.facebook.SHARE";
    public static final String EXTRA_POST_ID = "post_id";
    public static final String FACEBOOK_APP = "com.facebook.katana";

    private final Activity mActivity;
    private int mRequestCode = 0x1F01;

    public ShareDialog(Activity activity) {
        mActivity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        if (ShareLinkContent.class.equals(contentType)) {
            return true;
        }
        Context context = FacebookSdk.getApplicationContext();
        if (!SharePhotoContent.class.equals(contentType) || context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(FACEBOOK_APP, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback, int requestCode) {
        mRequestCode = requestCode;
        callbackManager.registerCallback(requestCode, callback,
                (Intent data) -> new Sharer.Result(data.getStringExtra(EXTRA_POST_ID)));
    }

    public void show(ShareContent content) {
        Intent intent = new Intent(ACTION_SHARE);
        intent.putExtras(content.getParameters());
        mActivity.startActivityForResult(intent, mRequestCode);
    }
}
