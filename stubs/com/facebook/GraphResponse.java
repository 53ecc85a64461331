// Stand-in for the Facebook Android SDK (its services can't be had here).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject mJson;
    private final String mRaw;

    GraphResponse(JSONObject json, String raw) {
        mJson = json;
        mRaw = raw;
    }

    public JSONObject getJSONObject() {
        return mJson;
    }

    public String getRawResponse() {
        return mRaw;
    }
}
