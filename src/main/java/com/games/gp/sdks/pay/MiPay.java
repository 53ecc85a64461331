/*
 * Connects the shared pay flow to the Mi game-center overseas SDK. dealInit calls the SDK's Init
 * only when both the app id and the key in config are non-empty. A purchase first goes through an
 * overseas login if the SDK holds no account. It is then posted back to the handler as a private
 * message, so the SDK pay call runs from OnHandlerMessage. The SDK's asynchronous pay result is
 * reported to the purchase's PayCallback, keyed by product code.
 */
package com.games.gp.sdks.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.util.DataCenter;
import com.games.gp.sdks.share.OnResultListener;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnXsollaPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiXsollaBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiXsollaResponseInfo;

import java.util.Random;

public class MiPay extends PayBase {

    /**
     * Handled only by this class's OnHandlerMessage. Its value differs from the base class message
     * codes, so the base switch falls to its default for it.
     */
    private static final int MSG_DO_PAY_LOGIC = 2439;

    @Override
    protected void dealInit(Activity activity) {
        Logger.e("MiPay dealInit");
        // Both values are read from config with an empty default, so if either is missing the SDK
        // is never initialised here.
        String miAppId = DataCenter.GetStringFromConfig("miPayAppId", "");
        String miAppKey = DataCenter.GetStringFromConfig("miAppKey", "");
        if (!TextUtils.isEmpty(miAppId)
                && !TextUtils.isEmpty(miAppKey)) {
            initMi(activity, miAppId, miAppKey);
        }
    }

    @Override
    protected void dealBuy(final BuyInfo data) {
        // A null account means no login is held, so the purchase waits for a login first;
        // otherwise it is queued at once.
        if (MiCommplatform.getInstance().getAccountInfo() == null) {
            login(AdSDKApi.GetContext(), new OnResultListener() {
                @Override
                public void OnResult(boolean value, Object extra) {
                    // Only a successful login queues the purchase. On failure nothing further is
                    // sent, and data.callback is not called from here.
                    if (value) {
                        // Both branches post the same message, so dealBuyLogic always runs from
                        // the handler rather than inside the login callback.
                        Message msg = new Message();
                        msg.what = MSG_DO_PAY_LOGIC;
                        msg.obj = data;
                        SendMessage(msg);
                    }
                }
            });
        } else {
            Message msg = new Message();
            msg.what = MSG_DO_PAY_LOGIC;
            msg.obj = data;
            SendMessage(msg);
        }
    }

    private void dealBuyLogic(final BuyInfo data) {
        // Maps the BuyInfo fields onto payMi, using the context from AdSDKApi as the Activity the
        // SDK pays against.
        payMi(AdSDKApi.GetContext(), // 上下文
                data.chargeId,
                data.chargeName,
                data.chargePrice,
                data.callback);
    }

    @Override
    protected void doCheckMonthValidate(BuyInfo data) {

    }

    @Override
    public boolean onHandleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void login(Activity ctx, final OnResultListener _listener) {
        OnLoginProcessListener listener = new OnLoginProcessListener() {

            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo, int accountType) {
                Log.e("Unity", "finishLoginProcess");

                Log.e("Unity", "code = " + code);
                Log.e("Unity", "accountType = " + accountType);

                // The SDK reports code 0 as success. Any other code reaches the listener as false,
                // still carrying the accountInfo the SDK passed.
                if (code == 0) {
                    // 登录成功
                    String uid = accountInfo.getUid();
                    String session = accountInfo.getSessionId();
                    Log.e("Unity", "uid= " + uid);
                    Log.e("Unity", "session= " + session);
                    if (_listener != null) {
                        _listener.OnResult(true, accountInfo);
                    }
                } else {
                    Log.e("Unity", "login fail");
                    if (_listener != null) {
                        _listener.OnResult(false, accountInfo);
                    }
                }
            }
        };
        int type = 0;
        MiCommplatform.getInstance().miOverseasLogin(ctx, listener, type);
    }

    private static void initMi(Context mcon, String appid, String appkey) {
        MiAppInfo appInfo = new MiAppInfo();

        appInfo.setAppId(appid);
        appInfo.setAppKey(appkey);

        MiCommplatform.Init(mcon, appInfo);
    }

    /**
     * Builds a single-unit order with the config company string and a random 11-character order
     * id, then hands it to the SDK. The result arrives asynchronously in finishXsollaPayProcess.
     */
    private static void payMi(Activity act, final String ProductCode, final String DisplayName, final String Price, final PayCallback _listener) {
        MiXsollaBuyInfo miXsollaBuyInfo = new MiXsollaBuyInfo();
        miXsollaBuyInfo.setProductCode(ProductCode); // 所售商品唯一id
        miXsollaBuyInfo.setDisplayName(DisplayName); // 所售商品名称
        miXsollaBuyInfo.setFeeValue(Price); // 商品售价

        String cmp = DataCenter.GetStringFromConfig("company", "");
        miXsollaBuyInfo.setCpUserInfo(cmp); // 公司信息
        Logger.e("cmp = " + cmp);
        Logger.e("ProductCode = " + ProductCode);
        Logger.e("DisplayName = " + DisplayName);
        Logger.e("Price = " + Price);
        miXsollaBuyInfo.setQuantity("1"); // 指定商品购买数量
        // 订单号：11位由字母与数字组成的随机字符串
        miXsollaBuyInfo.setCpOrderId(getRandomString(11));

        MiCommplatform.getInstance().miOverseasXsollaPay(act, miXsollaBuyInfo, new OnXsollaPayProcessListener() {
            @Override
            public void finishXsollaPayProcess(MiXsollaResponseInfo rsp) {
                // Only response code 200 counts as success. Every other code passes the SDK's
                // message as the fail reason, keyed by the product code the caller gave.
                if (200 == rsp.getCode()) {
                    Log.e("Unity", "成功");
                    if (_listener != null) {
                        _listener.OnSuccess(ProductCode);
                    }
                } else {
                    Log.e("Unity", "失败：" + rsp.getMsg());
                    if (_listener != null) {
                        _listener.OnFail(ProductCode, rsp.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Draws each character independently from 26 lower-case letters and 10 digits, so a length of
     * 11 gives an id such as k3x9a0bz7qm. Ids are not checked for uniqueness.
     */
    private static String getRandomString(int _length) {
        String str = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < _length; i++) {
            int number = random.nextInt(str.length());
            sb.append(str.charAt(number));
        }
        return sb.toString();

    }

    @Override
    protected void OnHandlerMessage(Message msg) {
        // The base switch runs first and ignores this class's code, so the base init, buy and
        // check messages still reach the overridden deal methods.
        super.OnHandlerMessage(msg);
        switch (msg.what) {
            case MSG_DO_PAY_LOGIC:
                dealBuyLogic((BuyInfo) msg.obj);
                break;
            default:
                break;
        }
    }
}
