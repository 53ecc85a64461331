/*
 * Checks the analytics wrapper against the lines that the Google Analytics and Firebase fakes log.
 * An event and a campaign hit reach the tracker, and appId 5000 stops all sending. Firebase
 * receives stream and charge events, but a stream event passed 1 as its third argument is dropped
 * once a first-run marker is already stored.
 */
package com.games.gp.sdks.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.games.gp.sdks.Example;
import com.games.gp.sdks.GameHostBase;
import com.games.gp.sdks.ad.util.DataCenter;

import java.util.Arrays;

import org.junit.Test;

public class AnalysticsTest extends GameHostBase {

    @Test
    public void googleAnalyticsReportsTheActivityAndSendsEventsAndCampaigns() throws Exception {
        // The tracker is expected to have logged the host activity's start before any event is
        // sent.
        assertTrue(logs("GAv4").contains("activity start " + Example.HostActivity.class.getName()));
        Analystics.Send("level", "start", "1");
        Analystics.SendCampaignLog("https://play.google.com/store?utm_source=fb&utm_campaign=spring%20sale");
        // Google Analytics hits are checked only after idle(), so they are expected to go out
        // later, while the Firebase test below asserts without idling.
        idle();
        assertTrue(logs("GAv4").contains("send UA-00000000-1 {action=start, category=level, hitType=event, label=1}"));
        // The campaign URL's utm parameters become screenview hit fields with percent escapes
        // decoded, so spring%20sale arrives as spring sale.
        assertTrue(logs("GAv4").contains("send UA-00000000-1 {hitType=screenview, utm_campaign=spring sale, utm_source=fb}"));
    }

    @Test
    public void appId5000SendsNothing() throws Exception {
        setConfig("appId", "5000");
        Analystics.Send("level", "start", "1");
        idle();
        for (String log : logs("GAv4")) {
            // Passing the log line as the message names the offending entry if any line starts
            // with send.
            assertTrue(log, !log.startsWith("send"));
        }
    }

    @Test
    public void firebaseStreamAndChargeEvents() throws Exception {
        Analystics.sendStreamEvent("tutorial_done", "step 3", 1);
        Analystics.sendViewCharges("shop", "gold_100");
        Analystics.sendCallCharge("shop", "gold_100");
        Analystics.sendChargeSuccess("shop", "gold_100");
        // The two-argument charge calls log their first argument as desc and their second as
        // value, under view_charges, call_charge and charge_success.
        assertEquals(Arrays.asList("tutorial_done desc=step 3", "view_charges desc=shop value=gold_100",
                "call_charge desc=shop value=gold_100", "charge_success desc=shop value=gold_100"), logs("FirebaseAnalytics"));
    }

    @Test
    public void newUserEventsAreSentOnlyInTheFirstGame() throws Exception {
        // A non-empty value under first_game_run marks an earlier run, so tutorial_done, passed 1,
        // is dropped while level_up, passed 0, still goes out.
        DataCenter.SetStringToSp("first_game_run", "an earlier run");
        Analystics.sendStreamEvent("tutorial_done", "step 3", 1);
        Analystics.sendStreamEvent("level_up", "2", 0);
        assertEquals(Arrays.asList("level_up desc=2"), logs("FirebaseAnalytics"));
    }
}
