/*
 * Posts a JSON body to a URL through one shared Support instance, turning a null body into an
 * empty JSON object. Any exception is logged and turned into "", so callers see failures as an
 * empty string rather than an exception.
 */
package com.games.gp.sdks.account;

import android.support.annotation.NonNull;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.Support;

import org.json.JSONObject;

public class HttpClientUtil {

    private static Support mSupport = new Support();

    @NonNull
    private static Support getSupport() {
        // The field initializer already creates an instance. This only rebuilds it if the field
        // has been set to null.
        if (mSupport == null) {
            mSupport = new Support();
        }
        return mSupport;
    }

    public static String postString(String url, JSONObject para) {
        try {
            if (para == null) {
                para = new JSONObject();
            }
            return getSupport().post2(url, para);
        } catch (Exception ex) {
            Logger.printStackTrace(ex);
        }
        return "";
    }
}
