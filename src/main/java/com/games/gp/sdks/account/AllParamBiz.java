/*
 * Fetches one combined configuration response from the server using a session token, then hands
 * each part of its data object to its own handler: version update, ads, recharge list, mail, log
 * points and a display flag. A single lazily created instance keeps the Context it was first built
 * with and uses it for the SharedPreferences files the handlers write. Each handler catches its
 * own exceptions, so one bad section does not stop the ones after it. Only a missing or non-1
 * status, or a failure before the data object is read, clears the stored recharge list and skips
 * every handler.
 */
package com.games.gp.sdks.account;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllParamBiz {

    private static AllParamBiz instance = null;
    private Context context             = null;

    private AllParamBiz(Context context) {
        this.context = context;
    }

    /**
     * Later calls ignore their context argument and return the instance built on the first call,
     * so the stored Context is always the first one passed in.
     */
    public static AllParamBiz getInstance(Context context) {
        if (null == instance) {
            instance = new AllParamBiz(context);
        }
        return instance;
    }

    /**
     * 数据格式
     *  {
     *  	"status" : 1,
     *  	"data" : {
     *  		"checkVersion" : {
     *  			"download" : "...",
     *  			"is_update" : 1
     *  		},
     *  		"getAdList" : [{..}],
     *  		"getRecharge" : [{..}],
     *  		"getMailList" : [{..}],
     *  		"getLogInit" : [..],
     *  		"otherParam" : 1
     *  	}
     *  }
     */
    public void getAllParam(String token) {
        try {
            AllParamNet net = new AllParamNet();
            // The network call returns "" on failure. Parsing "" as a JSONObject throws, so a
            // failed request ends in the catch below and clears the recharge list.
            String ret = net.getAllParam(token);

            JSONObject retJson = new JSONObject(ret);
            // With no status, or a status such as 0, only the recharge list is cleared. Ads, mail,
            // log points and the flag keep whatever was stored before.
            if (!retJson.has("status") || 1 != retJson.getInt("status")) {
                clearRechargeList();
                return;
            }

            // A missing or non-object "data" throws here and is handled like a failed request.
            JSONObject dataJson = retJson.getJSONObject("data");
            // 更新版本
            checkVersion(dataJson);

            // 广告
            getAdList(dataJson);

            // 充值列表
            getRechargeList(dataJson);

            // 邮件
            getMailList(dataJson);

            // 埋点
            getLogInit(dataJson);

            // 其他参数
            getOtherParams(dataJson);

        } catch (Exception ex) {
            ex.printStackTrace();
            // Clearing on any failure means an earlier recharge list is not shown after a fetch
            // that did not succeed.
            clearRechargeList();
        }
    }

    private void getOtherParams(JSONObject dataJson) {
        if (dataJson.has("otherParam")) {
            try {
                int otherParam = dataJson.getInt("otherParam");
                // Only exactly 1 sets the flag true and any other integer sets it false. A missing
                // key leaves the flag unchanged.
                Global.isShowFullPage = otherParam == 1;
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void getLogInit(JSONObject dataJson) {
        try {
            if (dataJson.has("getLogInit")) {
                // The array is read as its text form and parsed again below.
                String logInit = dataJson.getString("getLogInit");

                // An empty value publishes status 0 with an empty data array and leaves arrLogInit
                // as it was.
                if (null == logInit || "".equals(logInit)) {
                    JSONObject json = new JSONObject();
                    JSONArray  array = new JSONArray();
                    json.put("status", 0);
                    json.put("data", array);

                    // 上报的请求
                    Constants.logInitJson = json.toString();
                    return ;
                }

                JSONObject json = new JSONObject();
                json.put("status", 1);

                // If the text is not a JSON array, this throws and the catch leaves both Constants
                // fields unchanged, because neither has been assigned yet.
                JSONArray array = new JSONArray(logInit);
                json.put("data", array);

                // Example: "[3,7]" sets arrLogInit to {3,7} and logInitJson to
                // {"status":1,"data":[3,7]}. An empty array still publishes status 1 but keeps the
                // previous arrLogInit.
                if (null != array && array.length() > 0) {
                    Constants.arrLogInit = new int[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        Constants.arrLogInit[i] = array.getInt(i);
                    }
                }

                // 上报的请求
                Constants.logInitJson = json.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void checkVersion(JSONObject dataJson) {
        try {
            if (dataJson.has("checkVersion")) {

                JSONObject checkVersionJson = dataJson.getJSONObject("checkVersion");
                // A non-object value makes getJSONObject throw, and the catch absorbs it, so no
                // update starts.
                if (null == checkVersionJson) {
                    // 无需更新
                    return;
                }

                String download = "";
                int    isUpdate = 0;
                if (checkVersionJson.has("download")) {
                    download = checkVersionJson.getString("download");
                }

                if (checkVersionJson.has("is_update")) {
                    isUpdate = checkVersionJson.getInt("is_update");
                }

                // An update starts only when a non-empty download value is present. is_update
                // defaults to 0 and is passed through unchanged, using Global.gameContext rather
                // than the stored context.
                if (!"".equals(download)) {
                    GameUpdateUtil.getInstance(Global.gameContext).updateGame(download, isUpdate);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void getAdList(JSONObject dataJson) {
        try {
            if (dataJson.has("getAdList")) {
                // 广告
                JSONArray adListJson = dataJson.getJSONArray("getAdList");
                // A non-empty list goes to GameAdBiz. An empty list, like a parse failure below,
                // writes "" under init_ad and wipes any stored ad data. A missing key touches
                // nothing.
                if (null != adListJson && adListJson.length() > 0) {
                    GameAdBiz.getInstance(context).loadNetData(adListJson);
                } else {
                    SharedPreferences spf = context.getSharedPreferences("init_ad_file", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = spf.edit();
                    edit.putString("init_ad", "");
                    edit.commit();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            SharedPreferences spf = context.getSharedPreferences("init_ad_file", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = spf.edit();
            edit.putString("init_ad", "");
            edit.commit();
        }
    }

    private void getRechargeList(JSONObject dataJson) {
        SharedPreferences spf = context.getSharedPreferences("activity_ad_file", Context.MODE_PRIVATE);
        try {
            if (dataJson.has("getRecharge")) {
                // 充值列表
                JSONArray rechargeListJson = dataJson.getJSONArray("getRecharge");
                // A non-empty array is stored as JSON text under activity_ad, and the return skips
                // the clear at the end.
                if (null != rechargeListJson && rechargeListJson.length() > 0) {
                    SharedPreferences.Editor edit = spf.edit();
                    edit.putString("activity_ad", rechargeListJson.toString());
                    edit.commit();
                    return;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Reached when the key is missing, the array is empty or parsing threw, so in each of
        // those cases the stored list ends up empty.
        clearRechargeList();
    }

    /**
     * Writes "" rather than removing the key. commit() writes synchronously on the calling thread.
     */
    private void clearRechargeList() {
        SharedPreferences spf = context.getSharedPreferences("activity_ad_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spf.edit();
        edit.putString("activity_ad", "");
        edit.commit();
    }

    private void getMailList(JSONObject dataJson) {
        try {
            if (dataJson.has("getMailList")) {
                // 邮件
                JSONArray array = dataJson.getJSONArray("getMailList");
                // Any array, even an empty one, is passed on as is. A missing key skips the mail
                // handler entirely.
                MailBiz.getInstance().getMailList(array);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
