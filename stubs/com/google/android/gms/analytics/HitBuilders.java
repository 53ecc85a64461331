// Stand-in for Google Analytics (Google Play services can't be had here): the builders make a
// hit's parameter map.
package com.google.android.gms.analytics;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    protected static class HitBuilder {
        /**
         * Keys here are plain names such as hitType or category, not the library's
         * measurement-protocol keys such as &t and &ec.
         */
        final Map<String, String> mParams = new HashMap<String, String>();

        HitBuilder(String hitType) {
            mParams.put("hitType", hitType);
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(mParams);
        }
    }

    public static class EventBuilder extends HitBuilder {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            mParams.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            mParams.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            mParams.put("label", label);
            return this;
        }
    }

    public static class ScreenViewBuilder extends HitBuilder {
        public ScreenViewBuilder() {
            super("screenview");
        }

        /** Takes the utm_* campaign parameters of the URL's query. */
        public ScreenViewBuilder setCampaignParamsFromUrl(String url) {
            // The library maps utm_ names to its campaign keys such as &cs; here they stay as they
            // appear.
            String query = url.contains("?") ? url.substring(url.indexOf('?') + 1) : url;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.startsWith("utm_")) {
                    try {
                        mParams.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    } catch (Exception e) {
                        mParams.put(pair.substring(0, eq), pair.substring(eq + 1));
                    }
                }
            }
            return this;
        }
    }
}
