/*
 * Keeps one JSON record of the current purchase in a static field and adds a key to it at each
 * step of the buy and consume flow. After every change the whole record is stored under one cache
 * key. startPay begins a record only while the network is up; otherwise the field is null and
 * every later step call returns at once. flush sends the live record and clears the cache, while
 * sendCache sends a record left in the cache. Each send runs on a new thread that posts the record
 * as one string.
 */
package com.games.gp.sdks.pay;

import android.text.TextUtils;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.Sysgetter;
import com.games.gp.sdks.account.HttpClientUtil;
import com.games.gp.sdks.ad.util.DataCenter;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class PayLogManager {

    /**
     * Shared by every method, where null means no purchase is being logged. Only one purchase is
     * tracked at a time, since startPay replaces it.
     */
    static JSONObject logJson = null;

    public static void startPay(String chargeInfo, String uuid) {
        if (!Sysgetter.isNetWorking()) {
            logJson = null;
            return;
        }

        logJson = new JSONObject();
        try {
            logJson.put("chargeId", chargeInfo);
            logJson.put("uniqueId", uuid);
            logJson.put("create_time",
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        } catch (Exception e) {
            // ignore
        }

        // Saving right away puts the new record in the cache, so sendCache can find it even if
        // flush never runs.
        save();
    }

    public static void onPayResult(String info) {
        if (logJson == null) return;

        try {
            logJson.put("payRet", info);
        } catch (Exception e) {
            // ignore
        }

        save();
    }

    public static void onPayInfo(String info) {
        if (logJson == null) return;

        try {
            logJson.put("payInfo", info);
        } catch (Exception e) {
            // ignore
        }

        save();
    }

    public static void onCallbackNull() {
        if (logJson == null) return;

        try {
            // Shares the error key with onError, so whichever runs later overwrites the other.
            logJson.put("error", "cb null");
        } catch (Exception e) {
            // ignore
        }

        save();
    }

    public static void onBuyFail() {
        if (logJson == null) return;

        try {
            // buyCode is stored as the string 0 for failure and 1 for success; consumeCode uses
            // the same scheme.
            logJson.put("buyCode", "0");
        } catch (Exception e) {
            // ignore
        }

        save();
    }

    public static void onBuySuccess() {
        if (logJson == null) return;

        try {
            logJson.put("buyCode", "1");
        } catch (Exception e) {
            // ignore
        }

        save();
    }

    public static void onBuyError(String error) {
        if (logJson == null) return;

        try {
            logJson.put("buyErr", error);
        } catch (Exception e) {
            // ignore
        }

        save();
    }

    public static void onConsumeError(String consumeErr) {
        if (logJson == null) return;

        try {
            logJson.put("consumeErr", consumeErr);
        } catch (Exception e) {
            // ignore
        }

        save();
    }

    public static void onError(String error) {
        if (logJson == null) return;

        try {
            logJson.put("error", error);
        } catch (Exception e) {
            // ignore
        }

        save();
    }

    public static void onConsumeResult(String consumeRet) {
        if (logJson == null) return;

        try {
            logJson.put("consumeRet", consumeRet);
        } catch (Exception e) {
            // ignore
        }

        save();
    }

    public static void onConsumeInfo(String info) {
        if (logJson == null) return;

        try {
            logJson.put("consumeInfo", info);
        } catch (Exception e) {
            // ignore
        }

        save();
    }

    public static void onConsumeFail() {
        if (logJson == null) return;

        try {
            logJson.put("consumeCode", "0");
        } catch (Exception e) {
            // ignore
        }
        save();
    }

    public static void onConsumeSuccess() {
        if (logJson == null) return;

        try {
            logJson.put("consumeCode", "1");
        } catch (Exception e) {
            // ignore
        }
        save();
    }

    private static void save() {
        if (logJson == null) return;

        // Each save overwrites the whole cached string, so the cache mirrors the latest state of
        // logJson.
        DataCenter.SetStringToSp("pay_cache__", logJson.toString());
    }

    public static void sendCache() {
        String data = DataCenter.GetStringFromSp("pay_cache__", "");

        // The cache is cleared before parsing, so a corrupt or unsendable entry is dropped and
        // never tried again.
        clearCache();

        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                // Only a record that reached a pay result is sent, and it gets flag 1, which sends
                // from flush() do not add. Records without payRet are discarded.
                if (json != null && json.has("payRet")) {
                    json.put("flag", "1");
                    flush(json);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void clearCache() {
        DataCenter.SetStringToSp("pay_cache__", "");
    }

    public static void flush() {
        // With no network, both the record and the cache are kept, so a later flush or sendCache
        // can still send them.
        if (!Sysgetter.isNetWorking()) return;

        flush(logJson);

        // The cache is cleared as soon as the send thread starts, not after the post succeeds.
        // logJson itself stays set, so later step calls keep adding to it.
        clearCache();
    }

    public static void flush(final JSONObject json) {
        if (json == null) {
            return;
        }

        Logger.e("SendPayLog>>>>" + json.toString());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject params = new JSONObject();
                try {
                    // send_time is added to the passed object itself, so for a live send it also
                    // ends up in logJson.
                    json.put("send_time",
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                } catch (Exception e) {
                    // ignore
                }
                try {
                    // The whole record travels as a single string under pay_data. A failed post is
                    // only printed and not retried.
                    params.put("pay_data", json.toString());
                    String data = HttpClientUtil.postString("http://log.example/log/sdkPaylog", params);
                    Logger.e("send pay log result >>>" + data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
