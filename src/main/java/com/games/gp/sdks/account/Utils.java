/*
 * Looks up a resource id by name and type in the host app's package. It also reads the tester flag
 * from the config file, and a missing flag means not a tester.
 */
package com.games.gp.sdks.account;

import android.content.Context;

import com.games.gp.sdks.ad.util.DataCenter;

public class Utils {

    public static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * cha.chg 中 tester=1 时为测试人员
     */
    public static boolean isTester() {
        return "1".equals(DataCenter.GetStringFromConfig("tester", "0"));
    }
}
