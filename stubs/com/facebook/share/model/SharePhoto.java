// Stand-in for the Facebook Android SDK (its services can't be had here).
package com.facebook.share.model;

import android.net.Uri;

public class SharePhoto {
    final Uri mImageUrl;

    private SharePhoto(Uri imageUrl) {
        mImageUrl = imageUrl;
    }

    public static class Builder {
        private Uri mImageUrl;

        public Builder setImageUrl(Uri imageUrl) {
            mImageUrl = imageUrl;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(mImageUrl);
        }
    }
}
