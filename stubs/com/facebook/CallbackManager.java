// Stand-in for the Facebook Android SDK (its services can't be had here).
// Routes an activity result by its request code to the callback registered on this manager:
// an "error" extra gives onError, RESULT_OK onSuccess with a result built from the returned data,
// anything else onCancel.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

public class CallbackManager {
    public static final String EXTRA_ERROR = "error";

    public interface ResultBuilder<RESULT> {
        RESULT build(Intent data);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final SparseArray<Route<?>> mRoutes = new SparseArray<Route<?>>();

    private static class Route<RESULT> {
        final FacebookCallback<RESULT> callback;
        final ResultBuilder<RESULT> builder;

        Route(FacebookCallback<RESULT> callback, ResultBuilder<RESULT> builder) {
            this.callback = callback;
            this.builder = builder;
        }

        void deliver(int resultCode, Intent data) {
            Intent intent = data == null ? new Intent() : data;
            String error = intent.getStringExtra(EXTRA_ERROR);
            if (error != null) {
                callback.onError(new FacebookException(error));
            } else if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(builder.build(intent));
            } else {
                callback.onCancel();
            }
        }
    }

    public <RESULT> void registerCallback(int requestCode, FacebookCallback<RESULT> callback, ResultBuilder<RESULT> builder) {
        mRoutes.put(requestCode, new Route<RESULT>(callback, builder));
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Route<?> route = mRoutes.get(requestCode);
        if (route == null) {
            return false;
        }
        route.deliver(resultCode, data);
        return true;
    }
}
