/*
 * Checks the Facebook share manager against the Facebook stubs, starting each dialog as an
 * activity for result and answering it with success, cancel or an error. It covers link,
 * dynamic-link and photo shares, a Messenger image send, login and the profile it yields, the
 * friends list forwarded to Unity, and game requests. It also checks that a page opens only once
 * the Facebook app is installed. One shared results list records every callback in order, so
 * assertions compare whole sequences.
 */
package com.games.gp.sdks.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.messenger.MessengerUtils;
import com.facebook.share.widget.GameRequestDialog;
import com.games.gp.sdks.GameHostBase;
import com.games.gp.sdks.OnShareResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class FacebookShareManagerTest extends GameHostBase {
    /**
     * Every recorder and the login callback append here, in the order the answers are delivered.
     */
    private final List<Object> results = new ArrayList<Object>();

    /**
     * Tags entries with name; an empty success result leaves a trailing space, as in link success,
     * and failures append the message, as in dynamic cancel or photo fail.
     */
    private OnShareResult recorder(final String name) {
        return new OnShareResult() {
            @Override
            public void OnSuccess(Object result) {
                results.add(name + " success " + result);
            }

            @Override
            public void OnFailed(String msg) {
                results.add(name + " " + msg);
            }
        };
    }

    /**
     * Registers com.facebook.katana with Robolectric's package manager, which the photo share and
     * the page jump look for.
     */
    private void installFacebook() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.facebook.katana";
        shadowOf(host.getPackageManager()).installPackage(info);
    }

    /** Logs in through Facebook's login activity; gives what the login callback received. */
    private Object login(int resultCode) throws Exception {
        // results::add is the login callback, so the login result is the last entry; removing it
        // keeps results as before for later assertions.
        FacebookShareManager.Login(results::add);
        ShadowActivity.IntentForResult started = nextStarted();
        assertEquals(LoginManager.REQUEST_CODE, started.requestCode);
        // These extras build the stub token: user fb-1 with public_profile, a profile whose
        // picture URL becomes the avatar, and the two friends GetFirends later returns.
        answer(started, resultCode, new Intent()
                .putExtra(LoginManager.EXTRA_USER_ID, "fb-1")
                .putStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS, new ArrayList<String>(Arrays.asList("public_profile")))
                .putExtra(LoginManager.EXTRA_PROFILE, "{\"id\":\"fb-1\",\"name\":\"Ann\",\"picture\":{\"data\":{\"url\":\"https://graph.example/ann.png\"}}}")
                .putExtra(LoginManager.EXTRA_FRIENDS, "[{\"id\":\"fb-2\",\"name\":\"Bob\"},{\"id\":\"fb-3\",\"name\":\"Cy\"}]"));
        idle();
        return results.remove(results.size() - 1);
    }

    @Test
    public void sharesLinkDynamicLinkAndPhotoEachToItsOwnCaller() throws Exception {
        // An empty path shares a Play Store link for the host package.
        FacebookShareManager.share("", recorder("link"));
        ShadowActivity.IntentForResult link = nextStarted();
        assertTrue(link.intent.getStringExtra("link").startsWith("https://play.google.com/store/apps/details?id=" + host.getPackageName()));
        answer(link, Activity.RESULT_OK, new Intent().putExtra("post_id", "p1"));

        // The argument dynmic selects the dynamic link, which carries app_id=1001.
        FacebookShareManager.share("dynmic", recorder("dynamic"));
        ShadowActivity.IntentForResult dynamic = nextStarted();
        assertTrue(dynamic.intent.getStringExtra("link").contains("app_id=1001"));
        answer(dynamic, Activity.RESULT_CANCELED, null);

        // Installing the Facebook app first lets the photo share start; its path arrives as a file
        // URI in the photos list.
        installFacebook();
        FacebookShareManager.share("/sdcard/shot.png", recorder("photo"));
        ShadowActivity.IntentForResult photo = nextStarted();
        assertEquals(Arrays.asList("file:///sdcard/shot.png"), photo.intent.getStringArrayListExtra("photos"));
        // The error extra turns this RESULT_OK answer into a failure, because the callback manager
        // checks for an error before the result code.
        answer(photo, Activity.RESULT_OK, new Intent().putExtra(CallbackManager.EXTRA_ERROR, "network"));

        assertEquals(Arrays.asList("link success ", "dynamic cancel", "photo fail"), results);
    }

    @Test
    public void photoShareWithoutTheFacebookAppFails() throws Exception {
        // Without the Facebook app the photo share fails at once and starts no activity.
        FacebookShareManager.share("/sdcard/shot.png", recorder("photo"));
        assertEquals(Arrays.asList("photo fail"), results);
        assertNull(shadowOf(host).getNextStartedActivityForResult());
    }

    @Test
    public void sendsAnImageToMessenger() throws Exception {
        FacebookShareManager.SendMessage("/sdcard/shot.png");
        ShadowActivity.IntentForResult started = nextStarted();
        assertEquals(MessengerUtils.PACKAGE_NAME, started.intent.getPackage());
        assertEquals(Uri.parse("file:///sdcard/shot.png"), started.intent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/*", started.intent.getType());
    }

    @Test
    public void loginGivesTheProfileAndCancelGivesNull() throws Exception {
        // A canceled login hands the callback null; a successful one hands it an FBUser built from
        // the profile extra.
        assertNull(login(Activity.RESULT_CANCELED));
        FacebookShareManager.FBUser user = (FacebookShareManager.FBUser) login(Activity.RESULT_OK);
        assertEquals("fb-1", user.id);
        assertEquals("Ann", user.name);
        assertEquals("https://graph.example/ann.png", user.avatar);
    }

    @Test
    public void friendsGoToUnity() throws Exception {
        login(Activity.RESULT_OK);
        // The friends array reaches the named Unity object's OnResult as JSON text after idle()
        // lets the graph callback, posted to the main looper, run.
        FacebookShareManager.GetFirends("Friends");
        idle();
        assertEquals(Arrays.asList("Friends.OnResult: [{\"id\":\"fb-2\",\"name\":\"Bob\"},{\"id\":\"fb-3\",\"name\":\"Cy\"}]"), unity());
    }

    @Test
    public void gameRequestReportsRecipientsAndPageOpensInTheApp() throws Exception {
        login(Activity.RESULT_OK);
        // Success reports the number of recipients, 2 here for fb-2 and fb-3.
        FacebookShareManager.sendGameRequest("Join me", recorder("request"));
        ShadowActivity.IntentForResult started = nextStarted();
        assertEquals(GameRequestDialog.REQUEST_CODE, started.requestCode);
        assertEquals("Join me", started.intent.getStringExtra("message"));
        answer(started, Activity.RESULT_OK, new Intent().putExtra(GameRequestDialog.EXTRA_REQUEST_ID, "r1")
                .putStringArrayListExtra(GameRequestDialog.EXTRA_RECIPIENTS, new ArrayList<String>(Arrays.asList("fb-2", "fb-3"))));
        assertEquals(Arrays.asList("request success 2"), results);

        // Clears the login and request activities so the next checks see only what jumpToFBPage
        // starts.
        shadowOf(host).clearNextStartedActivities();
        FacebookShareManager.jumpToFBPage("fb://page/123");
        assertNull(shadowOf(host).getNextStartedActivity());
        installFacebook();
        FacebookShareManager.jumpToFBPage("fb://page/123");
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals("com.facebook.katana", page.getPackage());
        assertEquals("fb://page/123", page.getDataString());
    }

    @Test
    public void profileWithMissingFieldsGivesEmptyFieldsAndNoAvatar() throws Exception {
        FacebookShareManager.FBUser user = new FacebookShareManager.FBUser();
        // A profile lacking name gives an empty name, and a picture.data without url gives a null
        // avatar.
        user.Init(new JSONObject("{\"id\":\"fb-9\",\"picture\":{\"data\":{}}}"));
        assertEquals("fb-9", user.id);
        assertEquals("", user.name);
        assertNull(user.avatar);
    }
}
