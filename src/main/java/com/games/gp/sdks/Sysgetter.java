/*
 * Reads device information through the activity stored in AdSDKApi, so SetContext must have run
 * first. isNetWorking is true only when an active network exists and is connected. Any exception,
 * a null context included, is logged and gives false.
 */
package com.games.gp.sdks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.games.gp.sdks.ad.AdSDKApi;

/**
 * 系统信息
 */
public class Sysgetter {

    public static DisplayMetrics getDisplayMetrics() {
        return AdSDKApi.GetContext().getResources().getDisplayMetrics();
    }

    public static boolean isNetWorking() {
        try {
            ConnectivityManager cm = (ConnectivityManager) AdSDKApi.GetContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception ex) {
            Logger.printStackTrace(ex);
        }
        return false;
    }
}
