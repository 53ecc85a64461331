/*
 * Logs Firebase Analytics events through the stored activity. Send attaches the description as
 * desc, and the three charge methods log fixed event names with both desc and a value string.
 */
package com.games.gp.sdks.analysis;

import android.os.Bundle;

import com.games.gp.sdks.ad.AdSDKApi;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Firebase事件
 */
public class FirebaseAnalystics {

    public static void Send(String eventName, String eventDesc) {
        Bundle params = new Bundle();
        params.putString("desc", eventDesc);
        FirebaseAnalytics.getInstance(AdSDKApi.GetContext()).logEvent(eventName, params);
    }

    public static void sendViewCharges(String eventDesc, String replaceValue) {
        sendCharge("view_charges", eventDesc, replaceValue);
    }

    public static void sendCallCharge(String eventDesc, String replaceValue) {
        sendCharge("call_charge", eventDesc, replaceValue);
    }

    public static void sendChargeSuccess(String eventDesc, String replaceValue) {
        sendCharge("charge_success", eventDesc, replaceValue);
    }

    /**
     * The charge events share this method, so each one carries the same two parameters, desc and
     * value.
     */
    private static void sendCharge(String eventName, String eventDesc, String replaceValue) {
        Bundle params = new Bundle();
        params.putString("desc", eventDesc);
        params.putString("value", replaceValue);
        FirebaseAnalytics.getInstance(AdSDKApi.GetContext()).logEvent(eventName, params);
    }
}
