/*
 * Keeps the ad list sent by the server. loadNetData writes the whole JSON array as text under
 * init_ad in its own preferences file, replacing any earlier list. getInstance reuses one object
 * but swaps in the latest context on every call.
 */
package com.games.gp.sdks.account;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

/**
 * 服务器下发的广告列表
 */
public class GameAdBiz {

    private static GameAdBiz instance = null;
    private Context context = null;

    public static GameAdBiz getInstance(Context context) {
        if (null == instance) {
            instance = new GameAdBiz();
        }
        instance.context = context;
        return instance;
    }

    public void loadNetData(JSONArray adListJson) {
        SharedPreferences spf = context.getSharedPreferences("init_ad_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spf.edit();
        edit.putString("init_ad", adListJson.toString());
        edit.commit();
    }
}
