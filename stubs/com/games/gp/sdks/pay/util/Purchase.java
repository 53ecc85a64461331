// Stand-in for the Google Play billing helper's purchase (the billing service can't be had here):
// a purchase as the store returns it, a JSON text with productId, purchaseState and purchaseToken.
package com.games.gp.sdks.pay.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String mItemType;
    private final String mOriginalJson;
    private final JSONObject mJson;

    public Purchase(String itemType, String jsonPurchaseInfo) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        mJson = new JSONObject(jsonPurchaseInfo);
    }

    public String getItemType() {
        return mItemType;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSku() {
        return mJson.optString("productId");
    }

    public int getPurchaseState() {
        return mJson.optInt("purchaseState", 0);
    }

    String getToken() {
        return mJson.optString("purchaseToken");
    }
}
