// Stand-in for the Google Play billing helper's inventory (the billing service can't be had here).
package com.games.gp.sdks.pay.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    final Map<String, Purchase> mPurchases = new HashMap<String, Purchase>();

    public Purchase getPurchase(String sku) {
        return mPurchases.get(sku);
    }
}
