// Stand-in for the Facebook Android SDK (its services can't be had here).
package com.facebook.share.model;

import java.util.ArrayList;

public class SharePhotoContent extends ShareContent {

    public static class Builder {
        private final SharePhotoContent mContent = new SharePhotoContent();
        private final ArrayList<String> mPhotos = new ArrayList<String>();

        public Builder addPhoto(SharePhoto photo) {
            // A null photo throws here, while the SDK skips it.
            mPhotos.add(String.valueOf(photo.mImageUrl));
            return this;
        }

        public SharePhotoContent build() {
            mContent.mParameters.putStringArrayList("photos", mPhotos);
            return mContent;
        }
    }
}
