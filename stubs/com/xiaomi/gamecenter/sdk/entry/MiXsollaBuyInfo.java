// Stand-in for the Xiaomi game center SDK (sign-in and pay services that can't be had here).
package com.xiaomi.gamecenter.sdk.entry;

public class MiXsollaBuyInfo {
    private String mProductCode;

    public void setProductCode(String productCode) {
        mProductCode = productCode;
    }

    public String getProductCode() {
        return mProductCode;
    }

    public void setDisplayName(String displayName) {
    }

    public void setFeeValue(String feeValue) {
    }

    public void setCpUserInfo(String cpUserInfo) {
    }

    public void setQuantity(String quantity) {
    }

    public void setCpOrderId(String cpOrderId) {
    }
}
