// Stand-in for the Xiaomi game center SDK (sign-in and pay services that can't be had here).
// Init keeps the app info; login gives an account (uid, session) when Init had an app id and key,
// and code -1 otherwise; pay answers unpaid (code -1) unless a test's own setPayPaid(true) call
// says the player paid. Listeners are called on the main thread.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiXsollaBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiXsollaResponseInfo;

import java.util.UUID;

public class MiCommplatform {
    private static final MiCommplatform sInstance = new MiCommplatform();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MiAppInfo mAppInfo;
    private MiAccountInfo mAccount;
    private boolean mPaid = false;

    public static MiCommplatform getInstance() {
        return sInstance;
    }

    public static void Init(Context context, MiAppInfo appInfo) {
        sInstance.mAppInfo = appInfo;
        sInstance.mAccount = null;
    }

    public void setPayPaid(boolean paid) {
        mPaid = paid;
    }

    public MiAccountInfo getAccountInfo() {
        return mAccount;
    }

    public void miOverseasLogin(Activity activity, final OnLoginProcessListener listener, final int type) {
        final boolean ok = mAppInfo != null && !TextUtils.isEmpty(mAppInfo.getAppId()) && !TextUtils.isEmpty(mAppInfo.getAppKey());
        if (ok) {
            mAccount = new MiAccountInfo(String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 100000000L)), UUID.randomUUID().toString());
        }
        final MiAccountInfo account = mAccount;
        mHandler.post(() -> listener.finishLoginProcess(ok ? 0 : -1, account, type));
    }

    public void miOverseasXsollaPay(Activity activity, MiXsollaBuyInfo buyInfo, final OnXsollaPayProcessListener listener) {
        final MiXsollaResponseInfo rsp = mAccount == null
                ? new MiXsollaResponseInfo(-1, "not logged in")
                : mPaid ? new MiXsollaResponseInfo(200, "paid " + buyInfo.getProductCode())
                : new MiXsollaResponseInfo(-1, "unpaid " + buyInfo.getProductCode());
        mHandler.post(() -> listener.finishXsollaPayProcess(rsp));
    }
}
