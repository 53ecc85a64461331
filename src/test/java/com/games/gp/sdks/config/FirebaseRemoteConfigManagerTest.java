package com.games.gp.sdks.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.games.gp.sdks.GameHostBase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;

public class FirebaseRemoteConfigManagerTest extends GameHostBase {

    @Test
    public void fetchedValuesApplyOnceActivatedAndHonourTheCacheTime() throws Exception {
        // The console value shows only after a fetch has been activated, so the default 7 tells
        // cached values from fetched ones.
        FirebaseRemoteConfig.setConsoleValue("daily_bonus", "50");
        // fetched at start, less than an hour ago: the cached values stay
        FirebaseRemoteConfigManager.initModule();
        idle();
        assertEquals(7, FirebaseRemoteConfigManager.getLong("daily_bonus", 7));

        // a tester fetches every time; before the fetch is activated the getters give the caller's defaults
        setConfig("tester", "1");
        FirebaseRemoteConfigManager.initModule();
        assertEquals(7, FirebaseRemoteConfigManager.getLong("daily_bonus", 7));
        assertEquals("7", FirebaseRemoteConfigManager.getString("daily_bonus", "7"));
        // idle() lets the tester's fetch complete and activate; the same key then reads 50 through
        // both getLong and getDouble.
        idle();
        assertEquals(50, FirebaseRemoteConfigManager.getLong("daily_bonus", 7));
        assertEquals(50.0, FirebaseRemoteConfigManager.getDouble("daily_bonus", 7), 0);
        // a key the console doesn't have keeps the caller's default
        assertTrue(FirebaseRemoteConfigManager.getBoolean("new_shop", true));
    }
}
