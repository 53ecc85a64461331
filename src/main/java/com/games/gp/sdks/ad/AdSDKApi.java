/*
 * Holds the game's activity in a static field. Other SDK classes reach the context through
 * GetContext, which returns null until SetContext has run.
 */
package com.games.gp.sdks.ad;

import android.app.Activity;

/**
 * 广告模块, 保存游戏的Activity
 */
public class AdSDKApi {
    // 是否上报广告日志
    public static boolean isSendLog = true;

    private static Activity mActivity = null;

    public static void SetContext(Activity activity) {
        mActivity = activity;
    }

    public static Activity GetContext() {
        return mActivity;
    }
}
