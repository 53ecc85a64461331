/*
 * Connects a host game to the Facebook SDK for sharing links or photos, logging in, reading the
 * user's profile and friends, posting a score, opening a page in the Facebook app and sending game
 * requests. Sharing and login use the Activity stored by Init, so Init must run first. Init also
 * returns the listener that the host feeds with activity results. Dialogs and logins register on
 * the shared CallbackManager fields mFbCB (through getFbCallback) and mGameRequest. The listener
 * passes each result to them and then clears them, so the next flow gets a new manager. Results go
 * back through OnShareResult or _Callback objects, or to Unity through UnitySendMessage.
 */
package com.games.gp.sdks.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.messenger.MessengerUtils;
import com.facebook.messenger.ShareToMessengerParams;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.games.gp.sdks.ActivityResultData;
import com.games.gp.sdks.Logger;
import com.games.gp.sdks.OnShareResult;
import com.games.gp.sdks._Callback;
import com.games.gp.sdks.account.GPSDK;
import com.games.gp.sdks.account.Tools;
import com.games.gp.sdks.ad.AdSDKApi;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class FacebookShareManager {

    /**
     * Request code under which the share dialog registers its callback; the share result comes
     * back through onActivityResult with this code.
     */
    private static final int SHARE_REQUEST_CODE = 8901;
    /**
     * Request code passed to MessengerUtils.shareToMessenger in SendMessage.
     */
    private static final int REQUEST_CODE_SHARE_TO_MESSENGER = 8911;

    /**
     * Set by Init and read by share and by the login calls (which also use it to start the login),
     * so those need Init to have run first.
     */
    private static Activity mActivity;

    /**
     * Shared callback manager for share dialogs and LoginManager logins. getFbCallback creates it
     * when needed, and the Init listener clears it after forwarding one activity result.
     */
    private static CallbackManager mFbCB;
    /**
     * Callback manager for the current game request dialog. sendGameRequest sets it, and the
     * dialog's callbacks or the Init listener clear it.
     */
    private static CallbackManager mGameRequest;


    /**
     * Stores the activity and, if the Facebook SDK class loads, returns a listener that the host
     * must call with an ActivityResultData from its onActivityResult. When the class probe throws,
     * it returns null and logs that sharing is unsupported.
     */
    public static OnResultListener Init(Activity activity) {
        mActivity = activity;
        try {
            // Reflection probe for the Facebook SDK: only whether the class loads matters.
            Class.forName("com.facebook.FacebookSdk");
        } catch (Exception e) {
            Logger.d("当前sdk不支持facebook分享");
            return null;
        }

        return new OnResultListener() {

            @Override
            public void OnResult(boolean ok, Object result) {
                // instanceof is false for null, so result is a non-null ActivityResultData past
                // this check.
                if (result != null && result instanceof ActivityResultData) {
                    ActivityResultData act = (ActivityResultData) result;
                    if (act != null) {
                        // The game request manager gets the result first and is then dropped, so
                        // each manager handles one result.
                        if (mGameRequest != null) {
                            mGameRequest.onActivityResult(act.requestCode, act.resultCode, act.intent);
                            mGameRequest = null;
                        }
                        // Clearing mFbCB after forwarding makes getFbCallback build a fresh
                        // manager for the next share or login.
                        if (mFbCB != null) {
                            mFbCB.onActivityResult(act.requestCode, act.resultCode, act.intent);
                            mFbCB = null;
                        }
                    }
                }
            }
        };
    }

    /**
     * Holds the callback of the latest share call; each call to share replaces it.
     */
    private static FacebookCallback<Sharer.Result> facebookCallback = null;

    /**
     * Shows the share dialog for a link or a photo chosen from imagePath. The callback gets
     * OnSuccess("") on a posted share and OnFailed("cancel") on cancel. It gets OnFailed("fail")
     * on an SDK error, a missing SDK or content the dialog cannot show.
     */
    public static void share(String imagePath, final OnShareResult callback) {
        try {
            Class.forName("com.facebook.FacebookSdk");
        } catch (Exception e) {
            Logger.d("当前sdk不支持facebook分享");
            if (callback != null) {
                callback.OnFailed("fail");
            }
            return;
        }


        Logger.i("imagePath:" + imagePath);
        try {
            // Initializes the SDK only when it is not yet initialized; any exception here is
            // swallowed and sharing carries on.
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(mActivity, 1, new FacebookSdk.InitializeCallback() {

                    @Override
                    public void onInitialized() {
                        Logger.e("onInitialized");
                    }
                });
            }
        } catch (Exception e) {
        }


        // Built for each share, so each call's OnShareResult gets its own result.
        facebookCallback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.e("Unity", "onSuccess");
                if (callback != null) {
                    callback.OnSuccess("");
                }
            }

            @Override
            public void onCancel() {
                Log.e("Unity", "onCancel");
                if (callback != null) {
                    callback.OnFailed("cancel");
                }
            }

            @Override
            public void onError(FacebookException e) {
                Log.e("Unity", "onError " + e.getMessage());
                if (callback != null) {
                    callback.OnFailed("fail");
                }
            }
        };

        // Stays null when the dialog cannot show the chosen content type, and that case ends in
        // OnFailed("fail").
        ShareContent shareContent = null;
        // An empty path and the literal "dynmic" both share a link instead of a photo.
        if ((TextUtils.isEmpty(imagePath)) || ("dynmic".equals(imagePath))) {
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                if (TextUtils.isEmpty(imagePath)) {
                    // Empty path: the link is the store listing for mActivity's package name, with
                    // an encoded utm_source referrer and a fixed quote added.
                    String uri = "https://play.google.com/store/apps/details?id=" + mActivity.getPackageName();
                    uri += "&referrer=utm_source%3DFB";
                    shareContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(uri)).setQuote("Top 10 New Games,Free Download today!").build();
                } else {
                    // "dynmic": the link points to a server URL carrying GPSDK's app id and the
                    // current time in milliseconds, so the URL differs on every call.
                    String uri = "http://api.hvapi.com/Fbshare?app_id=" + GPSDK.getAppId() + "&time="
                            + System.currentTimeMillis();
                    shareContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(uri)).build();
                }
            }
        } else if (ShareDialog.canShow(SharePhotoContent.class)) {
            if (!imagePath.startsWith("file")) {
                imagePath = "file://" + imagePath;
            }
            SharePhoto photo = new SharePhoto.Builder().setImageUrl(Uri.parse(imagePath)).build();
            shareContent = new SharePhotoContent.Builder().addPhoto(photo).build();
            Logger.d(imagePath);
        }

        if (shareContent != null) {
            ShareDialog shareDialog = new ShareDialog(mActivity);
            // The callback sits on the shared manager, so the result arrives only once the host
            // forwards onActivityResult through the Init listener.
            shareDialog.registerCallback(getFbCallback(), facebookCallback, SHARE_REQUEST_CODE);
            shareDialog.show(shareContent);
        } else {
            if (callback != null) {
                callback.OnFailed("fail");
            }
        }
    }

    /**
     * Creates the shared manager when needed; after the Init listener clears it, the next call
     * makes a new one.
     */
    private static CallbackManager getFbCallback() {
        if (mFbCB == null) {
            mFbCB = CallbackManager.Factory.create();
        }
        return mFbCB;
    }

    /**
     * Set to true by checkPublishPermissionGranted once a login grants publish_actions; nothing
     * here resets it.
     */
    private static boolean isGrantedFacebookPublishActions = false;

    /**
     * Logs each recently granted permission and sets the flag when "publish_actions" is among
     * them; a null or empty set does nothing.
     */
    private static void checkPublishPermissionGranted(Set<String> permissions) {
        if (permissions == null || permissions.size() == 0)
            return;
        Iterator<String> iter = permissions.iterator();
        while (iter.hasNext()) {
            String per = iter.next();
            Logger.d(per);
        }

        if (permissions.contains("publish_actions")) {
            isGrantedFacebookPublishActions = true;
        }
    }

    /**
     * Profile of one user, built from a JSON object returned by the Graph API.
     */
    public static class FBUser {
        /**
         * The JSON object given to Init, kept as is; GetFirends sends these objects to Unity.
         */
        public JSONObject rawData = null;

        public String id;
        public String name;
        public String gender;
        public String locale;
        public String avatar;

        /**
         * Missing string fields become "". avatar comes only from picture.data.url and stays null
         * when that path is missing. The other fields are set before that lookup, so a failure
         * there leaves them intact.
         */
        public void Init(JSONObject json) {
            rawData = json;
            id = json.optString("id", "");
            name = json.optString("name", "");
            gender = json.optString("gender", "");
            locale = json.optString("locale", "");

            if (json.has("picture")) {
                JSONObject pic = null;
                try {
                    pic = json.getJSONObject("picture");
                    JSONObject data = pic.getJSONObject("data");
                    avatar = data.getString("url");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Builds compact JSON with avatar under the key "icon". org.json's put removes the key for
         * a null value, so a null avatar leaves "icon" out.
         */
        @Override
        public String toString() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("id", id);
                obj.put("name", name);
                obj.put("gender", gender);
                obj.put("locale", locale);
                obj.put("icon", avatar);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return obj.toString();
        }
    }

    /**
     * True only when there is a current token and it has not expired.
     */
    private static boolean getIsLoggedIn() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        return (accessToken != null) && !accessToken.isExpired();
    }

    /**
     * Scans the current token's granted permissions one by one; returns false when there is no
     * token or no permissions.
     */
    private static boolean checkHasPermissions(String permission) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null)
            return false;
        Set<String> permissions = accessToken.getPermissions();
        if (permissions == null || permissions.size() == 0)
            return false;
        Iterator<String> iterator = permissions.iterator();
        while (iterator.hasNext()) {
            String p = iterator.next();
            if (permission.equals(p)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns, in input order, the permissions the current token lacks; with no token, every entry
     * is returned.
     */
    private static ArrayList<String> getUnAccessPermission(ArrayList<String> permissions) {
        ArrayList<String> ret = new ArrayList<String>();
        for (int i = 0; i < permissions.size(); i++) {
            String p = permissions.get(i);
            if (!checkHasPermissions(p)) {
                ret.add(p);
            }
        }
        return ret;
    }

    /**
     * Asks for read permissions only when some are missing; if all are granted, it reports
     * OnSuccess("") at once without a login. Cancel and error both give OnFailed("").
     */
    private static void TryRequestReadPermissionActions(ArrayList<String> permissions, final OnShareResult callback) {
        Log.e("Unity", "TryRequestReadPermissionActions>>>>" + permissions.toString());
        ArrayList<String> needReq = getUnAccessPermission(permissions);
        if (needReq == null || needReq.size() == 0) {
            if (callback != null) {
                callback.OnSuccess("");
            }
            return;
        }

        // The callback is registered on the shared manager, so the login result needs the host to
        // forward onActivityResult through Init's listener.
        LoginManager.getInstance().registerCallback(getFbCallback(), new FacebookCallback<com.facebook.login.LoginResult>() {

            @Override
            public void onSuccess(com.facebook.login.LoginResult result) {
                Log.e("Unity", "TryRequestReadPermissionActions onSuccess");
                checkPublishPermissionGranted(result.getRecentlyGrantedPermissions());
                if (callback != null) {
                    callback.OnSuccess("");
                }
            }

            @Override
            public void onCancel() {
                Log.e("Unity", "publish_actions Cancel");
                if (callback != null) {
                    callback.OnFailed("");
                }
            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
                Log.e("Unity", "TryRequestReadPermissionActions Error " + error.getMessage());
                if (callback != null) {
                    callback.OnFailed("");
                }
            }
        });
        // Only the missing permissions are requested: asking for ["public_profile","email"] with
        // public_profile already granted requests just ["email"].
        LoginManager.getInstance().logInWithReadPermissions(mActivity, needReq);
    }


    public static void SendMessage(String imagePath) {
        ShareToMessengerParams shareToMessengerParams = ShareToMessengerParams.newBuilder(Uri.parse("file://" + imagePath), "image/*").setMetaData("{ \"image\" : \"tree\" }").build();
        boolean mPicking = false;
        if (mPicking) {
            MessengerUtils.finishShareToMessenger(AdSDKApi.GetContext(), shareToMessengerParams);
        } else {
            MessengerUtils.shareToMessenger(AdSDKApi.GetContext(), REQUEST_CODE_SHARE_TO_MESSENGER, shareToMessengerParams);
        }
    }


    /**
     * Fetches friends and sends the Unity object callbackName an "OnResult" message. The message
     * carries a JSON array of each friend's raw Graph object, or "" when no list came back; two
     * friends give "[{...},{...}]".
     */
    public static void GetFirends(final String callbackName) {
        TryGetFriends(new _Callback() {

            @Override
            public void OnResult(Object result) {
                // The unchecked cast holds because getFriendsLogic passes either an
                // ArrayList<FBUser> or null.
                ArrayList<FBUser> users = (ArrayList<FBUser>) result;
                if (users == null) {
                    UnityPlayer.UnitySendMessage(callbackName, "OnResult", "");
                } else {
                    JSONArray ja = new JSONArray();
                    for (int i = 0; i < users.size(); i++) {
                        ja.put(users.get(i).rawData);
                    }
                    UnityPlayer.UnitySendMessage(callbackName, "OnResult", ja.toString());
                }
            }
        });
    }

    private static void TryGetFriends(final _Callback callback) {
        getFriendsLogic(callback);
    }

    /**
     * Calls /me/friends asynchronously with the current token and the listed fields. The callback
     * gets null when there is no response or no "data" array. Otherwise it gets one FBUser per
     * array element, which is an empty list for an empty array.
     */
    private static void getFriendsLogic(final _Callback callback) {
        Bundle params = new Bundle();
        params.putString("fields", "uid, name, picture");

        GraphRequest.Callback gcb = new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (response != null) {
                    Logger.e("raw = " + response.getRawResponse());
                }

                ArrayList<FBUser> users = null;
                if (response != null) {
                    JSONObject object = response.getJSONObject();
                    JSONArray array = null;
                    if (object != null) {
                        array = object.optJSONArray("data");
                    }
                    if (array != null) {
                        users = new ArrayList<FBUser>();
                        for (int i = 0; i < array.length(); i++) {
                            FBUser user = new FBUser();
                            // An element that is not a JSON object still adds an FBUser with null
                            // fields, so the list length always matches the array length.
                            try {
                                user.Init(array.getJSONObject(i));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            users.add(user);
                        }
                    }
                }
                // callback is not null-checked here; the only call path, through GetFirends,
                // passes a non-null one.
                callback.OnResult(users);
            }
        };

        GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "/me/friends", gcb);

        request.setParameters(params);
        request.executeAsync();
    }

    /**
     * Reads id, name and picture for userId asynchronously. The callback gets "" when there is no
     * response, null when the reply has no "id" (such as an error body), and the JSON object
     * otherwise.
     */
    private static void getUserInfoLogic(String userId, final _Callback callback) {
        Bundle params = new Bundle();
        params.putString("fields", "id,name,picture");

        GraphRequest.Callback gcb = new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (callback != null) {
                    if (response == null) {
                        callback.OnResult("");
                    } else {
                        JSONObject object = response.getJSONObject();
                        Logger.e("getRawResponse=" + response.getRawResponse());
                        if (object != null) {
                            if (!object.has("id")) {
                                object = null;
                            }
                        }

                        callback.OnResult(object);
                    }
                }
            }
        };

        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), userId, params, HttpMethod.GET, gcb);
        request.executeAsync();
    }


    /**
     * Cached profile of the logged-in user. Once set, later logins return it without another Graph
     * request, and nothing here clears it.
     */
    private static FBUser selfInfo;

    /**
     * Reports the logged-in user's FBUser to callback, or null on cancel, on error or when the
     * profile fetch gives no object.
     */
    public static void Login(final _Callback callback) {
        TryLogin(callback);
    }

    private static void TryLogin(final _Callback callback) {
        // Uses native login when the Facebook app is installed, otherwise an in-app web view.
        if (Tools.isInstall(AdSDKApi.GetContext(), FACEBOOK_PKG)) {
            LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        } else {
            LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_VIEW_ONLY);
        }
        // When logged out, it logs in with public_profile and then fetches the profile; when
        // logged in, it goes straight to the profile fetch.
        if (!getIsLoggedIn()) {

            LoginManager.getInstance().registerCallback(getFbCallback(), new FacebookCallback<com.facebook.login.LoginResult>() {

                @Override
                public void onSuccess(com.facebook.login.LoginResult result) {

                    Log.e("Unity", "login onSuccess");
                    checkPublishPermissionGranted(result.getRecentlyGrantedPermissions());
                    // The profile is fetched only while selfInfo is null; a fetch that returns
                    // null leaves it null, so the next login tries again.
                    if (selfInfo == null) {
                        String uid = AccessToken.getCurrentAccessToken().getUserId();
                        getUserInfoLogic(uid, new _Callback() {

                            @Override
                            public void OnResult(Object obj) {
                                if (obj != null) {
                                    selfInfo = new FBUser();
                                    selfInfo.Init((JSONObject) obj);
                                }
                                if (callback != null) {
                                    callback.OnResult(selfInfo);
                                }
                            }
                        });
                    } else {
                        if (callback != null) {
                            callback.OnResult(selfInfo);
                        }
                    }
                }

                @Override
                public void onCancel() {
                    Log.e("Unity", "login Cancel");
                    if (callback != null) {
                        callback.OnResult(null);
                    }
                }

                @Override
                public void onError(FacebookException error) {
                    Log.e("Unity", "login " + error.getMessage());
                    if (callback != null) {
                        callback.OnResult(null);
                    }
                }
            });
            // Only public_profile is requested. The result comes through the shared manager, so it
            // needs the Init listener to forward onActivityResult.
            ArrayList<String> permissionNeeds = new ArrayList<String>();
            permissionNeeds.add("public_profile");
            LoginManager.getInstance().logInWithReadPermissions(mActivity, permissionNeeds);
        } else {
            if (selfInfo == null) {
                String uid = AccessToken.getCurrentAccessToken().getUserId();
                getUserInfoLogic(uid, new _Callback() {

                    @Override
                    public void OnResult(Object obj) {
                        if (obj != null) {
                            selfInfo = new FBUser();
                            selfInfo.Init((JSONObject) obj);
                        }
                        if (callback != null) {
                            callback.OnResult(selfInfo);
                        }
                    }
                });
            } else {
                if (callback != null) {
                    callback.OnResult(selfInfo);
                }
            }
        }
    }

    /**
     * Posts score to me/scores with the current token. A reply of {"success":true} gives
     * OnSuccess(""); any other reply gives OnFailed(""), and no response gives OnFailed(null).
     * Nothing is reported when callback is null.
     */
    private static void uploadScoreInner(final OnShareResult callback, int score) {
        Logger.e("uploadScoreInner");
        GraphRequest.Callback gcb = new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (callback != null) {
                    if (response == null) {
                        callback.OnFailed(null);
                        return;
                    }
                    Logger.e("uploadScoreInner getRawResponse=" + response.getRawResponse());
                    if (callback != null) {
                        JSONObject object = response.getJSONObject();
                        boolean success = false;
                        if (object != null) {
                            success = object.optBoolean("success", false);
                        }
                        if (success) {
                            callback.OnSuccess("");
                        } else {
                            callback.OnFailed("");
                        }
                    }
                }
            }
        };
        Bundle params = new Bundle();
        params.putInt("score", score);
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "me/scores", params, HttpMethod.POST, gcb);
        request.executeAsync();
    }

    /**
     * Opens url in the installed Facebook app by targeting its package and does nothing when the
     * app is missing. Exceptions from starting the activity are printed, not thrown.
     */
    public static void jumpToFBPage(String url) {
        try {
            Activity act = AdSDKApi.GetContext();
            if (Tools.isInstall(act, FACEBOOK_PKG)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage(FACEBOOK_PKG);
                intent.setData(Uri.parse(url));
                act.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Package name checked for installation in TryLogin and jumpToFBPage, and used as the target
     * of the jumpToFBPage intent.
     */
    private static final String FACEBOOK_PKG = "com.facebook.katana";


    /**
     * Logs in or reuses the session, then shows the game request dialog with message. The callback
     * gets OnSuccess with the recipient count, OnFailed("cancel") or OnFailed("error").
     */
    public static void sendGameRequest(String message, final OnShareResult callback) {
        TryLogin(new _Callback() {

            @Override
            public void OnResult(Object obj) {
                // A failed or cancelled login ends here without calling callback.
                if (!getIsLoggedIn()) {
                    return;
                }
                // A fresh manager for each dialog, stored in the field to which the Init listener
                // forwards activity results.
                mGameRequest = CallbackManager.Factory.create();
                final GameRequestDialog requestDialog = new GameRequestDialog(AdSDKApi.GetContext());

                requestDialog.registerCallback(mGameRequest, new FacebookCallback<GameRequestDialog.Result>() {
                    @Override
                    public void onSuccess(GameRequestDialog.Result result) {
                        // Each outcome clears mGameRequest, so a later activity result is not sent
                        // to this finished dialog.
                        mGameRequest = null;
                        Logger.e("sendGameRequest onSuccess");
                        String id = result.getRequestId();
                        Logger.e("sendGameRequest onSuccess requestId=" + id);
                        List<String> recipients = result.getRequestRecipients();
                        if (recipients != null) {
                            for (int i = 0; i < recipients.size(); i++) {
                                Logger.e("sendGameRequest onSuccess recipients>>" + recipients.get(i));
                            }
                        }


                        if (callback != null) {
                            // Passes the recipient count as the value: three invited friends give
                            // 3, and a null list gives 0.
                            callback.OnSuccess(recipients != null ? recipients.size() : 0);
                        }
                    }

                    @Override
                    public void onCancel() {
                        mGameRequest = null;
                        Logger.e("sendGameRequest onCancel");
                        if (callback != null) {
                            callback.OnFailed("cancel");
                        }
                    }

                    @Override
                    public void onError(FacebookException error) {
                        mGameRequest = null;
                        Logger.e("sendGameRequest onError:" + error.getMessage());
                        if (callback != null) {
                            callback.OnFailed("error");
                        }
                    }
                });


                GameRequestContent content = new GameRequestContent.Builder().setMessage(message).build();
                requestDialog.show(content);
            }
        });
    }

}
