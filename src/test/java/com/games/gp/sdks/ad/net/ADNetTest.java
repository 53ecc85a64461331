/*
 * Checks that ADNet's loaders return the server's own entries under each reply's data field,
 * picked per orientation where a flag or the start orientation applies, and that an ad result is
 * logged to the server only while AdSDKApi.isSendLog is on.
 */
package com.games.gp.sdks.ad.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.games.gp.sdks.GameHostBase;
import com.games.gp.sdks.account.GPSDK;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.models.PushType;

import org.json.JSONObject;
import org.junit.Test;

public class ADNetTest extends GameHostBase {

    /**
     * Unwraps the data member of a JSON reply as text, so each loader's answer can be compared
     * with the string form of what the server holds; it throws if the reply is not JSON or lacks
     * data.
     */
    private String data(String answer) throws Exception {
        return new JSONObject(answer).get("data").toString();
    }

    @Test
    public void getsAdConfigGmgAndExitDataByOrientationAndLogsAdResults() throws Exception {
        ADNet net = ADNet.getInstance();
        assertEquals(server.data.get("adConfig").toString(), data(net.LoadServerAdConfig()));
        // GetGMGInfo(true) is expected to serve entry 1 and LoadGMGAd(false) entry 2, so the
        // boolean chooses between the two per-orientation entries.
        assertEquals(server.data.getJSONObject("gmgInfo").get("1").toString(), data(net.GetGMGInfo(true)));
        assertEquals(server.data.getJSONObject("gmgPage").get("2").toString(), data(net.LoadGMGAd(false)));
        // the game started vertical
        assertEquals(server.data.getJSONObject("exit").get("2").toString(), data(net.GetExitData()));

        // A status of 1 in the reply marks the log as accepted; the logged fields then arrive as
        // strings, so ad_type and site are both compared with "3".
        assertEquals(1, new JSONObject(net.SendAdResult("admob", PushType.Video, 3, "show")).getInt("status"));
        JSONObject sent = server.received("/apporder/addIosLog").get(0);
        assertEquals(GPSDK.getToken(), sent.getString("token"));
        assertEquals("3", sent.getString("ad_type"));
        assertEquals("3", sent.getString("site"));
    }

    @Test
    public void adResultIsNotSentWhileLogIsOff() throws Exception {
        // isSendLog is a static flag that every test shares, so the finally block puts it back to
        // true even when an assertion fails.
        AdSDKApi.isSendLog = false;
        try {
            // With logging off, SendAdResult returns an empty string instead of a server reply,
            // and the log endpoint receives nothing.
            assertEquals("", ADNet.getInstance().SendAdResult("admob", PushType.Banner, 1, "show"));
            assertTrue(server.received("/apporder/addIosLog").isEmpty());
        } finally {
            AdSDKApi.isSendLog = true;
        }
    }
}
