/*
 * Account requests: quick registration with device details, login with a password hash and locally
 * kept login counters, profile update and push-token upload. Registration and login go through
 * postAccount, which posts the request and parses the response head with parseProtocolHead. Only
 * when that head's status is above 0 does it fill a User from the same top-level JSON. Parsing a
 * User also writes the registration and login times into Global.regTime and Global.curTime, which
 * AllParamNet reads for its day counters. The login counters are kept in a SharedPreferences file
 * named after the app package.
 */
package com.games.gp.sdks.account;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.SparseArray;

import com.games.gp.sdks.Logger;
import com.games.gp.sdks.Sysgetter;
import com.games.gp.sdks.ad.AdSDKApi;
import com.games.gp.sdks.ad.util.DataCenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/*
*
* 用户往关
*
* */
public class UserNet extends BaseNet {
	
	/**
	 * The server sees the string values, not the constant names. For example, PARAM_JOY_COIN is
	 * sent as "coin" and PARAM_PROVINCE as "city".
	 */
	private static final String PARAM_ID = "id"; 
	private static final String PARAM_PASSWORD = "password";
	private static final String PARAM_TOKEN = "token";
	private static final String PARAM_EMAIL = "email";
	private static final String PARAM_UID = "uid";
	private static final String PARAM_USERNAME = "username";
	private static final String PARAM_CHANNEL = "channel";
	private static final String PARAM_NICKNAME = "nickname";
	private static final String PARAM_USER_TYPE = "user_type";
	private static final String PARAM_JOY_COIN = "coin";
	private static final String PARAM_AVATAR = "avatar";
	private static final String PARAM_TYPE = "type";
	private static final String PARAM_EXPIRED_TIME = "expired_time";
	private static final String PARAM_SYSTEM_AVATAR = "system_avatar";
	private static final String PARAM_GENDER = "gender";

    private static final String PARAM_HAS_SELECT_INFOS = "ziliao";
	
	private static final String LOGIN_TIME = "time";
	private static final String REG_TIME = "regTime";
	private static final String PARAM_PROVINCE = "city";
	private static final String LOGIN_TYPE = "loginType";
    private static final String PARAM_GAMEBOX_ONLINE = "gamebox";
	
	/**
	 * Fallback that postAccount returns when a response cannot be parsed. It is only assigned in
	 * quickReg's catch block, so until then it is null.
	 */
	private  Protocol<User> protocol;

	/**
	 * 快速注册
	 * FB应用ID
	 * 终端密度
	 * 终端制造商
	 * 系统版本
	 * 当前语言
	 * 系统ID
	 * 网络提供商名字
	 * 网络运营商的MCC
	 * 
	 * 
	 * 
	 * ATTRIBUTION_ID 这个是 FB 的应用 ID
	 * densityDpi 终端密度 
	 * BuildManufacturee 获取终端制造商 比如 samsung 
	 * buildVersionnRelease 系统版本 比如 4.4.4 
	 * locale 获取当前语言 比如 zh_cn 
	 * buildId 获取系统ID
	 * networkOperatorName 网络提供商名字
	 * mcc 网络运营商的MCC
	 */

