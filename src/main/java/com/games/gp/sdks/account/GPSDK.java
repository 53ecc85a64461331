/*
 * Starts the SDK from the game's activity and signs the player in. Init stores the activity and
 * sets up analytics, remote config and payment on the calling thread. A background thread then
 * resends cached pay logs, registers or logs in, saves the account and fetches the start-up
 * parameters. getToken reads the signed-in user from a static field, so it returns an empty string
 * until that thread succeeds.
 */
package com.games.gp.sdks.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.util.DataCenter;
import com.games.gp.sdks.analysis.Analystics;
import com.games.gp.sdks.config.FirebaseRemoteConfigManager;
import com.games.gp.sdks.pay.PayLogManager;
import com.games.gp.sdks.pay.Payment;

/**
 * SDK入口, 游戏在Activity的onCreate中调用Init
 */
public class GPSDK {
    public static boolean staIshorizontal = false;

    private static User mUser = null;

    public static void Init(final Activity activity, boolean isHorizontal) {
        AdSDKApi.SetContext(activity);
        Global.gameContext = activity;
        staIshorizontal = isHorizontal;

        Analystics.Init(activity);
        FirebaseRemoteConfigManager.initModule();
        Payment.InitPay(activity);

        new Thread(new Runnable() {
            @Override
            public void run() {
                PayLogManager.sendCache();

                // 首次启动快速注册, 之后用保存的账号登录
                SharedPreferences spf = activity.getSharedPreferences("account_file", Context.MODE_PRIVATE);
                String username = spf.getString("username", "");
                Protocol<User> ret;
                // No saved username means no account exists yet, so one is registered; otherwise
                // the saved name, password and token are used to log in.
                if ("".equals(username)) {
                    ret = new UserNet().quickReg();
                } else {
                    Token token = new Token();
                    token.value = spf.getString("token", "");
                    ret = new UserNet().login(username, spf.getString("password", ""), token);
                }

                // Only status 1 with a body counts as success. Saving the name, any returned
                // password and the fresh token lets the next start log in instead of registering.
                if (ret != null && ret.head != null && ret.head.status == 1 && ret.body != null) {
                    mUser = ret.body;
                    SharedPreferences.Editor edit = spf.edit();
                    edit.putString("username", mUser.username);
                    if (mUser.password != null) {
                        edit.putString("password", mUser.password);
                    }
                    edit.putString("token", getToken());
                    edit.commit();
                } else {
                    Logger.e("login fail " + (ret == null || ret.head == null ? "" : ret.head.msg));
                }

                // This runs even when sign-in failed, and then it passes an empty token.
                AllParamBiz.getInstance(activity).getAllParam(getToken());
            }
        }).start();
    }

    public static String getToken() {
        if (mUser == null || mUser.token == null) {
            return "";
        }
        return mUser.token.value;
    }

    /**
     * A missing, empty or non-numeric appId gives 0.
     */
    public static int getAppId() {
        try {
            return Integer.parseInt(DataCenter.GetStringFromConfig("appId", "0").trim());
        } catch (Exception ex) {
            return 0;
        }
    }
}
