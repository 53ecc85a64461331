// Stand-in for the Facebook Android SDK (its services can't be had here).
package com.facebook.share.model;

public class GameRequestContent {
    private String mMessage;

    public String getMessage() {
        return mMessage;
    }

    public static class Builder {
        private final GameRequestContent mContent = new GameRequestContent();

        public Builder setMessage(String message) {
            mContent.mMessage = message;
            return this;
        }

        public GameRequestContent build() {
            return mContent;
        }
    }
}
