/*
 * Builds the request for the combined configuration call, made of the session token plus two
 * counters taken from SharedPreferences and from the Global registration and current times. It
 * posts this JSON and returns the raw response text, or "" on failure. Times in Global are Unix
 * seconds, multiplied by 1000 and formatted as yyyy-MM-dd in the device's default time zone.
 */
package com.games.gp.sdks.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.games.gp.sdks.ad.AdSDKApi;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class AllParamNet extends BaseNet {

    public String getAllParam(String token) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("token", token);
            json.put("day_count", String.valueOf(getDayCount()));
            json.put("reg_count", String.valueOf(getRegCount()));

            result = HttpClientUtil.postString("https://api.gamesdk.example/game/getAllParam", json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Shared by both counters. The yyyy-MM-dd pattern is what makes both comparisons work per
     * calendar day.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Counts calls made on the calendar day of Global.curTime, and changes stored state on every
     * call. Example: if login_time equals that day and day_count is 2, it stores and returns 3. If
     * the day differs or is missing, it stores the new day with 1 and returns 1.
     */
    private int getDayCount() {
        SharedPreferences spf = AdSDKApi.GetContext().getSharedPreferences("day_count_file", Context.MODE_PRIVATE);

        String curTime   = format.format(new Date(Global.curTime * 1000L));
        String loginTime = spf.getString("login_time", "");

        boolean isTodayLogin;
        if ("".equals(loginTime)) {
            isTodayLogin = false;
        } else if (curTime.equals(loginTime)) {
            isTodayLogin = true;
        } else {
            isTodayLogin = false;
        }

        int dayCount = 1;
        SharedPreferences.Editor edit = spf.edit();
        if (isTodayLogin) {
            dayCount = spf.getInt("day_count", 0) + 1;
            edit.putInt("day_count", dayCount);
        } else {
            edit.putInt("day_count", 1);
            edit.putString("login_time", curTime);
        }
        edit.commit();

        return dayCount;
    }

    /**
     *
     * 1:第一天, 2:第二天, 3:第三天 4:第4~7天, 5:第8天之后
     *
     * @return
     */
    private int getRegCount() {
        // 注册时间
        String beginDateStr = format.format(new Date(Global.regTime * 1000L));
        // 当前时间
        String endDateStr = format.format(new Date(Global.curTime * 1000L));

        long day = 0;
        try {
            // Both strings are parsed back to midnight, so the difference counts calendar days,
            // for example registration one day and now the next gives 1. A parse failure leaves
            // day at 0.
            day = (format.parse(endDateStr).getTime() - format.parse(beginDateStr).getTime()) / (24 * 60 * 60 * 1000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Registration on the current day, or a registration time after the current one, gives 0.
        if (day <= 0) {
            return 0;
        }

        if (day == 1) {
            // 第一天注册
            return 1;
        }

        if (day == 2) {
            // 第二天注册
            return 2;
        }

        if (day == 3) {
            // 第三天注册
            return 3;
        }

        // 4 to 7 days gives 4. Anything of 8 or more falls through to 5.
        if (day > 3 && day <= 7) {
            // 第4~7天注册
            return 4;
        }

        // 第8天之后注册
        return 5;
    }
}
