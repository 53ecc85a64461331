/*
 * Checks what a game start does against the test server: registration or login, saving the account
 * and token, loading the start-up parameters, and the update prompt. Other cases cover clearing
 * stale parameters, registration-day buckets, a failed login, leap-year day counts and account
 * parsing. Every test begins with one start already done.
 */
package com.games.gp.sdks.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.games.gp.sdks.Example;
import com.games.gp.sdks.GameHostBase;
import com.games.gp.sdks.ad.util.DataCenter;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends GameHostBase {

    private SharedPreferences prefs(String name) {
        return host.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void firstStartRegistersKeepsTheTokenAndLoadsTheStartUpParameters() throws Exception {
        // The first start has no saved username, so it registers once and never calls login.
        assertEquals(1, server.received("/user/quickReg").size());
        assertTrue(server.received("/user/login").isEmpty());
        String token = GPSDK.getToken();
        assertFalse(token.isEmpty());
        // The same token must be saved in account_file and also sent with the start-up parameter
        // request.
        assertEquals(token, prefs("account_file").getString("token", ""));
        assertEquals(token, server.received("/game/getAllParam").get(0).getString("token"));

        JSONObject data = server.data.getJSONObject("allParam");
        // Each part of the parameter reply must land where its handler keeps it: the recharge
        // list, the ad list, the mail list and the log-init data.
        assertEquals(data.getJSONArray("getRecharge").toString(), prefs("activity_ad_file").getString("activity_ad", ""));
        assertEquals(data.getJSONArray("getAdList").toString(), prefs("init_ad_file").getString("init_ad", ""));
        assertEquals(data.getJSONArray("getMailList").toString(), DataCenter.GetStringFromSp("mail_list", ""));
        assertArrayEquals(new int[]{1001, 1002, 1003}, Constants.arrLogInit);
        assertEquals(1, new JSONObject(Constants.logInitJson).getInt("status"));
        assertTrue(Global.isShowFullPage);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void laterStartLogsInWithTheSavedAccount() throws Exception {
        String firstToken = GPSDK.getToken();
        String password = prefs("account_file").getString("password", "");

        // A second start finds the saved username, so it logs in instead of registering.
        Example.startGame();

        assertEquals(1, server.received("/user/quickReg").size());
        JSONObject login = server.received("/user/login").get(0);
        assertEquals(prefs("account_file").getString("username", ""), login.getString("username"));
        // The password goes out as its MD5 hex digest, and the previous token is sent with it.
        assertEquals(Tools.MD5(password), login.getString("password"));
        assertEquals(firstToken, login.getString("token"));
        assertEquals("1", login.getString("loginDays"));
        assertEquals("1", login.getString("fcm"));
        // A successful login replaces the token, and the new token is saved again.
        assertNotEquals(firstToken, GPSDK.getToken());
        assertEquals(GPSDK.getToken(), prefs("account_file").getString("token", ""));
        // the second start the same day
        assertEquals("2", server.received("/game/getAllParam").get(1).getString("day_count"));
        // the account and its token go to the game server over TLS only
        for (String path : new String[]{"/user/quickReg", "/user/login", "/game/getAllParam"}) {
            assertFalse(path, server.plainPaths().contains(path));
        }
    }

    @Test
    public void updatePromptOpensTheDownloadAndIsKeptWhenForced() throws Exception {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With is_update not set to 1, the prompt is cancellable, and pressing update opens the
        // download URL and dismisses the dialog.
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(server.data.getJSONObject("allParam").getJSONObject("checkVersion").getString("download"), open.getDataString());
        assertFalse(dialog.isShowing());

        // Setting is_update to 1 and fetching again must show a forced prompt that stays open
        // after its button opens the download.
        server.data.getJSONObject("allParam").getJSONObject("checkVersion").put("is_update", 1);
        AllParamBiz.getInstance(host).getAllParam(GPSDK.getToken());
        // The prompt is posted to the main thread, so the looper must run before the dialog can be
        // found.
        idle();
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(forced).isCancelable());
        forced.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(host).getNextStartedActivity().getAction());
        assertTrue(forced.isShowing());
    }

    @Test
    public void startUpParametersClearWhatTheServerNoLongerGives() throws Exception {
        AllParamBiz biz = AllParamBiz.getInstance(host);
        JSONObject data = server.data.getJSONObject("allParam");
        // An empty ad list and empty log-init text must overwrite the stored values rather than
        // leave the old ones in place.
        data.put("getAdList", new JSONArray());
        data.put("getLogInit", "");
        biz.getAllParam(GPSDK.getToken());
        // A null default shows the key was written with an empty string, not removed.
        assertEquals("", prefs("init_ad_file").getString("init_ad", null));
        assertEquals(0, new JSONObject(Constants.logInitJson).getInt("status"));
        assertFalse(prefs("activity_ad_file").getString("activity_ad", "").isEmpty());

        // status 0 (a bad token) clears the recharge list
        biz.getAllParam("bad-token");
        assertEquals("", prefs("activity_ad_file").getString("activity_ad", null));
    }

    @Test
    public void registerCountFallsInItsDayBuckets() throws Exception {
        long day = 24 * 3600;
        // Each pair is days since registration and the expected reg_count. Days 0 to 4 each get
        // their own bucket, day 7 still falls in bucket 4, and day 8 moves to bucket 5.
        long[][] daysToBucket = {{0, 0}, {1, 1}, {2, 2}, {3, 3}, {4, 4}, {7, 4}, {8, 5}};
        for (long[] c : daysToBucket) {
            // Placing regTime that many days before curTime controls the elapsed time; for
            // example, 8 days is 8 times 86400 seconds and must give bucket 5.
            Global.regTime = Global.curTime - c[0] * day;
            new AllParamNet().getAllParam(GPSDK.getToken());
            java.util.List<JSONObject> sent = server.received("/game/getAllParam");
            assertEquals("days " + c[0], String.valueOf(c[1]), sent.get(sent.size() - 1).getString("reg_count"));
        }
    }

    @Test
    public void wrongPasswordGivesStatusZeroAndNoUser() throws Exception {
        // A wrong password must give status 0 and a null body, which GPSDK.Init treats as a failed
        // login.
        Protocol<User> ret = new UserNet().login(prefs("account_file").getString("username", ""), "wrong", null);
        assertEquals(0, ret.head.status);
        assertNull(ret.body);
    }

    @Test
    public void differentDaysCountsLeapYears() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        // A one-year span that includes a leap day counts 366 days, and one without it counts 365.
        // The end of February to the first of March in a leap year counts 2.
        assertEquals(366, UserNet.differentDays(f.parse("2023-12-31"), f.parse("2024-12-31")));
        assertEquals(365, UserNet.differentDays(f.parse("2024-12-31"), f.parse("2025-12-31")));
        assertEquals(2, UserNet.differentDays(f.parse("2024-02-28"), f.parse("2024-03-01")));
    }

    @Test
    public void accountParsingReadsSelectedInfosAndPlayedApps() throws Exception {
        // parseAccountFromJson is private, so the test calls it by reflection.
        Method parse = UserNet.class.getDeclaredMethod("parseAccountFromJson", JSONObject.class);
        parse.setAccessible(true);
        User user = (User) parse.invoke(new UserNet(), new JSONObject(
                "{\"uid\":7,\"ziliao\":[\"avatar\",\"username\"],\"appList\":{\"12\":\"Puzzle\",\"15\":\"Race\"},\"token\":\"t\",\"expired_time\":99}"));
        assertEquals(7, user.uid);
        // The test expects a username entry in ziliao to set isUpdateUsername, and appList keys to
        // index playedAppNames, so key 15 gives Race.
        assertTrue(user.isUpdateUsername);
        assertEquals(2, user.hasSelectInfos.size());
        assertEquals("Race", user.playedAppNames.get(15));
        assertEquals(99, user.token.expiredTime);
    }
}
