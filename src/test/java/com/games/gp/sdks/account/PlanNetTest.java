/*
 * Tests the plan and user requests against the test server after a normal game start, checking
 * both the parsed replies and the JSON the server received. The cases cover profile updates, code
 * redemption, recharge logs, packs and mail lists, the leaderboard, and push scheduling with FCM
 * on and off.
 */
package com.games.gp.sdks.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.games.gp.sdks.GameHostBase;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;

public class PlanNetTest extends GameHostBase {

    @Test
    public void updatesNicknameAndPhone() throws Exception {
        // updateUser returns the raw reply text, so it is parsed here before the status is read.
        JSONObject ret = new JSONObject(new UserNet().updateUser("Hero", "5550100", GPSDK.getToken()));
        assertEquals(1, ret.getInt("status"));
        JSONObject sent = server.received("/user/updateUser").get(0);
        assertEquals("Hero", sent.getString("nickname"));
        assertEquals("5550100", sent.getString("phone"));
    }

    @Test
    public void redeemsACodeOnceAndAddsARechargeLog() throws Exception {
        PlanNet net = new PlanNet();
        // The first redemption must succeed and grant 500 gold; the same code sent again must
        // fail.
        JSONObject ret = new JSONObject(net.getCDKey(GPSDK.getToken(), "WELCOME2026"));
        assertEquals(1, ret.getInt("status"));
        assertEquals(500, ret.getJSONObject("data").getInt("gold"));
        // used, or unknown
        assertEquals(0, new JSONObject(net.getCDKey(GPSDK.getToken(), "WELCOME2026")).getInt("status"));
        assertEquals(0, new JSONObject(net.getCDKey(GPSDK.getToken(), "NOSUCHCODE")).getInt("status"));

        assertEquals(1, new JSONObject(net.addRechargeLog(GPSDK.getToken(), "4.99")).getInt("status"));
        // The recharge amount is sent under the score key as the unchanged string.
        assertEquals("4.99", server.received("/bigbear/addRechargeLog").get(0).getString("score"));
    }

    @Test
    public void getsPacksLogInitAndMails() throws Exception {
        PlanNet net = new PlanNet();
        // Each reply's data must equal, as text, what the server holds for that request.
        assertEquals(server.data.get("packs").toString(), new JSONObject(net.getPacksList()).get("data").toString());
        JSONObject allParam = server.data.getJSONObject("allParam");
        assertEquals(allParam.get("getLogInit").toString(), new JSONObject(net.getLogInit()).get("data").toString());
        assertEquals(allParam.get("getMailList").toString(), new JSONObject(net.getMailList(GPSDK.getToken())).get("data").toString());
    }

    @Test
    public void leaderboardGivesScoresHighestFirst() throws Exception {
        PlanNet net = new PlanNet();
        // Scores are uploaded low first, then high, so the descending order checked next must come
        // from the server sorting them, not from upload order.
        net.uploadRankScore(30);
        net.uploadRankScore(50);
        assertEquals("[50,30]", new JSONObject(net.getRanksData()).getJSONArray("data").toString());
        // The top field must report the best score, 50.
        assertEquals(50, new JSONObject(net.uploadUserRankData()).getInt("top"));
    }

    @Test
    public void pushUploadsTheTokenSchedulesAndRemoves() throws Exception {
        // The device token is registered first, and the scheduled push must then carry that token
        // and the given title.
        assertTrue(new UserNet().onFCMTokenRefresh(FirebaseInstanceId.getInstance().getToken()));
        PlanNet net = new PlanNet();
        JSONObject added = new JSONObject(net.sendFCMMessage("Energy full", "Come back and play", new Date()));
        JSONObject sent = server.received("/push/addFcm").get(0);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), sent.getString("token"));
        assertEquals("Energy full", sent.getString("title"));
        // The id returned by the add call is passed back as a string, so that one entry is
        // removed.
        JSONObject removed = new JSONObject(net.delPush(String.valueOf(added.getInt("id"))));
        assertEquals(1, removed.getInt("removed"));
    }

    @Test
    public void pushDoesNothingWithFcmOff() throws Exception {
        // With fcm set to 0 in the cached config, both push calls return an empty string and send
        // nothing to the server.
        setConfig("fcm", "0");
        PlanNet net = new PlanNet();
        assertEquals("", net.sendFCMMessage("t", "c", new Date()));
        assertEquals("", net.delPush("1"));
        assertTrue(server.received("/push/addFcm").isEmpty());
        assertTrue(server.received("/push/rmFcm").isEmpty());
    }
}
