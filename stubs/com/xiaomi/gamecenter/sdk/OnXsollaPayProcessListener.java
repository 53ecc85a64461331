// Stand-in for the Xiaomi game center SDK (sign-in and pay services that can't be had here).
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiXsollaResponseInfo;

public interface OnXsollaPayProcessListener {
    void finishXsollaPayProcess(MiXsollaResponseInfo rsp);
}
