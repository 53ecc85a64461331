package com.games.gp.sdks;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.AccessToken;
import com.games.gp.sdks.account.AllParamBiz;
import com.games.gp.sdks.ad.util.DataCenter;
import com.games.gp.sdks.pay.util.IabHelper;
import com.games.gp.sdks.share.FacebookShareManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/**
 * Each test runs against a fresh server stand-in, with a game started as Example's host does it.
 * The SDK keeps state in static fields, which outlive a Robolectric test: they are reset here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHostBase {
    protected StubServer server;
    protected Example.HostActivity host;

    @Before
    public void startGame() throws Exception {
        // Static singletons and caches would otherwise carry one test's account, config, login and
        // purchases into the next.
        setStatic(AllParamBiz.class, "instance", null);
        setStatic(DataCenter.class, "mConfig", null);
        setStatic(FacebookShareManager.class, "selfInfo", null);
        setStatic(FirebaseRemoteConfig.class, "sInstance", null);
        AccessToken.setCurrentAccessToken(null);
        ((Map<?, ?>) getStatic(IabHelper.class, "sOwned")).clear();
        MiCommplatform.getInstance().setPayPaid(false);
        // The server must be up before the game starts, because Init signs in at once.
        server = StubServer.start();
        host = Example.startGame();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Field field(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        // Lets the helpers read and write private statics.
        field.setAccessible(true);
        return field;
    }

    protected static Object getStatic(Class<?> cls, String name) throws Exception {
        return field(cls, name).get(null);
    }

    protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        field(cls, name).set(null, value);
    }

    /** Changes a cha.chg setting for this test. */
    protected static void setConfig(String key, String value) throws Exception {
        // Loads and caches the config first, so the change below lands in the cached Properties;
        // if cha.chg cannot load, mConfig stays null and the cast below throws.
        DataCenter.GetStringFromConfig(key, "");
        ((Properties) getStatic(DataCenter.class, "mConfig")).setProperty(key, value);
    }

    /** What the game's objects received through UnitySendMessage. */
    protected static List<String> unity() {
        return logs("UnitySendMessage");
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Lets the SDK's threads and the main looper run for a while. */
    protected static void idle() throws InterruptedException {
        // A fixed 30 rounds of 10 ms, about 300 ms; unlike waitFor it checks no condition.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The activity the host was last asked to start for result, once it is asked. */
    protected ShadowActivity.IntentForResult nextStarted() throws InterruptedException {
        Example.waitFor(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        return shadowOf(host).getNextStartedActivityForResult();
    }

    /** The started activity answers the host. */
    protected void answer(ShadowActivity.IntentForResult started, int resultCode, Intent data) throws InterruptedException {
        shadowOf(host).receiveResult(started.intent, resultCode, data);
        // Runs the looper so work posted from onActivityResult is done before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
