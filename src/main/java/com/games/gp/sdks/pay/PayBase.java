/*
 * Turns the public init, buy and month-check calls into handler messages, so the matching abstract
 * deal method runs later from OnHandlerMessage instead of inside the caller. Subclasses add their
 * own message codes by overriding OnHandlerMessage and calling super first.
 */
package com.games.gp.sdks.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.games.gp.sdks.HandlerAble;

public abstract class PayBase extends HandlerAble {
    public static final int REQUEST_BUY = 0x1EDD;

    /**
     * These three codes must stay distinct from each other and from any code a subclass adds,
     * since a single message switch dispatches them all.
     */
    private static final int MSG_DO_INIT = 0x9001;
    private static final int MSG_DO_BUY = 0x9002;
    private static final int MSG_DO_CHECK_MONTH = 0x9003;

    public void InitPay(Activity activity) {
        Message msg = new Message();
        msg.what = MSG_DO_INIT;
        msg.obj = activity;
        SendMessage(msg);
    }

    public void Buy(BuyInfo buyInfo) {
        Message msg = new Message();
        msg.what = MSG_DO_BUY;
        msg.obj = buyInfo;
        SendMessage(msg);
    }

    public void CheckMonthValidate(BuyInfo buyInfo) {
        Message msg = new Message();
        msg.what = MSG_DO_CHECK_MONTH;
        msg.obj = buyInfo;
        SendMessage(msg);
    }

    public abstract boolean onHandleActivityResult(int requestCode, int resultCode, Intent data);

    @Override
    protected void OnHandlerMessage(Message msg) {
        // Each message carries its argument in obj, which is cast back to the type its public
        // method stored there; an unknown code is ignored.
        switch (msg.what) {
            case MSG_DO_INIT:
                dealInit((Activity) msg.obj);
                break;
            case MSG_DO_BUY:
                dealBuy((BuyInfo) msg.obj);
                break;
            case MSG_DO_CHECK_MONTH:
                doCheckMonthValidate((BuyInfo) msg.obj);
                break;
            default:
                break;
        }
    }

    protected abstract void dealInit(Activity activity);

    protected abstract void dealBuy(BuyInfo data);

    protected abstract void doCheckMonthValidate(BuyInfo data);

}
