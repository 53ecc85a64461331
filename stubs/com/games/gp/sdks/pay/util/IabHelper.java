// Stand-in for the Google Play in-app billing helper (the Play Store's billing service can't be had
// here). Setup succeeds; a purchase flow starts the store's activity for result with the given
// request code, and handleActivityResult finishes the pending flow. It answers unpaid: only the
// store's RESULT_OK with purchase data (INAPP_PURCHASE_DATA) or addOwnedPurchase, both a test's
// own calls, make anything owned. Listeners are called on the main thread.
package com.games.gp.sdks.pay.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
    public static final String ACTION_PURCHASE = "com.games.gp.sdks.pay.util.STORE_PURCHASE";
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";
    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";

    // What the store's account owns, by sku.
    private static final Map<String, Purchase> sOwned = new LinkedHashMap<String, Purchase>();

    public boolean mSetupDone = false;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mTag = "IabHelper";
    private int mRequestCode;
    private String mPurchasingItemType;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Both arguments are ignored, so no purchase signature is ever checked, unlike the library
     * helper, which keeps the key and verifies each purchase with it.
     */
    public IabHelper(Activity activity, String base64PublicKey) {
    }

    public static void addOwnedPurchase(Purchase purchase) {
        synchronized (sOwned) {
            sOwned.put(purchase.getSku(), purchase);
        }
    }

    /**
     * The enable flag is ignored: launch logs under the tag even when debug logging is off.
     */
    public void enableDebugLogging(boolean enable, String tag) {
        mTag = tag;
    }

    /**
     * Always succeeds without binding to a billing service, and no later call checks mSetupDone,
     * whereas the library helper throws IllegalStateException before setup.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        mHandler.post(() -> {
            mSetupDone = true;
            listener.onIabSetupFinished(new IabResult(true, "Setup successful."));
        });
    }

    /**
     * Both arguments are ignored and no sku details are fetched; every owned purchase of either
     * item type comes back.
     */
    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) {
        Inventory inv = new Inventory();
        synchronized (sOwned) {
            inv.mPurchases.putAll(sOwned);
        }
        return inv;
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        new Thread(() -> {
            final Inventory inv = queryInventory(true, null);
            mHandler.post(() -> listener.onQueryInventoryFinished(new IabResult(true, "Inventory refresh successful."), inv));
        }).start();
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        new Thread(() -> {
            IabResult result;
            synchronized (sOwned) {
                if (purchase == null || "".equals(purchase.getToken())) {
                    result = new IabResult(false, "PurchaseInfo is missing token");
                } else if (!ITEM_TYPE_INAPP.equals(purchase.getItemType()) || sOwned.remove(purchase.getSku()) == null) {
                    result = new IabResult(false, "Item not owned");
                } else {
                    result = new IabResult(true, "Successful consume of sku " + purchase.getSku());
                }
            }
            final IabResult finalResult = result;
            mHandler.post(() -> listener.onConsumeFinished(purchase, finalResult));
        }).start();
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        launch(act, sku, ITEM_TYPE_INAPP, requestCode, listener, extraData);
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        launch(act, sku, ITEM_TYPE_SUBS, requestCode, listener, "");
    }

    private void launch(Activity act, String sku, String itemType, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        Log.d(mTag, "Launching store for " + itemType + " " + sku);
        mRequestCode = requestCode;
        mPurchasingItemType = itemType;
        mPurchaseListener = listener;
        Intent intent = new Intent(ACTION_PURCHASE);
        intent.putExtra("sku", sku);
        intent.putExtra("itemType", itemType);
        intent.putExtra("developerPayload", extraData);
        act.startActivityForResult(intent, requestCode);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false when no flow is pending, where the library helper still claims any result
        // with its request code.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;

        String purchaseData = data == null ? null : data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(false, "User canceled."), null);
        } else if (resultCode != Activity.RESULT_OK || purchaseData == null) {
            listener.onIabPurchaseFinished(new IabResult(false, "Problem purchasing item."), null);
        } else {
            try {
                Purchase purchase = new Purchase(mPurchasingItemType, purchaseData);
                addOwnedPurchase(purchase);
                listener.onIabPurchaseFinished(new IabResult(true, "Success"), purchase);
            } catch (Exception e) {
                listener.onIabPurchaseFinished(new IabResult(false, "Failed to parse purchase data."), null);
            }
        }
        return true;
    }
}
