// Stand-in for the Facebook Android SDK (its services can't be had here).
// Answers from the signed-in account's data: GET of its user id (the profile), GET /me/friends
// and POST me/scores. Any other path, or no valid token, gives an error response with no JSON
// object. The callback runs on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken mToken;
    private final String mPath;
    private final HttpMethod mMethod;
    private final Callback mCallback;
    private Bundle mParams;

    public GraphRequest(AccessToken token, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
        mToken = token;
        mPath = graphPath;
        mParams = parameters == null ? new Bundle() : parameters;
        mMethod = method;
        mCallback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken token, String graphPath, Callback callback) {
        return new GraphRequest(token, graphPath, null, HttpMethod.GET, callback);
    }

    public void setParameters(Bundle parameters) {
        mParams = parameters;
    }

    /**
     * The answer is built on the calling thread before the callback is posted, unlike the Facebook
     * SDK, which sends the request over the network.
     */
    public void executeAsync() {
        final GraphResponse response = execute();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mCallback != null) {
                mCallback.onCompleted(response);
            }
        });
    }

    private GraphResponse execute() {
        String path = mPath.startsWith("/") ? mPath.substring(1) : mPath;
        JSONObject answer = null;
        try {
            if (mToken != null && !mToken.isExpired()) {
                if (mMethod == HttpMethod.GET && path.equals(mToken.getUserId())) {
                    answer = mToken.mProfile;
                } else if (mMethod == HttpMethod.GET && path.equals("me/friends")) {
                    answer = new JSONObject().put("data", mToken.mFriends);
                } else if (mMethod == HttpMethod.POST && path.equals("me/scores")) {
                    mToken.mScore = mParams.getInt("score");
                    answer = new JSONObject().put("success", true);
                }
            }
        } catch (Exception e) {
            answer = null;
        }
        if (answer == null) {
            return new GraphResponse(null, "{\"error\":{\"message\":\"Unsupported " + mMethod + " request: " + mPath + "\"}}");
        }
        return new GraphResponse(answer, answer.toString());
    }
}
