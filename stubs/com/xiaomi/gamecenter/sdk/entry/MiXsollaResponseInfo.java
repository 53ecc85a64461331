// Stand-in for the Xiaomi game center SDK (sign-in and pay services that can't be had here).
package com.xiaomi.gamecenter.sdk.entry;

public class MiXsollaResponseInfo {
    private final int mCode;
    private final String mMsg;

    public MiXsollaResponseInfo(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }
}
