/*
 * Entry point for the game side. It registers one pay backend per type key, parses each request
 * from JSON and routes it to the backend named by its type. Results go back as Unity messages to
 * the object named by callbackName. InitPay has to run first, because the backend map is empty
 * until then and every lookup would fail. Activity results are forwarded only to the gp backend.
 */
package com.games.gp.sdks.pay;

import android.app.Activity;
import android.content.Intent;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.util.DataCenter;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Payment {

    /**
     * Keys are the type strings from the request JSON. gp is registered on every InitPay, and mi
     * only when DataCenter.hasMiPay() is true.
     */
    private static HashMap<String, PayBase> payLogics = new HashMap<String, PayBase>();

    private static String[] mAllProducts = null;

    /**
     * Set through setProducts, so it is null until that runs or if it is given null.
     */
    static String[] getAllProducts() {
        return mAllProducts;
    }

    private static PayBase getPayLogic(String type) {
        // Returns null for any unregistered type, which callers turn into an unsupported-payment
        // failure.
        if (payLogics.containsKey(type)) {
            return payLogics.get(type);
        } else {
            return null;
        }
    }

    public static void InitPay(Activity activity) {
        PayBase gpPay = new GooglePay();
        // dealInit is called directly instead of through the message-based InitPay, so
        // initialisation finishes before the backend is stored in the map.
        gpPay.dealInit(activity);
        payLogics.put("gp", gpPay);

        if (DataCenter.hasMiPay()) {
            PayBase miPay = new MiPay();
            miPay.dealInit(activity);
            payLogics.put("mi", miPay);
        }
    }

    public static void CheckMonthValidate(String goodsInfo, final String callbackName) {
        PayCallback callback = new PayCallback() {
            @Override
            public void OnSuccess(String goodsId) {
                Logger.d("CheckMonthValidate OnSuccess " + goodsId);
                UnityPlayer.UnitySendMessage(callbackName, "OnSuccess", goodsId);
            }

            @Override
            public void OnFail(String goodsId, String failMessage) {
                Logger.d("CheckMonthValidate OnFail " + goodsId + "__" + failMessage);
                JSONObject json = new JSONObject();
                try {
                    json.put("goodsId", goodsId);
                    json.put("msg", failMessage);
                } catch (Exception e) {
                    // ignore
                }
                UnityPlayer.UnitySendMessage(callbackName, "OnFail", json.toString());
            }
        };
        BuyInfo data = new BuyInfo();
        try {
            JSONObject json = new JSONObject(goodsInfo);
            // Missing keys fall back to gp for the type and to empty strings for the rest, so
            // {"code":"vip"} checks vip with the gp backend.
            data.payType = json.optString("type", "gp");
            data.chargeId = json.optString("code", "");
            data.chargeName = json.optString("name", "");
            data.chargePrice = json.optString("price", "");

        } catch (JSONException e) {
            // On malformed JSON the fields keep BuyInfo's own defaults, and the call still goes on
            // to the lookup.
            e.printStackTrace();
        }
        // Month checks always go out with isMonth false, whatever the product.
        data.isMonth = false;
        data.callback = callback;
        PayBase payLogic = getPayLogic(data.payType);
        if (payLogic == null) {
            // The failure is reported through the same callback, so the game gets OnFail with the
            // code and the unsupported message, and no backend is touched.
            callback.OnFail(data.chargeId, "不支持的支付方式");
            return;
        }
        payLogic.CheckMonthValidate(data);
    }

    public static void Buy(String goodInfo, final String callbackName) {
        // Plain purchases go through the full overload with isMonth false.
        Buy(goodInfo, false, callbackName);
    }

    /**
     * 购买商品
     *
     * @param goodInfo
     * @param isMonth
     * @param callbackName
     */
    public static void Buy(String goodInfo, boolean isMonth, final String callbackName) {
        // Success sends just the goods id, while failure sends a JSON string. For example,
        // OnFail("coin_100", "cancel") reaches the game as {"goodsId":"coin_100","msg":"cancel"}.
        PayCallback callback = new PayCallback() {
            @Override
            public void OnSuccess(String goodsId) {
                Logger.d("Buy OnSuccess " + goodsId);
                UnityPlayer.UnitySendMessage(callbackName, "OnSuccess", goodsId);
            }

            @Override
            public void OnFail(String goodsId, String failMessage) {
                Logger.d("Buy OnFail " + goodsId + "__" + failMessage);
                JSONObject json = new JSONObject();
                try {
                    json.put("goodsId", goodsId);
                    json.put("msg", failMessage);
                } catch (Exception e) {
                    // ignore
                }
                UnityPlayer.UnitySendMessage(callbackName, "OnFail", json.toString());
            }
        };
        BuyInfo data = new BuyInfo();
        try {
            JSONObject json = new JSONObject(goodInfo);
            data.payType = json.optString("type", "gp");
            data.chargeId = json.optString("code", "");
            data.chargeName = json.optString("name", "");
            data.chargePrice = json.optString("price", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike the other fields, isMonth comes from the caller and not from the JSON.
        data.isMonth = isMonth;
        data.callback = callback;
        PayBase payLogic = getPayLogic(data.payType);
        if (payLogic == null) {
            callback.OnFail(data.chargeId, "不支持的支付方式");
            return;
        }
        // Buy only queues a message, so the backend's dealBuy and any callback run later, after
        // this method has returned.
        payLogic.Buy(data);
    }

    /**
     * Activity的onResult
     *
     * @param requestCode
     * @param resultCode
     * @param data
     * @return
     */
    public static boolean HandleActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Only the gp backend sees activity results; false is returned when InitPay has not
        // registered it.
        PayBase gpPay = getPayLogic("gp");
        if (gpPay != null) {
            return gpPay.onHandleActivityResult(requestCode, resultCode, data);
        } else {
            return false;
        }
    }

    public static void setProducts(String[] products) {
        mAllProducts = products;
        // Logs true when the list is null, and false otherwise; it does not log the size.
        Logger.e("setProducts " + (mAllProducts == null));
        if (mAllProducts != null) {
            Logger.e(Arrays.deepToString(mAllProducts));
        }
    }
}
