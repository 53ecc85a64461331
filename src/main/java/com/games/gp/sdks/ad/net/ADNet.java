/*
 * Wraps the ad service's HTTP endpoints for ad configuration, game-page data, exit data and ad
 * result logging. Each method builds a JSON body that always carries the fixed adversion field,
 * adds its own fields, and posts it through HttpClientUtil.postString. It returns the raw response
 * string for the caller to parse. If building or posting throws, the exception is printed and the
 * method returns the empty string that backData starts with. Callers reach it through the eagerly
 * created singleton from getInstance.
 */
package com.games.gp.sdks.ad.net;

import com.games.gp.sdks.account.GPSDK;
import com.games.gp.sdks.account.HttpClientUtil;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.models.PushType;

import org.json.JSONObject;

/**
 * 广告接口分发类
 *
 */
public class ADNet {
    /**
     * Created when the class loads, so getInstance returns this same object on every call.
     */
    private static ADNet _instance = new ADNet();
    /**
     * Sent as "adversion" in every request body, so one change here affects all five endpoints.
     */
    private String adVersion = "7";

    private ADNet() {
    }


    public static ADNet getInstance() {
        if (_instance == null) {
            _instance = new ADNet();
        }

        return _instance;
    }

    /**
     * 获取服务端广告配置
     */
    public String LoadServerAdConfig() {
        String backData = "";
        try {
            JSONObject sendObj = new JSONObject();
            sendObj.put("adversion",adVersion);
            // If postString throws, the assignment never happens and the method still returns "".
            backData = HttpClientUtil.postString("http://api.adservice.example/Adapi/getGpAdConfig",sendObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return backData;
    }

    /**
     * 取游面
     */

    public String GetGMGInfo(boolean isHorizontal) {
        String backData = "";
        try {
            JSONObject sendObj = new JSONObject();
            sendObj.put("adversion",adVersion);
            // Screen orientation is encoded as "1" for horizontal and "2" otherwise; LoadGMGAd and
            // GetExitData use the same encoding.
            sendObj.put("screen", isHorizontal ? "1" : "2");
            backData = HttpClientUtil.postString("http://api.adservice.example/apporder/getGmginfo", sendObj);
        } catch (Exception e) {
            e.printStackTrace();
            backData = "";
        }
        return backData;
    }

    /**
     * 请求游面page
     */
    public String LoadGMGAd(boolean isHorizontal) {
        String backData = "";
        try {
            JSONObject sendObj = new JSONObject();
            sendObj.put("adversion",adVersion);
            sendObj.put("screen", isHorizontal ? "1" : "2");
            backData = HttpClientUtil.postString("http://api.adservice.example/apporder/gmgadissue", sendObj);
        } catch (Exception e) {
            e.printStackTrace();
            backData = "";
        }
        return backData;
    }

    /**
     * 广告分析
     */

    public String SendAdResult(String SDKName, PushType type, int site, String result) {
        String backData = "";
        // When AdSDKApi.isSendLog is false, no request is made and "" is returned straight away.
        if (!AdSDKApi.isSendLog) {
            return backData;
        }
        try {
            JSONObject sendObj = new JSONObject();
            sendObj.put("adversion",adVersion);
            // The session token ties the log entry to the signed-in user.
            sendObj.put("token", GPSDK.getToken());
            sendObj.put("type", SDKName);
            // Numbers are sent as strings by concatenating them with "", so a site of 3 goes out
            // as "3".
            sendObj.put("ad_type", type.value + "");
            sendObj.put("result", result);
            sendObj.put("site", site + "");
            backData = HttpClientUtil.postString("http://api.adservice.example/apporder/addIosLog", sendObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return backData;
    }

    /**
     * Fetches data for the exit screen. Unlike the game-page calls, it takes orientation from
     * GPSDK.staIshorizontal instead of a parameter.
     */
    public String GetExitData() {
        String backData = "";
        try {
            JSONObject sendObj = new JSONObject();
            sendObj.put("adversion",adVersion);
            sendObj.put("screen", GPSDK.staIshorizontal ? "1" : "2");
            backData = HttpClientUtil.postString("http://api.adservice.example/apporder/gmgADIssue3", sendObj);
        } catch (Exception e) {
            e.printStackTrace();
            backData = "";
        }
        return backData;
    }
}
