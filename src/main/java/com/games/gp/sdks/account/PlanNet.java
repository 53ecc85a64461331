/*
 * Thin request wrappers: each builds a small JSON body, or none, posts it through HttpClientUtil
 * to one endpoint and returns the raw response text for the caller to parse. postString already
 * catches everything, so the local catch blocks only cover building the JSON. On such a failure
 * some methods return "" and others return null. The two push methods first check DataCenter.isFcm
 * and return "" without sending anything when it is false.
 */
package com.games.gp.sdks.account;

import android.text.TextUtils;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.util.DataCenter;
import com.google.firebase.iid.FirebaseInstanceId;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * 一些零散请求
 */
public class PlanNet extends BaseNet {
    /**
     * 获取打点协议
     */
    public String getLogInit() {
        try {
            // A null body is sent as an empty JSON object by postString.
            return HttpClientUtil.postString("https://api.gamesdk.example/bigbear/getLogInit", null);
        } catch (Exception ex) {
            Logger.printStackTrace(ex);
        }
        return "";
    }

    /**
     * 获取礼包列表
     */
    public String getPacksList() {
        try {
            return HttpClientUtil.postString("https://api.gamesdk.example/bigbear/getPacksList", null);
        } catch (Exception ex) {
            Logger.printStackTrace(ex);
        }
        return "";
    }

    /**
     * 添加充值日志
     *
     * @param token
     * @return
     */
    public String addRechargeLog(String token, String payment) {
        try {
            JSONObject json = new JSONObject();
            json.put("token", token);
            // The payment string is sent as given, under the "score" key.
            json.put("score", payment);

            return HttpClientUtil.postString("https://api.gamesdk.example/bigbear/addRechargeLog", json);
        } catch (Exception ex) {
            Logger.printStackTrace(ex);
        }
        return "";
    }

    /**
     * 获取兑换码信息
     *
     * @param code
     * @return
     */
    public String getCDKey(String token, String code) {
        try {
            JSONObject json = new JSONObject();
            json.put("token", token);
            json.put("cdkey", code);

            return HttpClientUtil.postString("https://api.gamesdk.example/bigbear/getCDKey", json);
        } catch (Exception ex) {
            Logger.printStackTrace(ex);
        }
        return "";
    }

    /**
     * 从网络获取邮件列表
     *
     * @param token
     * @return
     */
    public String getMailList(String token) {
        String result = null;
        try {
            JSONObject json = new JSONObject();
            json.put("token", token);

            result = HttpClientUtil.postString("https://api.gamesdk.example/game/getMailList", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 游戏排行榜
     * 上传分数
     *
     * @param score 分数
     * @return
     */
    public String uploadRankScore(int score) {
        String result = null;
        try {
            JSONObject json = new JSONObject();
            // Sent as a decimal string, so 1500 becomes "1500".
            json.put("score", "" + score);

            result = HttpClientUtil.postString("https://api.gamesdk.example/ranks/setRanks", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }


    /**
     * 游戏排行榜
     * 获取排行榜数据
     *
     * @return
     */
    public String getRanksData() {
        String result = null;
        try {
            result = HttpClientUtil.postString("https://api.gamesdk.example/ranks/getRanks", null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 定时上传信息
     * 用于获取当前用户大概的排名
     *
     * @return
     */
    public String uploadUserRankData() {
        String result = null;
        try {
            result = HttpClientUtil.postString("https://api.gamesdk.example/ranks/uploadUserInfo", null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public String sendFCMMessage(String title, String content, Date date) {
        if (!DataCenter.isFcm(AdSDKApi.GetContext())) {
            return "";
        }
        // With no push token available yet, nothing is sent and "" is returned.
        String fcmToken = FirebaseInstanceId.getInstance().getToken();
        if (TextUtils.isEmpty(fcmToken)) {
            return "";
        }

        // send_time is formatted in a fixed named time zone, so a given Date gives the same
        // wall-clock string whatever the device's own zone is.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));

        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("token", fcmToken);
            jsObj.put("title", title);
            jsObj.put("content", content);
            // A null date makes format throw, and the catch turns that into "".
            jsObj.put("send_time", sdf.format(date));
            return HttpClientUtil.postString("https://api.gamesdk.example/push/addFcm", jsObj);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String delPush(String pids) {
        if (!DataCenter.isFcm(AdSDKApi.GetContext())) {
            return "";
        }
        try {
            JSONObject jsObj = new JSONObject();
            // The ids string is sent unchanged, with no splitting or checking.
            jsObj.put("ids", pids);
            return HttpClientUtil.postString("https://api.gamesdk.example/push/rmFcm", jsObj);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
