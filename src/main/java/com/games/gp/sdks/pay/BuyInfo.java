/*
 * Holds one purchase request's product details, subscription flag and result callback.
 */
package com.games.gp.sdks.pay;

/**
 * 此类保存支付时的参数
 *
 */
public class BuyInfo {
    public PayCallback callback;
    public String payType;
    public String chargeId;
    public String chargeName;
    public String chargePrice;
    public boolean isMonth;
}