	private JSONObject getRegExtraParams() {
		// Each value has its own try, so one failing lookup only drops that key. For example, with
		// no telephony service the two operator keys are missing and everything else is still
		// sent.
		JSONObject	params = new JSONObject();
        try {
            params.put("ATTRIBUTION_ID", getFbId(AdSDKApi.GetContext()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // The value sent is DisplayMetrics.density, the scale factor, as a string.
            params.put("densityDpi", ("" + Sysgetter.getDisplayMetrics().density));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            params.put("BuildManufacturee", Build.MANUFACTURER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            params.put("buildVersionnRelease", Build.VERSION.RELEASE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            params.put("locale", Locale.getDefault().toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            params.put("buildId", Build.ID);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            TelephonyManager tm = (TelephonyManager) AdSDKApi.GetContext().getSystemService(Context.TELEPHONY_SERVICE);
            params.put("networkOperatorName", tm.getNetworkOperatorName());
            // MCC is taken as the first three characters of the operator code. A shorter code
            // throws here, after networkOperatorName has already been put.
            params.put("mcc", tm.getNetworkOperator().substring(0, 3));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
		return params;

	}
	
	/**
	 * 快速注册
	 * @return
	 */
	public Protocol<User> quickReg() {
		Protocol<User> accountProtocol = null;
		try {
			accountProtocol = postAccount("https://api.gamesdk.example/user/quickReg", getRegExtraParams());
		} catch (Exception ex) {
			Logger.printStackTrace (ex);
			// The shared fallback is replaced by an empty Protocol, which is what this call
			// returns.
			protocol = new Protocol<User>();
			accountProtocol = protocol;
		}

		return accountProtocol;
	}

    /**
     * 计算两个时间差，返回的是天数
     *
     * @param date1
     * @param date2
     * @return
     */
    public static int differentDays(Date date1, Date date2) {
        // Counts calendar-day steps from day-of-year, adding each full year's length when the
        // years differ. Example: Dec 31 of a non-leap year to Jan 1 of the next gives 1 - 365 +
        // 365 = 1.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);

        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        if (year1 != year2) //不同年
        {
            int timeDistance = 0;
            for (int i = year1; i < year2; i++) {
                // Leap year: divisible by 4 but not by 100, or divisible by 400.
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) //闰年
                {
                    timeDistance += 366;
                } else //不是闰年
                {
                    timeDistance += 365;
                }
            }
            return day2 - day1 + timeDistance;
        } else //同年
        {
            return day2 - day1;
        }
    }


    /**
     * Reads the "aid" column from an attribution content provider. It returns "" when there is no
     * resolver, no cursor, no row, or an exception.
     */
    public String getFbId(Context context) {
        try {
            ContentResolver resolver = context.getContentResolver();
            if (resolver == null) {
                return "";
            }
            String[] projection = new String[]{"aid"};
            Cursor cursor = resolver.query(Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider"), projection, null, null, null);
            if (cursor == null) {
                return "";
            }
            if (!cursor.moveToFirst()) {
                cursor.close();
                return "";
            }
            String fbId = cursor.getString(cursor.getColumnIndex("aid"));
            cursor.close();
            Logger.e("fbId==" + fbId);
            return fbId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取玩游戏的天数
     */
    private int getLoginDays(Context context) {
        // Counts distinct days with a login and returns the updated count. It also adds one to the
        // total login count on every call. Example: two logins on the same day add 1 to loginDays
        // the first time and 0 the second, while loginTimes goes up by 2.
        int loginDays = 0;
        try {
            SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            String loginDayKey = "loginDays_sdk_";
            String loginTimesKey = "loginTimes_sdk_";
            loginDays = sp.getInt(loginDayKey, 0);
            int loginTimes = sp.getInt(loginTimesKey, 0);
            loginTimes++;
            Date now = new Date();
            // Built from the deprecated Date fields: years since 1900, zero-based month, day of
            // month. The value is only compared for equality, so the offsets do not matter.
            String today = now.getYear() + "_" + now.getMonth() + "_" + now.getDate();
            String key = "last_login_day_";
            String value = sp.getString(key, "");
            SharedPreferences.Editor editor = sp.edit();
            if (!today.equals(value)) {
                loginDays += 1;
                editor.putString(key, today);
                editor.putInt(loginDayKey, loginDays);
            }
            editor.putInt(loginTimesKey, loginTimes);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginDays;
    }

    /**
     * Reads the stored count without changing it. It gives 0 when the key is missing and 1 only if
     * reading throws.
     */
    private int getLoginTimesToday(Context context) {
        try {
            SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            String loginTimesKey = "loginTimes_sdk_";
            return sp.getInt(loginTimesKey, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

	public Protocol<User> login(String username, String password, Token token) {
		try {
            Context context = AdSDKApi.GetContext();
			JSONObject json = new JSONObject();
			//始终传username
			json.put(PARAM_USERNAME, username);
			json.put(LOGIN_TYPE, String.valueOf(Global.loginType));
            // Only the Tools.MD5 hash of the password is sent.
            json.put(PARAM_PASSWORD, Tools.MD5(password));
            // times is read before getLoginDays increments the counter, so it holds the count
            // before this login. A first-ever login sends times 0 and loginDays 1.
            json.put("times", ("" + getLoginTimesToday (context)));
            json.put("loginDays", ("" + getLoginDays(context)));
            json.put("fbId", getFbId(context));
            try {
                // The nested try means a failure here drops only the fcm key, and the login
                // request still goes out.
                json.put("fcm", DataCenter.isFcm(context) ? "1" : "0");
            } catch (Exception e) {
            }
            if (token != null) {
                json.put(PARAM_TOKEN, token.value);
            }
			json.put(PARAM_CHANNEL, String.valueOf(1));
			return postAccount("https://api.gamesdk.example/user/login", json);
		} catch (Exception ex) {
			Logger.printStackTrace (ex);
		}
		// null is returned only when building the request throws, since postAccount handles its
		// own failures.
		return null;
	}

	private Protocol<User> postAccount(String url, JSONObject json) {
		Protocol<User> accountProtocol = null;

		try {
			String data = HttpClientUtil.postString(url, json);
			// An empty reply from postString makes this throw, and the method then returns the
			// protocol field.
			JSONObject resJson = new JSONObject(data);
			Logger.d("login - result " + resJson.toString());
			if (resJson != null) {
				accountProtocol = new Protocol<User>();
				accountProtocol.head = parseProtocolHead(resJson);
				// The body is filled only when the head parsed and its status is above 0.
				// Otherwise the Protocol carries its head with no body.
				if (accountProtocol.head != null && accountProtocol.head.status > 0) {
					accountProtocol.body = parseAccountFromJson(resJson);
				}
				return accountProtocol;
			}
		} catch (Exception ex) {
			Logger.printStackTrace (ex);
		}

		return protocol;
	}
	
	
	/**
	 * Every key is optional. A key that is present but has the wrong type throws, and the whole
	 * User becomes null. The exceptions are "ziliao" and appList, which have their own catches.
	 */
	private User parseAccountFromJson(JSONObject json) {
		User account = null;
		try {
			account = new User();
			
			// "id" takes priority over "uid" when both are present.
			if (json.has(PARAM_ID)) {
				account.uid = json.getInt(PARAM_ID);
			} else if (json.has(PARAM_UID)) {
				account.uid = json.getInt(PARAM_UID);
			}
			
			if (json.has(PARAM_USERNAME)) {
				account.username = json.getString(PARAM_USERNAME);
			}
			
			if (json.has(PARAM_NICKNAME)) {
				account.nickname = json.getString(PARAM_NICKNAME);
			}
			
			if (json.has(PARAM_USER_TYPE)) {
				account.userType = json.getInt(PARAM_USER_TYPE);
			}
			
			if (json.has(PARAM_AVATAR)) {
				account.avatar = json.getString(PARAM_AVATAR);
			}
			
			if (json.has(PARAM_JOY_COIN)) {
				account.joyCoin = json.getLong(PARAM_JOY_COIN);
			}

			if (json.has(PARAM_SYSTEM_AVATAR)) {
				account.systemAvatar = json.getInt(PARAM_SYSTEM_AVATAR);
			}
			
			if (json.has(PARAM_GENDER)) {
				account.gender = json.getInt(PARAM_GENDER);
			}
			
			if (json.has(PARAM_TYPE)) {
				account.type = json.getInt(PARAM_TYPE);
			}

            if (json.has(PARAM_PASSWORD)) {
                account.password = json.getString(PARAM_PASSWORD);
            }

            if (json.has(PARAM_EMAIL)) {
                account.email = json.getString(PARAM_EMAIL);
            }

            //更新信息 key: "ziliao", Object: username
            if (json.has(PARAM_HAS_SELECT_INFOS)) {
                // The list is created whenever the key exists, so it is empty rather than null if
                // the array cannot be read.
                account.hasSelectInfos = new ArrayList<String>();
                try{
                    JSONArray infos = json.getJSONArray(PARAM_HAS_SELECT_INFOS);
                    if (null != infos && infos.length() > 0) {
                        for (int i=0; i< infos.length(); i++) {
                            String info = infos.getString(i);
                            // Every entry is kept. The "username" entry also sets
                            // isUpdateUsername.
                            if (info.equals("username")) {
                                account.isUpdateUsername = true;
                            }
                            account.hasSelectInfos.add(info);
                        }
                    }
                } catch (Exception ex) {
                    Logger.printStackTrace(ex);
                }
            }
			
			if (json.has(PARAM_TOKEN)) {
				account.token = new Token();
				account.token.value = json.getString(PARAM_TOKEN);
				
				// expired_time is read only when a token is present.
				if (json.has(PARAM_EXPIRED_TIME)) {
					account.token.expiredTime = json.getLong(PARAM_EXPIRED_TIME);
				}
			}

            if (json.has("online")) {
                int online = json.getInt("online");
                // Any non-zero value counts as online.
                account.isOnline = (online != 0);
            }
            if (json.has(PARAM_GAMEBOX_ONLINE)) {
                int online = json.getInt(PARAM_GAMEBOX_ONLINE);
                account.isGameboxOnline = (online != 0);
            }
            if (json.has("appname")) {
                account.appName = json.getString("appname");
            }

            if (json.has("appList")) {
                account.playedAppNames = new SparseArray<String>();

                try {
                    JSONObject appListJson = json.getJSONObject("appList");
                    Iterator<String> it = appListJson.keys();
                    while (it.hasNext()) {// 遍历JSONObject
                        String id = it.next();
                        Object result = appListJson.get(id);
                        // Keys must be integer strings. A non-numeric key throws, and entries
                        // added before it stay in the map. Values are stored through toString.
                        account.playedAppNames.put(Integer.parseInt(id), result.toString());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            if (json.has("score")){
                account.score = json.getInt("score");
            }

            if (json.has("autograph")) {
                account.signature = json.getString("autograph");
            }

            /**
             * 新增时间
             */
            if (json.has(PARAM_PROVINCE)) {
                account.province = json.getInt(PARAM_PROVINCE);
            }
            if (json.has(REG_TIME)) {
                account.regTime = json.getLong(REG_TIME);
                // Also written to Global, and that happens even though parsing may fail later.
                Global.regTime = json.getLong(REG_TIME);
            }
            if (json.has(LOGIN_TIME)) {
                account.loginTime = json.getLong(LOGIN_TIME);
                // The server's login time becomes Global.curTime, the "now" used by AllParamNet's
                // day counters.
                Global.curTime = account.loginTime;
            }
		} catch (Exception ex) {
			Logger.printStackTrace(ex);
			
			// Any failure outside the inner catches throws away the partly filled User.
			account = null;
		}
		
		return account;
	}

	/**
	 * 更新用户名和手机号
	 *
	 * @return
	 */
	public String updateUser(String nickName, String phone, String token) {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			json.put("nickname", nickName);
			json.put("phone", phone);
			json.put("token", token);

			result = HttpClientUtil.postString("https://api.gamesdk.example/user/updateUser", json);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

    /**
     * Returns true only when the response's status is 1. An empty or unparsable response gives
     * false. The device's default time zone ID is sent along with the token.
     */
    public boolean onFCMTokenRefresh(String newToken) {
        TimeZone tz = TimeZone.getDefault();
        try {
            JSONObject jsObj = new JSONObject();
            jsObj.put("token", newToken);
            jsObj.put("timezone", tz.getID());
            String result = HttpClientUtil.postString("https://api.gamesdk.example/push/fcmUploadToken", jsObj);
            JSONObject jsR = new JSONObject(result);
            // optInt defaults to 0, so a missing status counts as failure.
            int status = jsR.optInt("status", 0);
            if (status == 1) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
