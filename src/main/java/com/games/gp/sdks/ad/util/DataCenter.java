/*
 * Reads settings from the cha.chg asset as a properties file and keeps small values in the
 * gpsdk_data preferences, all through the activity from AdSDKApi. The parsed file is cached in a
 * static field after the first successful load.
 */
package com.games.gp.sdks.ad.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.UUID;

/**
 * 配置(assets/cha.chg)和本地数据
 */
public class DataCenter {
    private static final String CONFIG_FILE = "cha.chg";
    private static final String SP_NAME = "gpsdk_data";
    // 本次运行的标识, 首次游戏时记下
    private static final String RUN_ID = UUID.randomUUID().toString();

    private static Properties mConfig = null;

    private static Properties getConfig(Context context) {
        if (mConfig == null) {
            try {
                Properties config = new Properties();
                InputStream in = context.getAssets().open(CONFIG_FILE);
                config.load(new InputStreamReader(in, "UTF-8"));
                in.close();
                mConfig = config;
            } catch (Exception ex) {
                Logger.printStackTrace(ex);
                // A failed load is not cached, so the next call reads the asset again; until then,
                // every lookup gets its default.
                return new Properties();
            }
        }
        return mConfig;
    }

    public static String GetStringFromConfig(String key, String defaultVal) {
        // Values are trimmed, so a setting made only of spaces reads as an empty string.
        return getConfig(AdSDKApi.GetContext()).getProperty(key, defaultVal).trim();
    }

    public static void SetStringToSp(String key, String value) {
        SharedPreferences spf = AdSDKApi.GetContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        spf.edit().putString(key, value).commit();
    }

    public static String GetStringFromSp(String key, String defaultVal) {
        SharedPreferences spf = AdSDKApi.GetContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return spf.getString(key, defaultVal);
    }

    public static boolean isFcm(Context context) {
        return "1".equals(getConfig(context).getProperty("fcm", "0").trim());
    }

    public static boolean hasMiPay() {
        return !TextUtils.isEmpty(GetStringFromConfig("miPayAppId", ""));
    }

    public static boolean isFirstGame() {
        String firstRun = GetStringFromSp("first_game_run", "");
        // The very first call stores this run's id and returns true. Later calls in the same
        // process match that id and also return true, while a later process finds a different id
        // and gets false.
        if ("".equals(firstRun)) {
            SetStringToSp("first_game_run", RUN_ID);
            return true;
        }
        return RUN_ID.equals(firstRun);
    }
}
