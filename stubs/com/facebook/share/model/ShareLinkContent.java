// Stand-in for the Facebook Android SDK (its services can't be had here).
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareContent {

    public static class Builder {
        private final ShareLinkContent mContent = new ShareLinkContent();

        public Builder setContentUrl(Uri url) {
            // A null url throws here, unlike the SDK, which just stores it.
            mContent.mParameters.putString("link", url.toString());
            return this;
        }

        public Builder setQuote(String quote) {
            mContent.mParameters.putString("quote", quote);
            return this;
        }

        public ShareLinkContent build() {
            return mContent;
        }
    }
}
