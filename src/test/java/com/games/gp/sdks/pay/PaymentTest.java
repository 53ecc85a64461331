/*
 * Drives the Payment facade through Google Play billing by answering the store's started activity
 * with crafted purchase intents, then checks the Unity callbacks the game gets and the pay logs
 * the server receives. Cases cover a buy that is consumed, cancel and token-less purchases,
 * unsupported pay types and failed setup, and subscriptions. They also cover missed orders picked
 * up at pay start, a cached pay log resent at game start, and a Xiaomi pay that fails and then
 * succeeds.
 */
package com.games.gp.sdks.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.games.gp.sdks.Example;
import com.games.gp.sdks.GameHostBase;
import com.games.gp.sdks.ad.util.DataCenter;
import com.games.gp.sdks.pay.util.IabHelper;
import com.games.gp.sdks.pay.util.Purchase;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class PaymentTest extends GameHostBase {

    /**
     * Builds the store's result Intent with a minimal purchase JSON under IabHelper's
     * purchase-data key; passing an empty token yields the missing-token failure.
     */
    private static Intent purchase(String sku, String token) {
        return new Intent().putExtra(IabHelper.RESPONSE_INAPP_PURCHASE_DATA,
                "{\"productId\":\"" + sku + "\",\"purchaseState\":0,\"purchaseToken\":\"" + token + "\"}");
    }

    /**
     * Unity messages arrive asynchronously, so this waits until at least count have come and
     * returns them all, which may be more than count.
     */
    private List<String> waitForUnity(int count) throws Exception {
        Example.waitFor(() -> unity().size() >= count);
        return unity();
    }

    /** The last pay log the log server received, once it has one. */
    private JSONObject lastPayLog() throws Exception {
        // Waits only for the first pay log but returns the latest, so a caller that needs a later
        // log must wait for it first, as the buy test does for consumeCode.
        Example.waitFor(() -> !server.received("/log/sdkPaylog").isEmpty());
        List<JSONObject> logs = server.received("/log/sdkPaylog");
        // Each received log carries its fields as a JSON string under pay_data, which is parsed
        // here.
        return new JSONObject(logs.get(logs.size() - 1).getString("pay_data"));
    }

    @Test
    public void buyGoesThroughTheStoreAndIsConsumed() throws Exception {
        Payment.Buy("{\"code\":\"gold_100\",\"name\":\"100 gold\",\"price\":\"0.99\"}", "Shop");
        ShadowActivity.IntentForResult store = nextStarted();
        // The store is started for result under PayBase.REQUEST_BUY, with the goods code from the
        // Buy JSON as the sku extra.
        assertEquals(PayBase.REQUEST_BUY, store.requestCode);
        assertEquals("gold_100", store.intent.getStringExtra("sku"));
        answer(store, Activity.RESULT_OK, purchase("gold_100", "tok-1"));

        assertEquals(Arrays.asList("Shop.OnSuccess: gold_100"), waitForUnity(1));
        // OnSuccess can reach Unity before the consume is logged, so this waits for a log
        // mentioning consumeCode before reading the last one.
        Example.waitFor(() -> server.received("/log/sdkPaylog").stream()
                .anyMatch(sent -> sent.optString("pay_data").contains("consumeCode")));
        JSONObject log = lastPayLog();
        assertEquals("gold_100", log.getString("chargeId"));
        // buyCode and consumeCode of 1 are the values expected after a successful buy and consume.
        assertEquals("1", log.getString("buyCode"));
        assertEquals("1", log.getString("consumeCode"));
    }

    @Test
    public void storeCancelAndFailedConsumeGiveOnFail() throws Exception {
        Payment.Buy("{\"code\":\"gold_100\"}", "Shop");
        // A canceled store result carries no data and gives OnFail with the message User canceled.
        answer(nextStarted(), Activity.RESULT_CANCELED, null);
        // the store's answer without a purchase token can't be consumed
        Payment.Buy("{\"code\":\"gold_100\"}", "Shop");
        answer(nextStarted(), Activity.RESULT_OK, purchase("gold_100", ""));
        // Failures reach Unity as OnFail with a JSON of goodsId and msg, in the order the buys
        // were answered.
        assertEquals(Arrays.asList("Shop.OnFail: {\"goodsId\":\"gold_100\",\"msg\":\"User canceled.\"}",
                "Shop.OnFail: {\"goodsId\":\"gold_100\",\"msg\":\"PurchaseInfo is missing token\"}"), waitForUnity(2));
    }

    @Test
    public void buyBeforeBillingIsSetUpOrInAStoreNotThereFails() throws Exception {
        // An empty googlePayId and a fresh InitPay leave billing not set up, so the plain buy of
        // gold_100 fails with the third message, while type ali fails with the first message for
        // both Buy and CheckMonthValidate.
        setConfig("googlePayId", "");
        Payment.InitPay(host);
        Payment.Buy("{\"code\":\"gem_5\",\"type\":\"ali\"}", "Shop");
        Payment.CheckMonthValidate("{\"code\":\"month_card\",\"type\":\"ali\"}", "Shop");
        Payment.Buy("{\"code\":\"gold_100\"}", "Shop");
        assertEquals(Arrays.asList("Shop.OnFail: {\"goodsId\":\"gem_5\",\"msg\":\"不支持的支付方式\"}",
                "Shop.OnFail: {\"goodsId\":\"month_card\",\"msg\":\"不支持的支付方式\"}",
                "Shop.OnFail: {\"goodsId\":\"gold_100\",\"msg\":\"初始化失败\"}"), waitForUnity(3));
    }

    @Test
    public void subscriptionIsBoughtAndThenValid() throws Exception {
        // The boolean overload marks the item as a subscription, which reaches the store as
        // IabHelper.ITEM_TYPE_SUBS in the itemType extra.
        Payment.Buy("{\"code\":\"month_card\"}", true, "Shop");
        ShadowActivity.IntentForResult store = nextStarted();
        assertEquals(IabHelper.ITEM_TYPE_SUBS, store.intent.getStringExtra("itemType"));
        answer(store, Activity.RESULT_OK, purchase("month_card", "tok-m"));
        waitForUnity(1);
        Payment.CheckMonthValidate("{\"code\":\"month_card\"}", "Shop");
        Payment.CheckMonthValidate("{\"code\":\"week_card\"}", "Shop");
        // Three messages in all: the buy's OnSuccess, then one per check; the owned month_card
        // gives a second OnSuccess and the unowned week_card gives OnFail with msg -1.
        List<String> got = waitForUnity(3);
        assertEquals(2, Collections.frequency(got, "Shop.OnSuccess: month_card"));
        assertTrue(got.contains("Shop.OnFail: {\"goodsId\":\"week_card\",\"msg\":\"-1\"}"));
    }

    @Test
    public void missedOrdersAreConsumedAtPayStart() throws Exception {
        // Puts an unconsumed purchase into the owned list before InitPay, so billing setup finds
        // it as a missed order.
        IabHelper.addOwnedPurchase(new Purchase(IabHelper.ITEM_TYPE_INAPP, "{\"productId\":\"gold_100\",\"purchaseToken\":\"tok-missed\"}"));
        Payment.InitPay(host);
        // A missed order is reported to SDKLinkUI.GMGMissionOrders with its product id, and its
        // pay log carries code 1 and the product as missOrderId.
        assertEquals(Arrays.asList("SDKLinkUI.GMGMissionOrders: gold_100"), waitForUnity(1));
        JSONObject log = lastPayLog();
        assertEquals("1", log.getString("code"));
        assertEquals("gold_100", log.getString("missOrderId"));
    }

    @Test
    public void cachedPayLogIsResentAtStartOnlyWithAPayResult() throws Exception {
        // A cached log without payRet is not sent by sendCache, so the server stays empty after
        // idling.
        DataCenter.SetStringToSp("pay_cache__", "{\"chargeId\":\"gold_100\"}");
        PayLogManager.sendCache();
        idle();
        assertTrue(server.received("/log/sdkPaylog").isEmpty());

        DataCenter.SetStringToSp("pay_cache__", "{\"chargeId\":\"gold_100\",\"payRet\":\"Success\"}");
        // Game start resends the cached log that has payRet, flagged 1, and leaves the cache key
        // holding an empty string.
        Example.startGame();
        JSONObject log = lastPayLog();
        assertEquals("1", log.getString("flag"));
        assertEquals("Success", log.getString("payRet"));
        assertEquals("", DataCenter.GetStringFromSp("pay_cache__", null));
    }

    @Test
    public void xiaomiPayLogsInThenPays() throws Exception {
        String gems = "{\"code\":\"gem_5\",\"type\":\"mi\",\"name\":\"5 gems\",\"price\":\"0.99\"}";
        Payment.Buy(gems, "Shop");
        waitForUnity(1);
        // The first Xiaomi buy fails with unpaid gem_5; marking the Mi platform as paid lets the
        // second buy succeed.
        MiCommplatform.getInstance().setPayPaid(true);
        Payment.Buy(gems, "Shop");
        assertEquals(Arrays.asList("Shop.OnFail: {\"goodsId\":\"gem_5\",\"msg\":\"unpaid gem_5\"}", "Shop.OnSuccess: gem_5"), waitForUnity(2));
        // The Xiaomi path logged in along the way, so account info exists afterwards.
        assertTrue(MiCommplatform.getInstance().getAccountInfo() != null);
    }
}
