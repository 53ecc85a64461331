/*
 * Runs Google Play in-app billing through IabHelper for the PayBase flow. dealInit reads the
 * public key from config, creates the helper and starts setup. When setup finishes, a background
 * thread runs a blocking inventory query, and a successful setup also starts an asynchronous query
 * whose listener consumes owned non-subscription products and reports them as missed orders.
 * dealBuy requires the helper to be fully set up, then sends subscriptions to DoBuyMonth and
 * consumables to DoBuy. DoBuy records each step with PayLogManager and reports success only after
 * the purchase is consumed. The host must forward activity results to onHandleActivityResult so
 * that purchase flows complete.
 */
package com.games.gp.sdks.pay;

import android.app.Activity;
import android.content.Intent;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.util.DataCenter;
import com.games.gp.sdks.pay.util.IabHelper;
import com.games.gp.sdks.pay.util.IabResult;
import com.games.gp.sdks.pay.util.Inventory;
import com.games.gp.sdks.pay.util.Purchase;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Google支付方式
 */
public class GooglePay extends PayBase {
    // The helper object
    private IabHelper mHelper;
    /**
     * Stored by dealInit and used as the activity that launches the purchase flows.
     */
    private Activity mAct;
    /**
     * Missed-order recovery: for each configured product id that the inventory shows as owned, the
     * purchase is consumed. A consume that succeeds goes to dealMissOrder with code "1"; one that
     * fails is logged with code "0".
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            try {
                Logger.d("Query inventory finished.");

                // A null helper means setup failed or the helper was cleared, so there is nothing
                // to recover.
                if (mHelper == null) {

                } else if (result.isFailure()) {
                    Logger.e("Query Fail>>>" + result.getMessage());
                } else {
                    Logger.d("Query inventory was successful.");
                    String[] allGoods = Payment.getAllProducts();
                    Logger.d("Query allGoods>>>" + (allGoods == null ? 0 : allGoods.length));
                    if (allGoods != null && allGoods.length != 0) {
                        for (int i = 0; i < allGoods.length; i++) {
                            // Ids are trimmed, and blank entries are skipped.
                            final String goodsId = allGoods[i].trim();
                            Logger.d(i + " >>> " + goodsId);
                            if (!"".equals(goodsId)) {
                                final Purchase ownedPurchase = inventory.getPurchase(goodsId);
                                Logger.d(goodsId + " >>> " + ownedPurchase);
                                if (ownedPurchase != null) {
                                    Logger.e("Check MissOrder>>>" + goodsId + " , " + ownedPurchase.getItemType());

                                    //type为subs时表示订阅
                                    if (!"subs".equals(ownedPurchase.getItemType())) {
                                        mHelper.consumeAsync(inventory.getPurchase(goodsId), new IabHelper.OnConsumeFinishedListener() {
                                            public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                // A null result counts as a failure, and missing
                                                // objects are logged as "nil".
                                                if (result == null || !result.isSuccess()) {
                                                    try {
                                                        JSONObject missInfo = new JSONObject();
                                                        missInfo.put("code", "0");
                                                        missInfo.put("result", (result == null ? "nil" : result.getMessage()));
                                                        missInfo.put("payInfo", ((purchase == null ? "nil" : purchase.getOriginalJson())));
                                                        missInfo.put("missOrderId", goodsId);
                                                        PayLogManager.flush(missInfo);
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                } else {
                                                    dealMissOrder(goodsId, result.getMessage(), ((purchase == null ? "nil" : purchase.getOriginalJson())));
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger.e("onQueryInventoryFinished Error>>>>" + e.getMessage());
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void dealInit(Activity act) {
        Logger.e("GooglePay dealInit");
        mAct = act;
        // An empty key leaves mHelper null, so every later dealBuy or doCheckMonthValidate reports
        // "初始化失败".
        final String base64EncodedPublicKey = DataCenter.GetStringFromConfig("googlePayId", "");
        if ("".equals(base64EncodedPublicKey)) {
            Logger.e("你需要在cha.chg中配置谷歌计费的ID----googlePayId");
        } else {
            Logger.d("Creating IAB helper.");
            mHelper = new IabHelper(mAct, base64EncodedPublicKey);

            if (mHelper != null) {
                // enable debug logging
                mHelper.enableDebugLogging(true, "GPSDK");

                // Start setup. This is asynchronous and the specified listener
                // will be called once setup completes.
                Logger.d("Starting setup.");
                try {
                    mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                        public void onIabSetupFinished(IabResult result) {
                            Logger.d("Setup finished.");
                            // queryInventory(true, list) is the blocking form, so it runs off the
                            // setup callback's thread.
                            new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        String[] allGoods = Payment.getAllProducts();
                                        if (allGoods != null) {
                                            ArrayList<String> list = new ArrayList<String>();
                                            for (int i = 0; i < allGoods.length; i++) {
                                                list.add(allGoods[i]);
                                            }
                                            mHelper.queryInventory(true, list);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();

                            try {
                                // The asynchronous recovery query runs only when setup succeeded
                                // and the helper reports mSetupDone.
                                if (!result.isSuccess() || mHelper == null || !mHelper.mSetupDone) {

                                } else {
                                    // IAB is fully set up. Now, let's get an inventory of stuff we own.
                                    Logger.d("Setup successful. Querying inventory.");
                                    mHelper.queryInventoryAsync(mGotInventoryListener);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    // Clearing the helper makes later purchase calls take the not-initialized
                    // branch instead of using a half-set-up helper.
                    mHelper = null;
                    Logger.printStackTrace(e);
                }
            }
        }
    }

    private void dealMissOrder(String goodsId, String msg, String payinfo) {
        try {
            // Tells the Unity object "SDKLinkUI", through "GMGMissionOrders", which product was
            // recovered, then records the order with code "1".
            UnityPlayer.UnitySendMessage("SDKLinkUI", "GMGMissionOrders", goodsId);

            JSONObject missInfo = new JSONObject();
            missInfo.put("code", "1");
            missInfo.put("result", msg);
            missInfo.put("payInfo", payinfo);
            missInfo.put("missOrderId", goodsId);
            PayLogManager.flush(missInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void doCheckMonthValidate(final BuyInfo data) {
        // Checks a subscription on a background thread, because queryInventory blocks.
        if (mHelper != null && mHelper.mSetupDone) {
            new Thread(new Runnable() {
                public void run() {
                    // Stays -1 when no purchase exists for chargeId. State 0 reports success; any
                    // other value fails with it as text, so a missing subscription fails with
                    // "-1".
                    int state = -1;
                    try {
                        List<String> skuList = new ArrayList<String>();
                        skuList.add(data.chargeId);
                        Inventory inventory = mHelper.queryInventory(true, skuList);
                        if (inventory == null) {
                            Logger.e("inventory null");
                            data.callback.OnFail((data == null ? "" : data.chargeId), "" + state);
                        } else {
                            Purchase purchase = inventory.getPurchase(data.chargeId);
                            if (purchase != null) {
                                state = purchase.getPurchaseState();
                            }
                            Logger.e("checkMonthValidate state : " + state);
                            if (state == 0) {
                                data.callback.OnSuccess(data.chargeId);
                            } else {
                                data.callback.OnFail((data == null ? "" : data.chargeId), "" + state);
                            }
                        }
                    } catch (Exception e) {
                        if (data.callback != null) {
                            data.callback.OnFail((data == null ? "" : data.chargeId), "调用计费发生异常");
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        } else {
            Logger.i("计费模块初始化失败");
            if (data.callback != null) {
                data.callback.OnFail(data.chargeId, "初始化失败");
            }
        }
    }

    @Override
    protected void dealBuy(BuyInfo data) {
        // Both purchase paths need a completed setup; otherwise the callback, if present, gets
        // "初始化失败".
        if (mHelper != null && mHelper.mSetupDone) {
            if (data.isMonth) {
                DoBuyMonth(data);
            } else {
                DoBuy(data);
            }
        } else {
            Logger.i("计费模块初始化失败");
            if (data.callback != null) {
                data.callback.OnFail(data.chargeId, "初始化失败");
            }
        }
    }

    @Override
    public boolean onHandleActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Pass on the activity result to the helper for handling
        if (mHelper == null) {
            return false;
        }

        return mHelper.handleActivityResult(requestCode, resultCode, data);
    }

    private void DoBuy(final BuyInfo data) {
        try {
            // A fresh random UUID is both recorded with startPay and passed to the purchase flow
            // as its developer payload.
            String payload = UUID.randomUUID().toString();

            PayLogManager.startPay(data.chargeId, payload);

            mHelper.launchPurchaseFlow(mAct, data.chargeId, REQUEST_BUY, new IabHelper.OnIabPurchaseFinishedListener() {
                        public void onIabPurchaseFinished(IabResult result, final Purchase info) {
                            Logger.d("onIabPurchaseFinished:" + result.isSuccess());
                            try {
                                PayLogManager.onPayResult((result == null ? "null" : result.getMessage()));
                                PayLogManager.onPayInfo((info == null ? "null" : info.getOriginalJson()));
                                if (data.callback == null) {
                                    PayLogManager.onCallbackNull();
                                } else {
                                    if (result.isSuccess()) {
                                        PayLogManager.onBuySuccess();
                                        // Consuming the purchase makes the product buyable again.
                                        // The caller's OnSuccess is deferred until this consume
                                        // succeeds.
                                        mHelper.consumeAsync(info, new IabHelper.OnConsumeFinishedListener() {
                                            public void onConsumeFinished(Purchase purchase, IabResult result) {
                                                try {
                                                    if (result != null) {
                                                        Logger.e("onConsumeFinished>>>" + result.isSuccess());
                                                    }
                                                    PayLogManager.onConsumeResult((result == null ? "null" : result.getMessage()));
                                                    PayLogManager.onConsumeInfo((purchase == null ? "null" : purchase.getOriginalJson()));
                                                    if (result != null && result.isSuccess()) {
                                                        Logger.e("consume " + data.chargeId + " finished after buy success");
                                                        PayLogManager.onConsumeSuccess();
                                                        try {
                                                            // The purchase's SKU is reported when available,
                                                            // otherwise the requested chargeId.
                                                            data.callback.OnSuccess(info == null ? data.chargeId : info.getSku());
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                    } else {
                                                        PayLogManager.onConsumeFail();
                                                        Logger.e("consume " + data.chargeId + " finished after buy fail");
                                                        data.callback.OnFail(info == null ? data.chargeId : info.getSku(), result.getMessage());
                                                    }
                                                } catch (Exception ex) {
                                                    PayLogManager.onConsumeError((ex == null ? "nil" : ex.getMessage()));
                                                } finally {
                                                    // The log is flushed again once consume finishes,
                                                    // because the outer finally has already flushed
                                                    // after the purchase result.
                                                    PayLogManager.flush();
                                                }
                                            }
                                        });
                                    } else {
                                        PayLogManager.onBuyFail();
                                        data.callback.OnFail(info == null ? data.chargeId : info.getSku(), result.getMessage());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                PayLogManager.onBuyError((e == null ? "ex null" : e.getMessage()));
                            } finally {
                                // Runs whether or not the purchase succeeded, so every purchase
                                // result is written out before any consume outcome arrives.
                                PayLogManager.flush();
                            }
                        }
                    }, payload
            );

        } catch (Exception e) {
            // Reached when launching the flow throws. The error is logged and flushed before the
            // caller is told of the failure.
            PayLogManager.onError((e == null ? "nil" : e.getMessage()));
            PayLogManager.flush();
            if (data.callback != null) {
                data.callback.OnFail((data == null ? "" : data.chargeId), "调用计费发生异常");
            }
        }
    }

    private void DoBuyMonth(final BuyInfo data) {
        Logger.d("Buy:" + data.chargeId);
        try {
            // Subscriptions are not consumed and not logged through PayLogManager. The callback
            // gets the purchase result directly, and a null callback means the result is ignored.
            mHelper.launchSubscriptionPurchaseFlow(mAct, data.chargeId, REQUEST_BUY, new IabHelper.OnIabPurchaseFinishedListener() {
                public void onIabPurchaseFinished(IabResult result, Purchase info) {
                    Logger.d("onIabPurchaseFinished:" + result.isSuccess());
                    if (data.callback != null) {
                        if (result.isSuccess()) {
                            data.callback.OnSuccess(info == null ? data.chargeId : info.getSku());
                        } else {
                            data.callback.OnFail(info == null ? data.chargeId : info.getSku(), result.getMessage());
                        }
                    }
                }
            });
        } catch (Exception e) {
            if (data.callback != null) {
                data.callback.OnFail((data == null ? "" : data.chargeId), "调用计费发生异常");
            }
        }
    }
}
