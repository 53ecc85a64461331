/*
 * Sends events to Google Analytics through a single tracker, built from the app's "global_tracker"
 * XML resource. Send and SendCampaignLog build the hit map on the caller's thread and post it as a
 * MSG_SEND_LOG message through the HandlerAble singleton. OnHandlerMessage then passes it to
 * DoSend, which creates the tracker on first use if needed and drops the hit for app id 5000.
 * Stream and charge events skip this path and go to FirebaseAnalystics. StartActivity and
 * StopActivity report activity lifecycle only after Init has created an initialized
 * GoogleAnalytics object.
 */
package com.games.gp.sdks.analysis;

import android.app.Activity;
import android.os.Message;

import com.games.gp.sdks.HandlerAble;
import com.games.gp.sdks.Logger;
import com.games.gp.sdks.account.GPSDK;
import com.games.gp.sdks.account.Utils;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.util.DataCenter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

/**
 * Google游戏分析
 *
 */
public class Analystics extends HandlerAble {
    private static GoogleAnalytics analytics = null;//The GoogleAnalytics object is used to control the global configuration of the Google Analytics SDK
    private static Tracker tracker = null;//A Tracker tracks screen and activity views.
    /**
     * The only message code OnHandlerMessage handles; both Send and SendCampaignLog use it.
     */
    private static final int MSG_SEND_LOG = 1;

    private Analystics() {
    }

    /**
     * Only instance; it owns the handler that queues every hit.
     */
    private static Analystics Instance = new Analystics();

    public static void Init(Activity act) {
        // Runs its body only while analytics is null. If the resource is missing (trackerId 0),
        // analytics stays null and each later call looks it up again.
        if (analytics == null) {
            int trackerId = Utils.getId(act, "global_tracker", "xml");
            Logger.e("trackerId= " + trackerId);
            if (trackerId > 0) {
                analytics = GoogleAnalytics.getInstance(act);
                tracker = analytics.newTracker(trackerId);
                // Uncaught exceptions and the advertising id are reported along with the hits.
                tracker.enableExceptionReporting(true);
                tracker.enableAdvertisingIdCollection(true);
            }
        }
    }

    public static void StartActivity(Activity act) {
        if (analytics != null && analytics.isInitialized()) {
            analytics.reportActivityStart(act);
        }
    }

    public static void StopActivity(Activity act) {
        if (analytics != null && analytics.isInitialized()) {
            analytics.reportActivityStop(act);
        }
    }

    public static void Send(String streamType, String eventName, String eventDesc) {
        Logger.d("Analys:" + streamType + " , " + eventName + " , " + eventDesc);
        Map<String, String> event = new HitBuilders.EventBuilder().setCategory(streamType).setAction(eventName).setLabel(eventDesc).build();
        Message msg = new Message();
        msg.what = MSG_SEND_LOG;
        msg.obj = event;
        Instance.SendMessage(msg);
    }

    private void DoSend(Map<String, String> event) {
        // App id 5000 never sends to Google Analytics, even after Init.
        if (5000 != GPSDK.getAppId()) {
            if (tracker == null) {
                // Lazy setup for hits queued before Init ran or after it failed, using the SDK's
                // stored activity.
                Init(AdSDKApi.GetContext());
            }

            // With no tracker resource, the hit is silently dropped.
            if (tracker != null) {
                tracker.send(event);
            }
        }
    }

    /**
     * strEventName;//事件名称
     * strEventDesc;//事件描述
     * newUser;//为1时只在首次游戏时发送
     */
    public static void sendStreamEvent(String strEventName, String strEventDesc, int newUser) {
        // With newUser 1, the event is sent only during the first game session; any other value
        // always sends.
        if (newUser == 1 && !DataCenter.isFirstGame()) {
            return;
        }

        FirebaseAnalystics.Send(strEventName, strEventDesc);
    }

    public static void sendViewCharges(String eventDesc, String replaceValue) {
        FirebaseAnalystics.sendViewCharges(eventDesc, replaceValue);
    }

    public static void sendCallCharge(String eventDesc, String replaceValue) {
        FirebaseAnalystics.sendCallCharge(eventDesc, replaceValue);
    }

    public static void sendChargeSuccess(String eventDesc, String replaceValue) {
        FirebaseAnalystics.sendChargeSuccess(eventDesc, replaceValue);
    }

    public static void SendCampaignLog(String url) {
        // Campaign parameters are parsed out of the URL's query and attached to a screen-view hit.
        Map<String, String> event = new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(url).build();
        Message msg = new Message();
        msg.what = MSG_SEND_LOG;
        msg.obj = event;
        Instance.SendMessage(msg);
    }

    @Override
    protected void OnHandlerMessage(Message msg) {
        // Message codes other than MSG_SEND_LOG are ignored.
        switch (msg.what) {
            case MSG_SEND_LOG:
                DoSend((Map<String, String>) msg.obj);
                break;
        }
    }
}
