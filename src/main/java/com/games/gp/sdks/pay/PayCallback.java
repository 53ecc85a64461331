package com.games.gp.sdks.pay;

public interface PayCallback {
    void OnSuccess(String goodsId);

    /**
     * A failure reports the goods id together with the reason text.
     */
    void OnFail(String goodsId, String failMessage);
}
