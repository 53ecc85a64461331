package com.games.gp.sdks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.games.gp.sdks.account.GPSDK;
import com.games.gp.sdks.account.Global;
import com.games.gp.sdks.analysis.Analystics;
import com.games.gp.sdks.pay.Payment;
import com.games.gp.sdks.share.FacebookShareManager;
import com.games.gp.sdks.share.OnResultListener;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/**
 * Plays the Unity game's part: its activity starts the SDK, then the game buys an item that the
 * player backs out of in the store. Run it with: mvn -B test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /** What a Unity game's activity does for the SDK. */
    public static class HostActivity extends Activity {
        public OnResultListener facebookListener;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Payment.setProducts(new String[]{"gold_100", "month_card"});
            GPSDK.Init(this, false);
            facebookListener = FacebookShareManager.Init(this);
        }

        @Override
        protected void onStart() {
            super.onStart();
            Analystics.StartActivity(this);
        }

        @Override
        protected void onStop() {
            Analystics.StopActivity(this);
            super.onStop();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Payment sees each result first; anything it does not handle goes to the share
            // listener, wrapped as ActivityResultData.
            if (!Payment.HandleActivityResult(requestCode, resultCode, data) && facebookListener != null) {
                facebookListener.OnResult(true, new ActivityResultData(requestCode, resultCode, data));
            }
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Sleeping between looper runs lets the sign-in thread and the server calls make progress
        // in real time.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more looper run, so posted work finishes even when the condition held at once or
        // time ran out.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts a host activity and waits until sign-in and the start-up parameters are done. */
    public static HostActivity startGame() throws Exception {
        // Reset so the wait below tracks this start, not a previous one.
        Global.isShowFullPage = false;
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // the full-page flag is the last start-up parameter that is read
        waitFor(() -> Global.isShowFullPage);
        return host;
    }

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start();
        try {
            HostActivity host = startGame();
            System.out.println("Registered user: " + host.getSharedPreferences("account_file", Context.MODE_PRIVATE).getString("username", "")
                    + ", token: " + GPSDK.getToken());

            Payment.Buy("{\"code\":\"gold_100\",\"name\":\"100 gold\",\"price\":\"0.99\"}", "Shop");
            // Waits until the purchase asks the host to start the store activity.
            waitFor(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
            Intent store = shadowOf(host).getNextStartedActivityForResult().intent;
            // The player backs out: cancelled, with no data.
            shadowOf(host).receiveResult(store, Activity.RESULT_CANCELED, null);
            waitFor(() -> !ShadowLog.getLogsForTag("UnitySendMessage").isEmpty());
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage")) {
                System.out.println("The game received: " + item.msg);
            }

            // The second start finds the saved username, so it logs in instead of registering.
            startGame();
            System.out.println("Second start logged in as " + server.received("/user/login").get(0).getString("username")
                    + ", token: " + GPSDK.getToken());
        } finally {
            server.stop();
        }
    }
}
